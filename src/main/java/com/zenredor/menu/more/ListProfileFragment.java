/*
 * Lists the users for one relation type, taken from the "BUNDLE_INTERESTED_TYPE" argument, within
 * the current container. initResources picks the title for that type, binds a
 * RecommendationAdapter to the users list and starts the load. A successful reply refills that
 * list in place, notifies the adapter and toggles the empty text. A tap opens a profile by the id
 * of the user at the tapped position.
 */
package com.zenredor.menu.more;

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
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The people of one relation, by BUNDLE_INTERESTED_TYPE: interested_in_you, interested, skipped,
 * scanned or scanned_you. A tap opens the person's profile.
 */
public class ListProfileFragment extends BaseFragmentNew implements ListExpandedAdapter.OnListExpandedAdapterListener {

	private TextView title;
	private RecyclerView recyclerView;
	private TextView emptyText;

	/**
	 * This list is handed to the adapter, and loadList refills it in place before notifying the
	 * adapter.
	 */
	private final List<User> users = new ArrayList<>();
	private RecommendationAdapter adapter;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_list_profile;
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		title = (TextView) view.findViewById(R.id.list_profile_title);
		recyclerView = (RecyclerView) view.findViewById(R.id.list_profile_rv);
		emptyText = (TextView) view.findViewById(R.id.list_profile_empty_tv);
		// The same argument is read again by loadList as the relation type sent to the server.
		title.setText(titleFor(getArguments().getString("BUNDLE_INTERESTED_TYPE")));
		emptyText.setText(App.data.getTranslation().listProfileEmpty);
		FontContainer.setFont(App.latoBold, title);
		FontContainer.setFont(App.latoRegular, emptyText);
		adapter = new RecommendationAdapter(getActivity(), users, null, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		loadList();
	}

	@Override
	public void setFragment() {
	}

	/**
	 * Any type other than the four named, "scanned_you" included, gets scannedByListLabel.
	 */
	private String titleFor(String type) {
		switch (type) {
			case "interested_in_you": return App.data.getTranslation().homeInterestedInYou;
			case "interested": return App.data.getTranslation().homeInterested;
			case "skipped": return App.data.getTranslation().homeSkipped;
			case "scanned": return App.data.getTranslation().scannedListLabel;
			default: return App.data.getTranslation().scannedByListLabel;
		}
	}

	private void loadList() {
		RetrofitApi.getInstance().getApiInterface()
				.getProfileList(App.data.getContainer().getId(), getArguments().getString("BUNDLE_INTERESTED_TYPE"))
				.enqueue(new Callback<BaseArrayModel<User>>() {
					@Override
					public void onResponse(Call<BaseArrayModel<User>> call, Response<BaseArrayModel<User>> response) {
						// The reply is ignored once the view is gone.
						if (getView() == null) return;
						if (!response.isSuccessful()) {
							// An unsuccessful reply shows the HTTP status message and keeps the
							// list that was shown before.
							showAndLogError(response.message());
							return;
						}
						users.clear();
						users.addAll(response.body().data);
						adapter.notifyDataSetChanged();
						// The empty text shows only when a successful load returns no users.
						emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFailure(Call<BaseArrayModel<User>> call, Throwable t) {
						if (getView() != null) showAndLogError(t);
					}
				});
	}

	@Override
	public void onItemPressed(int position) {
		// position indexes users, the same list the adapter displays.
		MainFragmentActivity.showSimpleProfileDialogFromRight(users.get(position).getId());
	}
}
