package com.zenredor.util.communities;

/**
 * Holds DismissListener, which ProfileFragment and MoreFragment implement: told when the list of the
 * event's communities is closed. Nothing opens such a list.
 */
public class AllCommunitiesFragment {

	public interface DismissListener {
		void onCommunityListDismissed();
	}
}
