/*
 * An empty marker class; its type is the only information conveyed.
 */
package com.zenredor.eventbus;

public class ProfilePhoneNumberUpdatedEvent {
}
