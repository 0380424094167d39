package com.zenredor.menu.more;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * A list of people by relation (BUNDLE_INTERESTED_TYPE: interested, skipped, interested_in_you, ...). Early form: the people-lists issue fills in the list.
 */
public class ListProfileFragment extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_list_profile;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.list_profile_title)).setText(getArguments() == null ? "" : getArguments().getString("BUNDLE_INTERESTED_TYPE"));
	}
}
