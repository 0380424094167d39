/*
 * Carries the saved personal message text, stored once and returned unchanged.
 */
package com.zenredor.eventbus;

public class PersonalMessageSavedEvent {

    private final String message;

    public PersonalMessageSavedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
