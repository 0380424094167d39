/*
 * Empty marker; ListExpandedFragment hides the keyboard when it receives one.
 */
package com.zenredor.eventbus.action;

public class ActionHideKeyboard {
}
