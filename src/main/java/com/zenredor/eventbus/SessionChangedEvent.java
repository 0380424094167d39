/*
 * Carries one of two TYPE values, IN_LIST or IN_DETAILS, fixed at construction.
 */
package com.zenredor.eventbus;

public class SessionChangedEvent {

    public enum TYPE {
        IN_LIST, IN_DETAILS
    }

    private final TYPE type;

    public SessionChangedEvent(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }
}
