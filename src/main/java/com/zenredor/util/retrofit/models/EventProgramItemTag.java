package com.zenredor.util.retrofit.models;

public class EventProgramItemTag {

    private String tagKey;
    private String tag;

    public String getTagKey() {
        return tagKey;
    }

    public String getTag() {
        return tag;
    }
}
