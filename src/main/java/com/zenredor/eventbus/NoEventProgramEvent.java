/*
 * Has no state; sending an instance is the entire signal.
 */
package com.zenredor.eventbus;

public class NoEventProgramEvent {
}
