/*
 * Shows a titled list of things fetched from a URL given in the fragment's arguments, and opens a
 * person's profile when a row is tapped. initResources binds the views and sets the title from
 * "title". It then attaches an empty ListExpandedAdapter and requests getThingList with the "url"
 * argument. On success the adapter receives response.body().data and redraws. onItemPressed reads
 * the tapped item back from that same adapter.
 */
package com.zenredor.util.communities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.lists.ListExpandedAdapter;
import com.zenredor.util.FontContainer;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.ThingList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A native list tile: the things listed at the "url" argument, under its "title". A tap opens the
 * thing's profile.
 */
public class TileButtonListViewFragment extends BaseFragmentNew implements ListExpandedAdapter.OnListExpandedAdapterListener {

	private TextView title;
	private RecyclerView recyclerView;

	private ListExpandedAdapter adapter;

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
		title = (TextView) view.findViewById(R.id.tile_button_list_title);
		recyclerView = (RecyclerView) view.findViewById(R.id.tile_button_list_rv);
		title.setText(getArguments().getString("title"));
		FontContainer.setFont(App.latoBold, title);
		// The adapter starts empty so the RecyclerView can be attached before the request returns;
		// the response later fills it through setArrayList.
		adapter = new ListExpandedAdapter(getActivity(), new ArrayList<GenericModel>(), "list", this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		// The argument feeds an @Url call, so it may be a full address or one relative to the API
		// base.
		RetrofitApi.getInstance().getApiInterface().getThingList(getArguments().getString("url")).enqueue(new Callback<ThingList>() {
			@Override
			public void onResponse(Call<ThingList> call, Response<ThingList> response) {
				// The callback can arrive after the view is destroyed; a null getView() means so,
				// and the result is dropped instead of touching detached views.
				if (getView() == null) return;
				if (!response.isSuccessful()) {
					showAndLogError(response.message());
					return;
				}
				// Replaces the adapter's contents with the response data plus an empty second
				// list; notifyDataSetChanged then redraws every row.
				adapter.setArrayList(response.body().data, new ArrayList<GenericModel>());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Call<ThingList> call, Throwable t) {
				if (getView() != null) showAndLogError(t);
			}
		});
	}

	@Override
	public void onItemPressed(int position) {
		// position indexes the adapter's current list, and the profile opened is the one for that
		// item's getmUserId.
		MainFragmentActivity.showSimpleProfileDialogFromRight(adapter.getItem(position).getmUserId());
	}
}
