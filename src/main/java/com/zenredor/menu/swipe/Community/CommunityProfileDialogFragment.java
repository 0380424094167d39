package com.zenredor.menu.swipe.Community;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * A community's profile. Early form: the communities issue fills it in.
 */
public class CommunityProfileDialogFragment extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_community_profile;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.community_profile_title)).setText("");
	}
}
