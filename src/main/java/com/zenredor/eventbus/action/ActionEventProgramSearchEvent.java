/*
 * Carries a search text string, immutable once built, returned exactly as passed in.
 */
package com.zenredor.eventbus.action;

public class ActionEventProgramSearchEvent {

    private final String searchText;

    public ActionEventProgramSearchEvent(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }
}
