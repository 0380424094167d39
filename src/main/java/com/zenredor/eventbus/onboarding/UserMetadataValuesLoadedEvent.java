/*
 * Carries a list of strings by reference, not a copy; null passes through unchecked.
 */
package com.zenredor.eventbus.onboarding;

import java.util.List;

public class UserMetadataValuesLoadedEvent {

    private final List<String> metadataValues;

    public UserMetadataValuesLoadedEvent(List<String> metadataValues) {
        this.metadataValues = metadataValues;
    }

    public List<String> getMetadataValues() {
        return metadataValues;
    }
}
