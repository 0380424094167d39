/*
 * Stateless marker; its type alone says what happened.
 */
package com.zenredor.eventbus.search;

public class SearchCompleteNoResultsEvent {
}
