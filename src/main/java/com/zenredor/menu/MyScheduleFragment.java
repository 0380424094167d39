/*
 * Draws the schedule cached in App.data, filtered by App.data.filterSchedule and narrowed by the
 * search text, and reloads that cache from the server for the current container. loadSchedule runs
 * from setFragment, whenever the activity's back stack becomes empty, on RatingSavedEvent and
 * SessionAddedEvent, and after an accept or cancel succeeds; a successful load stores the items in
 * App.data and redraws only if the view still exists. refreshList reads only the cache, so
 * searching, filtering and clearing never send a request. Taps send each kind of item to its own
 * screen.
 */
package com.zenredor.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.dialog.ExternalMeetingDialog;
import com.zenredor.eventbus.RatingSavedEvent;
import com.zenredor.eventbus.SessionAddedEvent;
import com.zenredor.eventbus.action.ActionDoScheduleFilterEvent;
import com.zenredor.eventbus.action.ActionScheduleSearchEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.ScheduleFilterFragment;
import com.zenredor.fragments.SessionDetailsFragment;
import com.zenredor.menu.meetings.CreateMeetingFragment;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.ui.SearchAndFilterView;
import com.zenredor.util.adapters.MeetingsListAdapter;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.ScheduleAttendee;
import com.zenredor.util.retrofit.models.ScheduleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "My schedule", child 0 of ScheduleFragment: the user's meetings and sessions by date, searched and
 * filtered by status and date, with the actions on pending meetings. Reloaded on resume and whenever
 * the user comes back to the tabs.
 */
