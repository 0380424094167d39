package com.zenredor.util.adapters;

/**
 * Holds CommunityFilterChangedListener, which CommunityFilterDialogFragment tells when the
 * communities swiped in change.
 */
public class CommunityJoinedAdapter {

	public interface CommunityFilterChangedListener {
		void onCommunityFilterChanged();
	}
}
