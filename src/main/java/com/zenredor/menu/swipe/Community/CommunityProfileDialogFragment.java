/*
 * Shows one community's name, type and icon, and a one-group list built for it. initResources
 * takes the community from the arguments or falls back to App.data's current container.
 * setFragment then reloads all communities and, when the same id is found among the joined or
 * recommended ones, swaps in that fresh copy before filling the list.
 */
package com.zenredor.menu.swipe.Community;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.adapters.CommunitiesExpandableListAdapter;
import com.zenredor.util.model.CommunityList;
import com.zenredor.util.retrofit.models.Container;

import java.util.Collections;

/**
 * A community's profile (argument "container", else the current one): its icon, name and type, and
 * its row to join or leave it.
 */
public class CommunityProfileDialogFragment extends BaseFragmentNew {

	private Container community;
	private CommunitiesExpandableListAdapter adapter;
	private ExpandableListView listView;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_community_profile;
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		// A missing bundle and a bundle without the key both fall back to the current container.
		community = getArguments() != null && getArguments().getSerializable("container") != null
				? (Container) getArguments().getSerializable("container") : App.data.getContainer();
		TextView title = (TextView) view.findViewById(R.id.community_profile_title);
		TextView typeTv = (TextView) view.findViewById(R.id.community_profile_type_tv);
		title.setText(community.getName());
		typeTv.setText(community.getType());
		UIUtils.loadCommunityIcon((ImageView) view.findViewById(R.id.community_profile_iv), community);
		FontContainer.setFont(App.latoBold, title);
		FontContainer.setFont(App.latoRegular, typeTv);
		listView = (ExpandableListView) view.findViewById(R.id.community_profile_elv);
		adapter = new CommunitiesExpandableListAdapter(getActivity(), false);
		listView.setAdapter(adapter);
	}

	/** Shows the community as the server has it now, with the user's communities loaded for leaving. */
	@Override
	public void setFragment() {
		CommunityFilterDialogFragment.loadCommunities(new Runnable() {
			@Override
			public void run() {
				if (getView() == null) return;
				// The joined list is searched first, so a joined copy wins over a recommended one
				// with the same id; with no match the earlier copy stays.
				Container loaded = App.data.getUserCommunities().getById(community.getId());
				if (loaded == null) loaded = App.data.getRecommendedCommunities().getById(community.getId());
				if (loaded != null) community = loaded;
				// The group is titled with the community name and holds only this community, so
				// group 0 exists for expandGroup below.
				adapter.setList(new CommunityList(community.getName(), Collections.singletonList(community)));
				adapter.notifyDataSetChanged();
				listView.expandGroup(0);
			}
		});
	}
}
