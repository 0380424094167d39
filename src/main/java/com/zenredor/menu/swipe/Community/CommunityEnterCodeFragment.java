package com.zenredor.menu.swipe.Community;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * Joins a community by its code. Early form: the communities issue fills it in.
 */
public class CommunityEnterCodeFragment extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_community_enter_code;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.community_enter_code_title)).setText("");
	}
}
