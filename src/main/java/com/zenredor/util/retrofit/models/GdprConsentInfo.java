/*
 * Carries one consent flag, set only at construction and with no setter.
 */
package com.zenredor.util.retrofit.models;

public class GdprConsentInfo {

    private boolean consent;

    public boolean isConsent() {
        return consent;
    }

    public GdprConsentInfo(boolean consent) {
        this.consent = consent;
    }
}
