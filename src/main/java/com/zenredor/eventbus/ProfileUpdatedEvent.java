/*
 * Holds nothing; receivers react to the event's type alone.
 */
package com.zenredor.eventbus;

public class ProfileUpdatedEvent {
}
