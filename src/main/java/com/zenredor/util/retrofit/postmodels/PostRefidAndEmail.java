/*
 * Immutable request body pairing a refid string with an email, set once at construction.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostRefidAndEmail {

    private final String refid;
    private final String email;

    public PostRefidAndEmail(String refid, String email) {
        this.refid = refid;
        this.email = email;
    }
}
