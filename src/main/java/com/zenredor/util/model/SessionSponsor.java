package com.zenredor.util.model;

public class SessionSponsor {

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
