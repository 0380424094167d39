/*
 * A stateless marker; its class alone is the message sent.
 */
package com.zenredor.eventbus;

public class SessionLimitReachedEvent {
}
