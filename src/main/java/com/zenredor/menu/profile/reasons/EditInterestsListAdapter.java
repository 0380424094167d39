/*
 * Shows one row per entry of a list in App.data, picking the interests or the matches list by the
 * type given at construction. The list is read afresh on every count, item and view call, so rows
 * follow changes made elsewhere once notifyDataSetChanged is called. Each row's delete button
 * first calls the listener with the row position, then sends a local broadcast.
 */
package com.zenredor.menu.profile.reasons;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.Constants;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The user's interests ("interested in") or matches ("looking to meet") from App.data, each row
 * with a delete button that tells the listener and the profile screen.
 */
public class EditInterestsListAdapter extends BaseAdapter {

	/**
	 * Gets the position of the row whose delete button was pressed; the adapter itself removes
	 * nothing.
	 */
	public interface ItemDeleteClickListener {
		void deletedClicked(int position);
	}

	private final LayoutInflater inflater;
	private final ItemDeleteClickListener listener;
	private final EditReasonsListFragment.InterestListType type;

	public EditInterestsListAdapter(Context context, ItemDeleteClickListener listener, EditReasonsListFragment.InterestListType type) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.type = type;
	}

	/**
	 * Not cached, so App.data is read on each call; any type other than INTERESTED_IN means the
	 * matches list.
	 */
	private List<?> items() {
		return type == EditReasonsListFragment.InterestListType.INTERESTED_IN ? App.data.getInterests() : App.data.getMatches();
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_edit_interest, parent, false);
		Object item = getItem(position);
		// Any entry that is not an Interests is cast to Matches; both types supply the word shown.
		String word = item instanceof com.zenredor.util.retrofit.models.Interests ? ((com.zenredor.util.retrofit.models.Interests) item).getWord() : ((com.zenredor.util.retrofit.models.Matches) item).getWord();
		((TextView) view.findViewById(R.id.item_edit_interest_text)).setText(word);
		view.findViewById(R.id.item_edit_interest_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.deletedClicked(position);
				LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent(Constants.BROADCAST_RECOMMENDATION_LIST_DELTE));
			}
		});
		return view;
	}
}
