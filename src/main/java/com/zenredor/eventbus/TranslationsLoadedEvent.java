/*
 * Carries no data; its arrival is the only signal.
 */
package com.zenredor.eventbus;

public class TranslationsLoadedEvent {
}