public class MyScheduleFragment extends BaseFragmentNew implements MeetingsListAdapter.MeetingActionsListener,
		MeetingsListAdapter.ItemClickListener, SearchAndFilterView.SearchAndFilterListener {

	private SearchAndFilterView searchAndFilterView;
	private RecyclerView meetingsList;

	private MeetingsListAdapter adapter;
	private StickyRecyclerHeadersDecoration headersDecoration;
	/**
	 * Null or empty turns the text match off; onSearch sets it and onSearchCancel clears it.
	 */
	private String searchText;

	private final FragmentManager.OnBackStackChangedListener backToTabs = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			// A count of zero means every screen pushed over the tabs has been popped, so changes
			// made there are picked up; the null check covers calls after the fragment has left
			// its activity.
			if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
				loadSchedule();
		}
	};

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_my_schedule;
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		searchAndFilterView = (SearchAndFilterView) view.findViewById(R.id.search_and_filter_view);
		meetingsList = (RecyclerView) view.findViewById(R.id.meetings_list);
		adapter = new MeetingsListAdapter(getContext(), this);
		adapter.setMeetingActionsListener(this);
		meetingsList.setLayoutManager(new LinearLayoutManager(getContext()));
		meetingsList.setAdapter(adapter);
		headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
		meetingsList.addItemDecoration(headersDecoration);
		searchAndFilterView.setFilterType(SearchAndFilterView.FILTER_TYPE.SCHEDULE);
		searchAndFilterView.setSearchAndFilterListener(this);
		searchAndFilterView.refreshFilterUI();
		// Added on the activity's manager, not the child one, and removed in onDestroyView so it
		// does not outlive this view.
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backToTabs);
		// Draws whatever schedule is already cached before any load returns.
		refreshList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backToTabs);
	}

	@Override
	public void setFragment() {
		loadSchedule();
	}

	private void loadSchedule() {
		// Without a container there is nothing to ask for, and the cached list stays as it is.
		if (App.data.getContainer() == null) return;
		RetrofitApi.getInstance().getApiInterface().getSchedule(App.data.getContainer().getId()).enqueue(new Callback<BaseArrayModel<ScheduleItem>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<ScheduleItem>> call, Response<BaseArrayModel<ScheduleItem>> response) {
				if (response.isSuccessful() && response.body() != null) {
					// The cache is updated even when the view is gone, so the next initResources
					// draws the fresh schedule.
					App.data.setSchedule(response.body().data);
					if (getView() != null) refreshList();
				}
			}

			// A failed load is silent and leaves the cached schedule in place.
			@Override
			public void onFailure(Call<BaseArrayModel<ScheduleItem>> call, Throwable t) {
			}
		});
	}

	/** The filtered schedule, narrowed to the items whose title, location or attendees contain the search text. */
	private void refreshList() {
		List<ScheduleItem> items = new ArrayList<>();
		// Lowercased once with the default locale, the same one used for each item's text.
		String query = TextUtils.isEmpty(searchText) ? null : searchText.toLowerCase(Locale.getDefault());
		for (ScheduleItem item : App.data.filterSchedule()) {
			// Matches against title, location and every attendee name joined by spaces. Example:
			// title Demo, location Hall B and attendee Ana give "demo hall b ana", which a search
			// for HALL matches.
			StringBuilder text = new StringBuilder().append(item.getTitle()).append(' ').append(item.getLocation());
			if (item.getAttendees() != null)
				for (ScheduleAttendee attendee : item.getAttendees())
					text.append(' ').append(attendee.getName());
			if (query == null || text.toString().toLowerCase(Locale.getDefault()).contains(query))
				items.add(item);
		}
		adapter.setItems(items);
		// Headers are invalidated before the change notice so they are rebuilt for the new items.
		headersDecoration.invalidateHeaders();
		adapter.notifyDataSetChanged();
	}

	/** Meetings open their screen, external and team meetings their info, sessions their details. */
	@Override
	public void onItemPressed(int position) {
		ScheduleItem item = adapter.getItem(position);
		Bundle args = new Bundle();
		// Order matters: a team meeting or an item with an organizer email opens
		// ExternalMeetingDialog even when isMeeting is also true.
		if (item.isTeamMeeting() || !TextUtils.isEmpty(item.getOrganizerEmail())) {
			new ExternalMeetingDialog(getContext(), item).show();
		} else if (item.isMeeting()) {
			args.putString("ARGS_MEETING_ID", item.getId());
			args.putString("ARGS_MEETING_THING_ID", item.getOtherPartyId());
			args.putParcelable("ARGS_SCHEDULE_ITEM", item);
			MainFragmentActivity.getInstance().addFragment(new MeetingFrament(), args, MeetingFrament.class.getName(), "Right", "Right");
		} else {
			args.putString(SessionDetailsFragment.ARGS_SESSION_ID, item.getId());
			args.putParcelable(SessionDetailsFragment.ARGS_SCHEDULE_ITEM, item);
			MainFragmentActivity.getInstance().addFragment(new SessionDetailsFragment(), args, SessionDetailsFragment.class.getName(), "Right", "Right");
		}
	}

	/**
	 * Shared by accept and cancel: a success reloads the schedule and a failure changes nothing.
	 */
	private <T> Callback<T> reloadOnSuccess() {
		return new Callback<T>() {
			@Override
			public void onResponse(Call<T> call, Response<T> response) {
				if (response.isSuccessful()) loadSchedule();
			}

			@Override
			public void onFailure(Call<T> call, Throwable t) {
			}
		};
	}

	@Override
	public void onAcceptedClick(ScheduleItem meeting) {
		RetrofitApi.getInstance().getApiInterface().acceptMeeting(meeting.getId()).enqueue(reloadOnSuccess());
	}

	@Override
	public void onRescheduleClick(ScheduleItem meeting) {
		// Falls back to an empty name when no attendee has the other party's id; with several
		// matches the last one wins.
		String name = "";
		for (ScheduleAttendee attendee : meeting.getAttendees())
			if (attendee.getId().equals(meeting.getOtherPartyId())) name = attendee.getName();
		CreateMeetingFragment.showReschedule(meeting.getOtherPartyId(), name, meeting.getId());
	}

	@Override
	public void onCancelClick(ScheduleItem meeting) {
		RetrofitApi.getInstance().getApiInterface().cancelMeeting(meeting.getId()).enqueue(reloadOnSuccess());
	}

	@Override
	public void onSearchClick() {
	}

	@Override
	public void onSearchCancel() {
		searchText = null;
		refreshList();
	}

	@Override
	public void onFiltersClick() {
		MainFragmentActivity.getInstance().addFragment(ScheduleFilterFragment.getInstance(), null, ScheduleFilterFragment.class.getName(), "Right", "Right");
	}

	/**
	 * No sort here: the list keeps the order filterSchedule returns.
	 */
	@Override
	public void onSortClick() {
	}

	@Override
	public void onClearFilters() {
		// Only the filter values are cleared; the search text still narrows the list.
		App.data.clearAllScheduleFilterValues();
		refreshList();
	}

	@Subscribe
	public void onFilter(ActionDoScheduleFilterEvent event) {
		// Refreshes the filter bar first so it shows the new selection along with the new list.
		searchAndFilterView.refreshFilterUI();
		refreshList();
	}

	@Subscribe
	public void onSearch(ActionScheduleSearchEvent event) {
		searchText = event.getSearchText();
		refreshList();
	}

	@Subscribe
	public void onRatingSaved(RatingSavedEvent event) {
		loadSchedule();
	}

	@Subscribe
	public void onSessionAdded(SessionAddedEvent event) {
		loadSchedule();
	}
}
