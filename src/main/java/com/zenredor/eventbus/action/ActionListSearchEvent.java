/*
 * Carries search text; ListExpandedFragment stores it and refilters, null or empty disabling the
 * text match.
 */
package com.zenredor.eventbus.action;

public class ActionListSearchEvent {

    private final String searchText;

    public ActionListSearchEvent(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }
}
