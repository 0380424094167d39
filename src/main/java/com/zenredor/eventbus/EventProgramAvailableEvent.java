/*
 * A field-free marker: only its type tells receivers anything.
 */
package com.zenredor.eventbus;

public class EventProgramAvailableEvent {
}
