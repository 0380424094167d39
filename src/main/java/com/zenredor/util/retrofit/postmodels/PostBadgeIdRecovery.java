/*
 * Immutable request body pairing an email with a badge id. Without getters, only its fields carry
 * the values.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostBadgeIdRecovery {

    private final String email;
    private final String badgeId;

    public PostBadgeIdRecovery(String email, String badgeId) {
        this.email = email;
        this.badgeId = badgeId;
    }
}
