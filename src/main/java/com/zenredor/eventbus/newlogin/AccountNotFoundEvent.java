/*
 * No fields; the event type is the full message.
 */
package com.zenredor.eventbus.newlogin;

public class AccountNotFoundEvent {
}
