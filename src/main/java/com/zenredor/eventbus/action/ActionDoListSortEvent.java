/*
 * Empty marker; ListExpandedFragment recomputes its shown list when it arrives.
 */
package com.zenredor.eventbus.action;

public class ActionDoListSortEvent {
}
