/*
 * Carries one first-name string, fixed at construction and returned unchanged.
 */
package com.zenredor.eventbus.newlogin;

public class EmailVerifiedEvent {

    private final String firstName;

    public EmailVerifiedEvent(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }
}
