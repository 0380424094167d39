/*
 * One extended feedback option with a numeric id, a feedback score, a label to show and an active
 * flag, all read-only through getters.
 */
package com.zenredor.util.retrofit.models;

public class ExtendedFeedbackItem {

    private int extended_feedback_id;
    private int feedback_score;
    private String label;
    private boolean active;

    public int getExtended_feedback_id() {
        return extended_feedback_id;
    }

    public int getFeedback_score() {
        return feedback_score;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }
}
