/*
 * Immutable request body carrying one token string set at construction.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostSSOLoginNew {

    private final String token;

    public PostSSOLoginNew(String token) {
        this.token = token;
    }
}
