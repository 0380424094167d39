/*
 * Lists the user's joined and recommended communities in an expandable list and makes the one the
 * user swipes in the app's active community. setFragment fetches every community through
 * loadCommunities, which sorts the answer into App.data's joined and recommended lists; the
 * adapter then rebuilds from those and every group is expanded. When the adapter reports a change,
 * switchCommunity reads the swiped-in ids back from App.data. It then either clears the filter, or
 * sets the active community, the container and the user's current container id, reloads the event
 * program and marks SwipeFragment to reload.
 */
package com.zenredor.menu.swipe.Community;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.networking.EventProgramEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.adapters.CommunitiesExpandableListAdapter;
import com.zenredor.util.adapters.CommunityJoinedAdapter;
import com.zenredor.util.model.CommunityList;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.Container;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Switches the event: the user's communities, one of which is swiped in (and is the current one),
 * and the recommended ones to join.
 */
public class CommunityFilterDialogFragment extends BaseFragmentNew {

	/**
	 * Told when no community is left swiped in.
	 */
	public interface CommunityFilterClearListener {
		void onCommunityFilterCleared();
	}

	private CommunityFilterClearListener communityFilterClearListener;
	/**
	 * Told after a switch to another community has been applied.
	 */
	private CommunityJoinedAdapter.CommunityFilterChangedListener communityFilterChangedListener;
	private CommunitiesExpandableListAdapter adapter;
	private ExpandableListView listView;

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
	public void initResources(View view) {
		super.initResources(view);
		TextView title = (TextView) view.findViewById(R.id.community_filter_title);
		title.setText(App.data.getTranslation().swipeScreenSwitchButton);
		FontContainer.setFont(App.latoBold, title);
		listView = (ExpandableListView) view.findViewById(R.id.community_filter_elv);
		adapter = new CommunitiesExpandableListAdapter(getActivity(), true);
		adapter.setCommunityFilterChanged(new CommunitiesExpandableListAdapter.CommunityFilterChangedListener() {
			@Override
			public void onCommunityFilterChanged() {
				switchCommunity();
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public void setFragment() {
		loadCommunities(new Runnable() {
			@Override
			public void run() {
				// The load is asynchronous; if the view was destroyed meanwhile, the list is not
				// touched.
				if (getView() == null) return;
				adapter.setMyAndRecommendedList();
				adapter.notifyDataSetChanged();
				// Expands every group so both lists show without a tap.
				for (int i = 0; i < adapter.getGroupCount(); i++)
					listView.expandGroup(i);
			}
		});
	}

	/** The community now swiped in becomes the current one, with its program; none swiped in clears the filter. */
	private void switchCommunity() {
		List<Integer> ids = App.data.getUserCommunities().getSwipeEnabledCommunitiesIds();
		if (ids.isEmpty()) {
			App.data.setSwipeActiveCommunity(null);
			if (communityFilterClearListener != null)
				communityFilterClearListener.onCommunityFilterCleared();
			return;
		}
		// Only the first id in the returned list is used.
		Container community = App.data.getUserCommunities().getById(ids.get(0));
		App.data.setSwipeActiveCommunity(community);
		// The community also becomes the container, so loadEventProgram, which reads App.data's
		// container, fetches this community's program.
		App.data.setContainer(community);
		App.data.getUser().setCurrentContainerId(community.getId());
		EventProgramEndpoint.getInstance().loadEventProgram();
		// Set before setFragment so SwipeFragment reloads its cards even if it has loaded them
		// before.
		SwipeFragment.communityFilterChanged = true;
		SwipeFragment.getInstance().setFragment();
		if (communityFilterChangedListener != null)
			communityFilterChangedListener.onCommunityFilterChanged();
	}

	/**
	 * Loads every community into App data: the joined ones (the current one swiped in, and first) and
	 * the recommended ones. Runs done on success.
	 */
	public static void loadCommunities(final Runnable done) {
		RetrofitApi.getInstance().getApiInterface().getContainers().enqueue(new Callback<BaseArrayModel<Container>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<Container>> call, Response<BaseArrayModel<Container>> response) {
				if (!response.isSuccessful())
					return;
				// The swipe-active community wins; with none set, the current container is the one
				// marked swiped in.
				Container active = App.data.getSwipeActiveCommunity() != null ? App.data.getSwipeActiveCommunity() : App.data.getContainer();
				CommunityList mine = new CommunityList(null);
				CommunityList recommended = new CommunityList(null);
				for (Container c : response.body().data) {
					// Example: active id 7, answer 3 (joined), 7 (joined), 9 (not joined) gives
					// mine [7, 3] and recommended [9]; only 7 is marked swiped in.
					c.setSwipeEnabled(active != null && active.getId() == c.getId());
					// Leaving the current one, the list adapter takes the second as the first remaining.
					if (c.isSwipeEnabled() && c.getHasJoined())
						mine.add(0, c);
					else
						(c.getHasJoined() ? mine : recommended).add(c);
				}
				// The joined and recommended lists are replaced by new objects, while the
				// joined-containers list is cleared and refilled in place, so holders of that list
				// see the new contents.
				App.data.setUserCommunities(mine);
				App.data.setRecommendedCommunities(recommended);
				App.data.getUserJoinedContainers().clear();
				App.data.getUserJoinedContainers().addAll(mine);
				// done runs only after a successful answer; an error code or a failure leaves
				// App.data and the screen as they were, and done never runs.
				done.run();
			}

			@Override
			public void onFailure(Call<BaseArrayModel<Container>> call, Throwable t) {
			}
		});
	}
}
