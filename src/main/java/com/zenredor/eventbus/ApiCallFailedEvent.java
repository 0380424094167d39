/*
 * Carries the tag of a failed API call, fixed at construction.
 */
package com.zenredor.eventbus;

public class ApiCallFailedEvent {

    private final String tag;

    public ApiCallFailedEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
