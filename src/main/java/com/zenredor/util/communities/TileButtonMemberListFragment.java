/*
 * Lists a community's members and switches to an event-wide search as the user types.
 * initResources wires the search field, attaches a RecommendationAdapter over the members list and
 * starts loadMembers, whose response refills that same list in place. search adds a
 * GlobalSearchFragment to the search container the first time, hides the member list, shows the
 * container and posts the query on the EventBus. showMembers swaps the two views back. Taps index
 * into members.
 */
package com.zenredor.util.communities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.GlobalSearchEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.GlobalSearchFragment;
import com.zenredor.lists.ListExpandedAdapter;
import com.zenredor.menu.more.RecommendationAdapter;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The members of a community (community_id). Typing in the search field searches all people of
 * the event instead, shown by GlobalSearchFragment in place of the members.
 */
public class TileButtonMemberListFragment extends BaseFragmentNew implements ListExpandedAdapter.OnListExpandedAdapterListener {

	private EditText searchEdit;
	private RecyclerView recyclerView;
	private View searchContainer;

	/**
	 * Final, so the adapter and the network callback share this one instance; loadMembers refills
	 * it in place rather than replacing it.
	 */
	private final List<User> members = new ArrayList<>();
	private RecommendationAdapter adapter;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_tile_button_member_list;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		searchEdit = (EditText) view.findViewById(R.id.member_list_search_edit);
		recyclerView = (RecyclerView) view.findViewById(R.id.member_list_rv);
		searchContainer = view.findViewById(R.id.member_list_search_container);
		searchEdit.setHint(App.data.getTranslation().scheduleButtonSearch);
		adapter = new RecommendationAdapter(getActivity(), members, null, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Search starts at three characters and an empty field returns to members. Lengths
				// one and two change nothing, so deleting "abc" down to "ab" keeps the search
				// results on screen.
				if (s.length() >= 3) search(s.toString());
				else if (s.length() == 0) showMembers();
			}
			@Override public void afterTextChanged(Editable s) { }
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action with non-empty text is handled; returning
				// false leaves other actions to default handling. This path searches even below
				// three characters, for example "ab".
				if (actionId != EditorInfo.IME_ACTION_SEARCH || v.getText().length() == 0) return false;
				search(v.getText().toString());
				hideKeyboard();
				return true;
			}
		});
		loadMembers();
	}

	private void search(String text) {
		// The child fragment is added only once, on the first search; commitNow runs the
		// transaction synchronously, so it is in place before the visibility switch and the post
		// below.
		if (getChildFragmentManager().findFragmentById(R.id.member_list_search_container) == null) {
			getChildFragmentManager().beginTransaction().replace(R.id.member_list_search_container, GlobalSearchFragment.getInstance()).commitNow();
		}
		recyclerView.setVisibility(View.GONE);
		searchContainer.setVisibility(View.VISIBLE);
		// The query reaches the search screen only through this EventBus event; no request is made
		// here.
		EventBus.getDefault().post(new GlobalSearchEvent(text));
	}

	private void showMembers() {
		searchContainer.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	private void loadMembers() {
		RetrofitApi.getInstance().getApiInterface().getCommunityMembers(getArguments().getInt("community_id"))
				.enqueue(new Callback<BaseArrayModel<User>>() {
					@Override
					public void onResponse(Call<BaseArrayModel<User>> call, Response<BaseArrayModel<User>> response) {
						if (getView() == null) return;
						if (!response.isSuccessful()) {
							showAndLogError(response.message());
							return;
						}
						// Clearing first keeps a repeated load from duplicating members.
						members.clear();
						members.addAll(response.body().data);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Call<BaseArrayModel<User>> call, Throwable t) {
						if (getView() != null) showAndLogError(t);
					}
				});
	}

	@Override
	public void onItemPressed(int position) {
		// members.get(position) relies on position coming from the adapter built over this same
		// list.
		MainFragmentActivity.showSimpleProfileDialogFromRight(members.get(position).getId());
	}
}
