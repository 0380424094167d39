/*
 * A data-free marker; receivers learn only that it was sent.
 */
package com.zenredor.eventbus;

public class BackPressedEvent {
}
