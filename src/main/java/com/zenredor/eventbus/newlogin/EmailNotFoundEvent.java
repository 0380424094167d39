/*
 * Empty marker; only its class tells receivers what happened.
 */
package com.zenredor.eventbus.newlogin;

public class EmailNotFoundEvent {
}
