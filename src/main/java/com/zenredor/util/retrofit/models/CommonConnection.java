/*
 * A read-only person entry with an id, a name and a picture URL, exposing getters only.
 */
package com.zenredor.util.retrofit.models;

public class CommonConnection {

    private long id;
    private String name;
    private String pictureUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
