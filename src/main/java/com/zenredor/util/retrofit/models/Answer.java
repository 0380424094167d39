/*
 * Holds an answer text for one thing id and whether that answer made a match; no setters.
 */
package com.zenredor.util.retrofit.models;

public class Answer {

    private long thingId;
    private String answer;
    private boolean match;

    public long getThingId() {
        return thingId;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isMatch() {
        return match;
    }
}
