package com.zenredor.menu.swipe.Community;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.adapters.CommunityJoinedAdapter;

/**
 * Switches the event and the communities swiped in. Early form: the communities issue fills it in.
 */
public class CommunityFilterDialogFragment extends BaseFragmentNew {

	public interface CommunityFilterClearListener {
		void onCommunityFilterCleared();
	}

	private CommunityFilterClearListener communityFilterClearListener;
	private CommunityJoinedAdapter.CommunityFilterChangedListener communityFilterChangedListener;

	public void setCommunityFilterClearListener(CommunityFilterClearListener listener) {
		communityFilterClearListener = listener;
	}

	public void setCommunityFilterChanged(CommunityJoinedAdapter.CommunityFilterChangedListener listener) {
		communityFilterChangedListener = listener;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_community_filter;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.community_filter_title)).setText("");
	}
}
