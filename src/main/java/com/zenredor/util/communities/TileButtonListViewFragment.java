package com.zenredor.util.communities;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * A native list tile: the things listed at the "url" argument. Early form: the tiles issue fills in the list.
 */
public class TileButtonListViewFragment extends BaseFragmentNew {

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
		((TextView) view.findViewById(R.id.tile_button_list_title)).setText(getArguments() == null ? "" : getArguments().getString("title"));
	}
}
