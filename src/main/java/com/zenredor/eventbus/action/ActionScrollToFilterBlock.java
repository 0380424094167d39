/*
 * Carries one Android View reference, stored directly and returned as the same object.
 */
package com.zenredor.eventbus.action;

import android.view.View;

public class ActionScrollToFilterBlock {

    private final View view;

    public ActionScrollToFilterBlock(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
