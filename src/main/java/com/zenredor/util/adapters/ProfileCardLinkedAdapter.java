package com.zenredor.util.adapters;

/**
 * The swipe cards of suggested people. Early form: the swipe issue fills in the adapter and its
 * card views (CardViewHolder, MeetingViewHolder).
 */
public class ProfileCardLinkedAdapter {
}
