/*
 * Empty marker; ListExpandedFragment recomputes its list when one arrives.
 */
package com.zenredor.eventbus.filters;

public class SelectedListFiltersChangedEvent {
}
