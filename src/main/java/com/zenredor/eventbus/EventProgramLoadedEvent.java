/*
 * Reports whether an event program load succeeded, as one immutable flag.
 */
package com.zenredor.eventbus;

public class EventProgramLoadedEvent {

    private final boolean success;

    public EventProgramLoadedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
