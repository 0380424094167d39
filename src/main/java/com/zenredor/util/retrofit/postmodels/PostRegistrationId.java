/*
 * Immutable request body holding only a registration id, fixed at construction.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostRegistrationId {

    private final String registrationId;

    public PostRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
