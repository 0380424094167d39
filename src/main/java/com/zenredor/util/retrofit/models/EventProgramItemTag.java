/*
 * A session tag made of a key and a text, Serializable so it can travel inside EventProgramItem.
 */
package com.zenredor.util.retrofit.models;

import java.io.Serializable;

public class EventProgramItemTag implements Serializable {

    private String tagKey;
    private String tag;

    public String getTagKey() {
        return tagKey;
    }

    public String getTag() {
        return tag;
    }
}
