/*
 * Carries search text; MyScheduleFragment stores it and narrows its list, empty meaning
 * unnarrowed.
 */
package com.zenredor.eventbus.action;

public class ActionScheduleSearchEvent {

    private final String searchText;

    public ActionScheduleSearchEvent(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }
}
