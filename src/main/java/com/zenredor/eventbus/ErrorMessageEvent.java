/*
 * Carries one error message string, set once and never changed.
 */
package com.zenredor.eventbus;

public class ErrorMessageEvent {

    private final String message;

    public ErrorMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
