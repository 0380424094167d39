package com.zenredor.profile;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * The profile of a person or thing (USER_ID), shown over the tabs. Early form: the profile-card issue fills in the profile, its swipe buttons (BUNDLE_SHOW_SWIPE_BUTTONS) and toolbar (BUNDLE_SHOW_TOOLBAR).
 */
public class ThingPopupFragment extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_thing_popup;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.thing_popup_title)).setText(String.valueOf(getArguments() == null ? "" : getArguments().get(getArguments().containsKey("USER_ID") ? "USER_ID" : "ARGS_SCAN_ID")));
	}
}
