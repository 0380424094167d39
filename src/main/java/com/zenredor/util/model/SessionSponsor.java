/*
 * Serializable holder of a session sponsor's thing id, name and picture URL, exposed through
 * getters only.
 */
package com.zenredor.util.model;

import java.io.Serializable;

public class SessionSponsor implements Serializable {

    private long thingId;
    private String name;
    private String pictureUrl;

    public long getThingId() {
        return thingId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
