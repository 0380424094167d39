package com.zenredor.util.communities;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * The members of a community (community_id). Early form: the tiles issue fills in the list.
 */
public class TileButtonMemberListFragment extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_tile_button_list;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.tile_button_list_title)).setText(getArguments() == null ? "" : String.valueOf(getArguments().getInt("community_id")));
	}
}
