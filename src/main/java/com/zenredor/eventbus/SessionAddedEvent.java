/*
 * Carries a session id; MyScheduleFragment reloads its schedule on receipt, ignoring the id.
 */
package com.zenredor.eventbus;

public class SessionAddedEvent {

    private final String sessionId;

    public SessionAddedEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
