/*
 * Carries search text as given, null or empty included, unchanged.
 */
package com.zenredor.eventbus;

public class GlobalSearchEvent {

    private final String text;

    public GlobalSearchEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
