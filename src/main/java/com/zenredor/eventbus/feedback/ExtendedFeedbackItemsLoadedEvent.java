/*
 * Hands over a list of feedback items by reference, not as a copy, so changes by sender or
 * receiver show through.
 */
package com.zenredor.eventbus.feedback;

import com.zenredor.util.retrofit.models.ExtendedFeedbackItem;
import java.util.List;

public class ExtendedFeedbackItemsLoadedEvent {

    private final List<ExtendedFeedbackItem> feedbackItems;

    public ExtendedFeedbackItemsLoadedEvent(List<ExtendedFeedbackItem> feedbackItems) {
        this.feedbackItems = feedbackItems;
    }

    public List<ExtendedFeedbackItem> getFeedbackItems() {
        return feedbackItems;
    }
}
