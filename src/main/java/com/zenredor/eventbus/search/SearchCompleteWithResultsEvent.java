/*
 * Carries no results itself; only its type is conveyed.
 */
package com.zenredor.eventbus.search;

public class SearchCompleteWithResultsEvent {
}
