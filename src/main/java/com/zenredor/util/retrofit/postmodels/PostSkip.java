/*
 * Immutable request body holding only a registration id string.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostSkip {

    private final String registrationId;

    public PostSkip(String registrationId) {
        this.registrationId = registrationId;
    }
}
