/*
 * Carries a session id, final and returned exactly as given.
 */
package com.zenredor.eventbus;

public class SessionRemovedEvent {

    private final String sessionId;

    public SessionRemovedEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
