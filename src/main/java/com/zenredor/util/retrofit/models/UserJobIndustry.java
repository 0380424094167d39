/*
 * Holds an industry name. The setter lets JobIndustryDeserializer fill it from either JSON shape.
 */
package com.zenredor.util.retrofit.models;

public class UserJobIndustry {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
