/*
 * An empty marker; its class is the entire message.
 */
package com.zenredor.eventbus.userfeed;

public class FeedLoadedEvent {
}
