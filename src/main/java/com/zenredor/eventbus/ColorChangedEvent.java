/*
 * Holds no fields, so its type alone is the whole message.
 */
package com.zenredor.eventbus;

public class ColorChangedEvent {
}
