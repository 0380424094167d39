/*
 * Carries one View, stored directly; null is accepted since nothing checks it.
 */
package com.zenredor.eventbus.filters;

import android.view.View;

public class SearchForFilterValuesStartedEvent {

    private final View view;

    public SearchForFilterValuesStartedEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
