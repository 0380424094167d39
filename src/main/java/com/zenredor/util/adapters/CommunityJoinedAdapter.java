package com.zenredor.util.adapters;

/**
 * The communities the user joined. Early form: the communities issue adds the adapter; its
 * listener is told when the communities swiped in change.
 */
public class CommunityJoinedAdapter {

	public interface CommunityFilterChangedListener {
		void onCommunityFilterChanged();
	}
}
