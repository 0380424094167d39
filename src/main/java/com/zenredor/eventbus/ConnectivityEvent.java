/*
 * Reports one of four connectivity or session states, with an optional message, both fixed at
 * construction.
 */
package com.zenredor.eventbus;

public class ConnectivityEvent {

    public enum ConnectivityEventType {
        CONNECTION_LOST, CONNECTION_RESTORED, API_CALL_FAILED, SESSION_ENDED
    }

    public final ConnectivityEventType type;
    private final String message;

    public ConnectivityEvent(ConnectivityEventType type) {
        // Leaves the message null, so getMessage returns null.
        this(type, null);
    }

    public ConnectivityEvent(ConnectivityEventType type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
