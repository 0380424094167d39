package com.zenredor.lists;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * An expanded native tile (layout, url, name, community_id). Early form: the tiles issue fills it in.
 */
public class ListExpandedFragment extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_list_expanded;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.list_expanded_title)).setText(getArguments() == null ? "" : getArguments().getString("name"));
	}
}
