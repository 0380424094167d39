/*
 * Holds nothing; receivers react to its class alone.
 */
package com.zenredor.eventbus.onboarding;

public class MetadataValuesLoadedEvent {
}
