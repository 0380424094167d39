/*
 * Immutable request body carrying a registration id and a provider name. Both are set once by the
 * constructor and never read back by this class.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostLinkedInReqIdNoProfile {

    private final String registrationId;
    private final String provider;

    public PostLinkedInReqIdNoProfile(String registrationId, String provider) {
        this.registrationId = registrationId;
        this.provider = provider;
    }
}
