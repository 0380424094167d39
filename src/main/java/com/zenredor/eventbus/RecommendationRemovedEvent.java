/*
 * No fields: only the fact it was sent carries meaning.
 */
package com.zenredor.eventbus;

public class RecommendationRemovedEvent {
}
