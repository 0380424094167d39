/*
 * Shows an event's schedule as a horizontal strip of days above a vertical list of that day's
 * sessions, and replaces the list with search or filter results when asked. Data lives in the
 * shared App.data store: getData asks the endpoint to load, and the loaded, search, filter and
 * session events reaching the EventBus subscriber methods decide which adapter sessionsRecycler
 * holds. The day list uses the long-lived sessionsAdapter, while each search or filter builds a
 * fresh adapter, and refreshList reinstalls the day adapter. Rows start add or remove requests and
 * show a spinner until a session event or API error triggers a rebind that resets the row's icon.
 */
package com.zenredor.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.EventProgramLoadedEvent;
import com.zenredor.eventbus.SessionAddedEvent;
import com.zenredor.eventbus.SessionChangedEvent;
import com.zenredor.eventbus.SessionLimitReachedEvent;
import com.zenredor.eventbus.SessionRemovedEvent;
import com.zenredor.eventbus.action.ActionDoEventProgramFilterEvent;
import com.zenredor.eventbus.action.ActionEventProgramSearchEvent;
import com.zenredor.eventbus.search.SearchCompleteNoResultsEvent;
import com.zenredor.eventbus.search.SearchCompleteWithResultsEvent;
import com.zenredor.lists.EventProgramSearchAdapter;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.networking.EventProgramEndpoint;
import com.zenredor.ui.ListHeaderHolder;
import com.zenredor.ui.SearchAndFilterView;
import com.zenredor.util.DateUtil;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.model.SessionSponsor;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.User;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventProgramFragment extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener, SearchAndFilterView.SearchAndFilterListener {

    @Bind(R.id.calendar_recycler)
    RecyclerView calendarRecycler;
    @Bind(R.id.sessions_recycler)
    RecyclerView sessionsRecycler;
    @Bind(R.id.swipe_to_refresh_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.search_and_filter_view_switcher)
    SearchAndFilterView searchAndFilterViewSwitcher;
    @Bind(R.id.schedule_search_overlay)
    View scheduleSearchOverlay;

    /**
     * Single shared instance from getInstance; it is created on first use and never cleared here,
     * so fields such as shouldShowCurrentDay carry over between uses.
     */
    private static EventProgramFragment instance;

    private EventProgramCalendarAdapter calendarAdapter;
    private EventProgramSessionsAdapter sessionsAdapter;
    private LinearLayoutManager horizontalLayoutManager;
    private LinearLayoutManager verticalLayoutManager;
    /**
     * Built over sessionsAdapter, so the headers it draws come from that adapter's getHeaderId.
     */
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * True until the user picks a day or opens a session. While it is true, every refreshList
     * jumps to today or the next event day; once it is false, reloads keep the user's day.
     */
    private boolean shouldShowCurrentDay = true;

    public static EventProgramFragment getInstance() {
        if (instance == null) {
            instance = new EventProgramFragment();
        }
        return instance;
    }

    @Override
    public void initResources(View v) {
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        calendarRecycler.setLayoutManager(horizontalLayoutManager);
        calendarAdapter = new EventProgramCalendarAdapter();
        // Starting empty resets selectedIndex to 0 through setDates, so getCurrentDate returns
        // null until real dates arrive.
        calendarAdapter.setDates(Collections.EMPTY_LIST);
        calendarRecycler.setAdapter(calendarAdapter);

        verticalLayoutManager = new LinearLayoutManager(getActivity());
        sessionsRecycler.setLayoutManager(verticalLayoutManager);
        sessionsAdapter = new EventProgramSessionsAdapter(getContext());
        headersDecor = new StickyRecyclerHeadersDecoration(sessionsAdapter);
        sessionsRecycler.addItemDecoration(headersDecor);

        // Queued to run after the current setup finishes, so the decoration recomputes its headers
        // once items and layout exist.
        sessionsRecycler.post(new Runnable() {
            @Override
            public void run() {
                sessionsRecycler.invalidateItemDecorations();
                headersDecor.invalidateHeaders();
            }
        });
        // The day adapter is given an empty list before being attached so the list starts empty
        // and never without an adapter.
        sessionsAdapter.setEventProgramItems(Collections.EMPTY_LIST);
        sessionsRecycler.setAdapter(sessionsAdapter);


        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent,R.color.colorPrimaryLight,R.color.theme_yellow);

        // Passing null picks the first content: the filtered list if App.data already has filter
        // values selected, otherwise the day view. The parameter is not read.
        onEventProgramFilter(null);

        searchAndFilterViewSwitcher.setSearchAndFilterListener(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_event_program;
    }

    @Override
    public void setFragment() {

    }

    /**
     * Shows the spinner and starts a load. The result arrives later as an EventProgramLoadedEvent
     * in onEventProgramLoaded, which stops the spinner.
     */
    public void getData() {
        swipeRefreshLayout.setRefreshing(true);
        EventProgramEndpoint.getInstance().loadEventProgram();
    }

    @Subscribe
    public void onEventProgramLoaded(EventProgramLoadedEvent eventProgramLoadedEvent) {
        // The spinner stops on failure too; only a successful load rebuilds the lists from
        // App.data.
        swipeRefreshLayout.setRefreshing(false);
        if (eventProgramLoadedEvent.isSuccess()) {
            refreshList();
        }
    }

    /**
     * Rebuilds the day view from App.data. It restores the date strip, reinstalls sessionsAdapter
     * if a search or filter adapter replaced it, and shows the sessions for the selected date.
     * setDates keeps the selected index while it is in range, so a reload stays on the same day
     * unless shouldShowCurrentDay makes setNewCalendarItem jump.
     */
    private void refreshList() {
        calendarRecycler.setVisibility(View.VISIBLE);
        calendarAdapter.setDates(App.data.getEventProgramDates());
        calendarAdapter.notifyDataSetChanged();
        if (sessionsRecycler.getAdapter() != sessionsAdapter)
            sessionsRecycler.setAdapter(sessionsAdapter);
        sessionsAdapter.setEventProgramItems(App.data.getEventProgram(calendarAdapter.getCurrentDate()));
        sessionsAdapter.notifyDataSetChanged();

        if (shouldShowCurrentDay) {
            // Example: with event days [past, today, future], getTodayOrUpcomingDateIfExists
            // returns 1, and both the strip and the list move to today.
            setNewCalendarItem(getTodayOrUpcomingDateIfExists());
        }
    }

    /**
     * A non-empty query shows App.data's search results in a new adapter with the date strip
     * hidden; an empty or null query returns to the day view. The result count is posted as an
     * event that onEmptySearchResults or onSearchWithResults here turns into showing or hiding the
     * overlay.
     */
    private void refreshList(String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            calendarRecycler.setVisibility(View.GONE);
            EventProgramSessionsAdapter adapter = new EventProgramSessionsAdapter(getContext());
            adapter.setEventProgramItems(App.data.searchInEventProgram(searchText));
            sessionsRecycler.setAdapter(adapter);

            if (adapter.getItemCount() == 0) {
                EventBus.getDefault().post(new SearchCompleteNoResultsEvent());
            } else {
                EventBus.getDefault().post(new SearchCompleteWithResultsEvent());
            }
        } else {
            refreshList();
        }
    }

    @Subscribe
    public void onEventProgramFilter(ActionDoEventProgramFilterEvent actionDoEventProgramFilterEvent) {
        searchAndFilterViewSwitcher.refreshFilterUI();

        if (App.data.isAnyFilterValuesSelected()) {
            calendarRecycler.setVisibility(View.GONE);
            EventProgramSearchAdapter adapter = new EventProgramSearchAdapter();
            adapter.setEventProgramItems(App.data.filterEventProgram());
            sessionsRecycler.setAdapter(adapter);

            if (adapter.getItemCount() == 0) {
                EventBus.getDefault().post(new SearchCompleteNoResultsEvent());
            } else {
                EventBus.getDefault().post(new SearchCompleteWithResultsEvent());
            }
        } else {
            refreshList();
        }
    }

    @Subscribe
    public void onEventProgramSearch(ActionEventProgramSearchEvent actionEventProgramSearchEvent) {
        refreshList(actionEventProgramSearchEvent.getSearchText());
    }

    // Index of today or the next upcoming date; the first date when all dates are past
    private int getTodayOrUpcomingDateIfExists() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        Calendar calendarCurrent = Calendar.getInstance();
        // set(year, month, date) changes only those fields, so the time of day stays at the
        // current moment and the comparison below is against now. isToday catches a day whose
        // stored time is earlier today, such as midnight.
        calendarCurrent.set(year, month, date);
        int k = 0;
        // The first date that is today or later wins. Example: two past days followed by a future
        // day returns 2.
        for (Date d : App.data.getEventProgramDates()){
            if (DateUtils.isToday(d.getTime()) || d.getTime() > calendarCurrent.getTimeInMillis())
                return k;
            else
                k = k + 1;
        }

        return 0;
    }

    /**
     * Returns the index of the first session on the given date that is running now or yet to
     * start, or 0 when the date has no list or every session is over. setNewCalendarItem scrolls
     * the list to that index. Example: sessions [ended, running, later] give 1.
     */
    private int getHappeningOrUpcomingSession(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dates = calendar.get(Calendar.DATE);

        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.set(year, month, dates);
        int k = 0;

        if (App.data.getEventProgram(date) == null)
            return 0;

        List<EventProgramItem> eventProgramItems = App.data.getEventProgram(date);

        for(EventProgramItem item  : eventProgramItems){
            if (DateUtil.isHappeningNow(item) || DateUtil.isInFuture(item))
                return k;
            else
                k = k + 1;
        }

        return 0;
    }

    @Override
    public void onRefresh() {
        if (sessionsRecycler.getAdapter() instanceof EventProgramSessionsAdapter) {
            getData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    class CalendarDateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.text)
        TextView text;
        /**
         * Puts the day of the month on the first line and the short weekday name on the second, in
         * the default locale; each holder has its own formatter.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("d\nEEE");

        public CalendarDateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            FontContainer.setFont(App.latoRegular, text);
        }

        /**
         * The click listener is set on every bind, but it reads getAdapterPosition at click time,
         * so a recycled row selects the position it shows now.
         */
        private void setData(Date date, boolean itemSelected) {
            text.setText(dateFormat.format(date));
            if (itemSelected)
                text.setTextColor(Properties.getInstance().getGlobalColor());
            else
                text.setTextColor(getContext().getResources().getColor(R.color.greyish_purple));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 (no position) while the list is changing;
            // setNewCalendarItem clamps that to 0. Clearing shouldShowCurrentDay afterwards keeps
            // later reloads on the day picked here.
            setNewCalendarItem(getAdapterPosition());
            shouldShowCurrentDay = false;
        }

    }

    /**
     * Selects the day at pos, with negatives becoming 0, and redraws the strip. It then loads that
     * day's sessions from App.data into sessionsAdapter and scrolls to the first session that is
     * running or still to come.
     */
    public void setNewCalendarItem(int pos) {
        calendarAdapter.selectedIndex = Math.max(0, pos);
        calendarAdapter.notifyDataSetChanged();
        calendarRecycler.scrollToPosition(calendarAdapter.selectedIndex);
        Date currentDate = calendarAdapter.getCurrentDate();
        sessionsAdapter.setEventProgramItems(App.data.getEventProgram(calendarAdapter.getCurrentDate()));
        sessionsAdapter.notifyDataSetChanged();
        int k = getHappeningOrUpcomingSession(currentDate);
        k = Math.max(0,k);
        sessionsRecycler.scrollToPosition(k);
    }

    /**
     * Holds the event days and the selected index. The fragment reads and writes selectedIndex
     * directly, and getCurrentDate maps it to a date.
     */
    private class EventProgramCalendarAdapter extends RecyclerView.Adapter<CalendarDateViewHolder> {

        private List<Date> dates = new ArrayList<>();
        private int selectedIndex = 0;

        @Override
        public CalendarDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_program_calendar, parent, false);
            return new CalendarDateViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CalendarDateViewHolder holder, int position) {
            holder.setData(dates.get(position), position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }

        /**
         * Keeps the current selection when it still fits the new list, otherwise falls back to the
         * first day. Example: index 4 with a new three-day list becomes 0. It sends no change
         * notification, so callers call notifyDataSetChanged.
         */
        public void setDates(List<Date> dates) {
            this.dates = dates;
            if (selectedIndex >= dates.size())
                selectedIndex = 0;
        }

        /**
         * Returns null when the list is empty or the index is out of range, so
         * App.data.getEventProgram may be called with null.
         */
        public Date getCurrentDate() {
            return selectedIndex < dates.size() && selectedIndex >= 0 ? dates.get(selectedIndex) : null;
        }
    }


    @Subscribe
    public void onSessionsChanged(SessionChangedEvent sessionChangedEvent) {
        if (sessionChangedEvent.getType() == SessionChangedEvent.TYPE.IN_DETAILS) {
            getData();
        }
    }

    @Subscribe
    public void onSessionAdded(SessionAddedEvent event) {
        final EventProgramItem item = getEventProgramItem(event.getSessionId());
        if (item != null) {
            item.setIsAttending(1);
        }
        sessionsAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onSessionLimitReached(SessionLimitReachedEvent event) {
        sessionsAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onApiError(ApiCallFailedEvent event) {
        if ("TAG_ADD_SESSION_REQUEST".equals(event.getTag())
                || "TAG_REMOVE_SESSION_REQUEST".equals(event.getTag())) {
            sessionsAdapter.notifyDataSetChanged();
            MainFragmentActivity.getInstance().showAndLogError("Something went wrong. Please try again later");
        }
    }

    @Subscribe
    public void onSessionRemoved(SessionRemovedEvent event) {
        final EventProgramItem item = getEventProgramItem(event.getSessionId());
        if (item != null) {
            item.setIsAttending(0);
        }
        sessionsAdapter.notifyDataSetChanged();
    }

    /**
     * Searches only the selected day's sessions by id and returns null when the day has no list or
     * no id matches. getId is called with equals on each item, so every item needs a non-null id.
     */
    private EventProgramItem getEventProgramItem(String sessionId) {
        List<EventProgramItem> items = App.data.getEventProgram(calendarAdapter.getCurrentDate());
        if (items == null) {
            return null;
        }

        for (EventProgramItem item : items) {
            if (item.getId().equals(sessionId)) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void onSortClick() {

    }

    @Override
    public void onFiltersClick() {
        EventFilterFragment fragment = new EventFilterFragment();
        Bundle bundle = new Bundle();
        getMainFragmentActivity().addFragment(fragment, bundle, EventFilterFragment.class.getName(), "Bottom", "Bottom");
    }

    @Override
    public void onSearchClick() {
        showSearchOverlay();
    }

    @Override
    public void onClearFilters() {
        App.data.clearAllFilterValues();
        hideSearchOverlay();
        searchAndFilterViewSwitcher.refreshFilterUI();
        refreshList();
    }

    @Override
    public void onSearchCancel() {
        hideSearchOverlay();
        hideKeyboard();
        searchAndFilterViewSwitcher.refreshFilterUI();
        refreshList();
    }

    private void showSearchOverlay() {
        scheduleSearchOverlay.setVisibility(View.VISIBLE);
    }

    private void hideSearchOverlay() {
        scheduleSearchOverlay.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEmptySearchResults(SearchCompleteNoResultsEvent event) {
        showSearchOverlay();
    }

    @Subscribe
    public void onSearchWithResults(SearchCompleteWithResultsEvent event) {
        hideSearchOverlay();
    }

    /**
     * Row for one session. setData fills it from an item and the item above it, and the click
     * handlers act on the stored item.
     */
    class EventProgramSessionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.description)
        TextView description;
        @Bind(R.id.color_divider)
        View colorDivider;
        @Bind(R.id.time_text)
        TextView timeText;
        @Bind(R.id.location)
        TextView location;
        @Bind(R.id.calendar_icon)
        ImageView calendarIcon;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.location_icon)
        View locationIcon;
        @Bind(R.id.track_name_divider)
        View trackNameDivider;
        @Bind(R.id.track_name)
        TextView trackName;
        @Bind(R.id.recommended_badge)
        TextView recommendedBadge;

        @Bind(R.id.wave_session_disclaimer_container)
        View waveDisclaimerContainer;
        @Bind(R.id.wave_session_disclaimer_label)
        TextView waveDisclaimerText;

        @Bind(R.id.no_places_disclaimer_container)
        View noPlacesDisclaimerContainer;
        @Bind(R.id.no_places_disclaimer_label)
        TextView noPlacesDisclaimerText;

        @Bind(R.id.session_sponsor_container)
        View sessionSponsorContainer;
        @Bind(R.id.session_sponsor_label)
        TextView sessionSponsorLabel;
        @Bind(R.id.session_sponsor_name)
        TextView sessionSponsorName;
        @Bind(R.id.session_sponsor_logo)
        ImageView sessionSponsorLogo;


        /**
         * Kept from the last setData so the click handlers and the process methods act on the
         * row's current session.
         */
        EventProgramItem item;
        EventProgramItem previousItem;

        public EventProgramSessionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Every visibility and enabled state is set on each bind, because a recycled row keeps
         * whatever the previous item left. Hiding progress and showing the icon here also ends any
         * add or remove spinner.
         */
        private void setData(EventProgramItem item, EventProgramItem previousItem) {
            this.item = item;
            this.previousItem = previousItem;

            progress.setVisibility(View.GONE);
            calendarIcon.setVisibility(View.VISIBLE);

            title.setText(item.getName());
            location.setText(item.getSessionLocation());
            recommendedBadge.setVisibility(View.GONE);
            // The badge starts hidden and is shown below only for recommended sessions that have
            // not ended.
            recommendedBadge.setText(App.data.getTranslation().homeRecommendations);

            waveDisclaimerText.setText(App.data.getTranslation().waveSessionWarningUnavailableOnMobile);
            sessionSponsorLabel.setText(App.data.getTranslation().sessionSponsor);
            noPlacesDisclaimerText.setText(App.data.getTranslation().noMorePlacesAvailableSessionWarningMessageOnMobile);

            try {
                // Times use the session's own time zone unless the app is set to show local time,
                // in which case the device's zone id is used.
                String timezone = this.item.getTimezone();
                if (App.shouldShowMeetingTimeInLocalTimezone()) {
                    timezone = TimeZone.getDefault().getID();
                }
                String date1 = NewDateUtils.getInstance().formatEventListTime(this.item.getDateStart(), timezone);
                String date2 = NewDateUtils.getInstance().formatEventListTime(this.item.getDateEnd(), timezone);
                String text = date1 + "\n" + date2;
                timeText.setText(text);
                // INVISIBLE rather than GONE keeps the row's layout while hiding a start and end
                // identical to the previous row's. Example: two sessions both running 10:00 to
                // 11:00 show the time only on the first.
                timeText.setVisibility(isSameTimeStringAsPrevious(text, previousItem) ? View.INVISIBLE : View.VISIBLE);

                // getDateEnd is multiplied by 1000 before the comparison, so it is held in seconds
                // while currentTimeMillis is in milliseconds, and the L suffix keeps the product a
                // long. An end of 0 or less means no end time, so the badge depends on
                // isRecommended alone.
                if (this.item.getDateEnd() > 0) {
                    boolean isInPast = System.currentTimeMillis() > this.item.getDateEnd() * 1000L;
                    recommendedBadge.setVisibility(!isInPast && this.item.isRecommended() ? View.VISIBLE : View.GONE);
                } else {
                    recommendedBadge.setVisibility(this.item.isRecommended() ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                // Any failure while formatting falls back to a placeholder time and the
                // recommendation flag alone.
                timeText.setText("{Time\nerror}");
                recommendedBadge.setVisibility(this.item.isRecommended() ? View.VISIBLE : View.GONE);
            }
            // Builds text such as "A (Co), B and C": ", " between names, " and " before the last
            // one, and each company in parentheses. Separators and company names get the grey
            // span, so only the speaker names keep the default color. A single speaker gives just
            // "A".
            SpannableStringBuilder speakerTextBuilder = new SpannableStringBuilder("");
            int color = itemView.getResources().getColor(R.color.greyish_purple);
            if (this.item.getSpeakers() != null) {
                for (int i = 0; i < this.item.getSpeakers().size(); i++) {
                    User speaker = this.item.getSpeakers().get(i);
                    if (i > 0) {
                        int start = speakerTextBuilder.length();
                        if (i == this.item.getSpeakers().size() - 1) {
                            speakerTextBuilder.append(" and ");
                        } else {
                            speakerTextBuilder.append(", ");
                        }
                        int end = speakerTextBuilder.length();
                        // EXCLUSIVE_EXCLUSIVE stops the span from growing over text appended right
                        // after it, so the next name is not greyed.
                        speakerTextBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (speaker.getName() != null) {
                        speakerTextBuilder.append(speaker.getName());
                        
                        if (!TextUtils.isEmpty(speaker.getCompanyName())) {
                            int start = speakerTextBuilder.length();
                            speakerTextBuilder.append(" (").append(speaker.getCompanyName()).append(")");
                            int end = speakerTextBuilder.length();
                            speakerTextBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            description.setText(speakerTextBuilder);

            // The icon image shows whether the user is attending. Its color filter and enabled
            // state are set again afterwards by setNormalSessionColors and processAvailablePlaces.
            if (item.isAttending()) {
                calendarIcon.setImageResource(R.drawable.add_active_meeting);
            } else {
                calendarIcon.setImageResource(R.drawable.add_active);
            }

            if (!DateUtil.isInPast(this.item)) {
                calendarIcon.setEnabled(true);
            } else {
                calendarIcon.setEnabled(false);
            }

            // The track name and its divider appear together or not at all.
            if (TextUtils.isEmpty(this.item.getSessionTrackName())) {
                trackName.setVisibility(View.GONE);
                trackNameDivider.setVisibility(View.GONE);
            } else {
                trackName.setVisibility(View.VISIBLE);
                trackName.setText(this.item.getSessionTrackName());
                trackNameDivider.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(this.item.getSessionLocation())) {
                location.setVisibility(View.GONE);
                locationIcon.setVisibility(View.GONE);
            } else {
                location.setVisibility(View.VISIBLE);
                location.setText(this.item.getSessionLocation());
                locationIcon.setVisibility(View.VISIBLE);
            }

            FontContainer.setFont(App.latoRegular, location, description, timeText, trackName);
            FontContainer.setFont(App.latoBold, title, recommendedBadge);

            // Order matters: processAvailablePlaces runs last, so a full session's grey, disabled
            // icon overrides the track color set here.
            setNormalSessionColors();

            processWaveSessionIfNeeded();
            processSessionSponsors();
            processAvailablePlaces();
        }

        /**
         * Recomputes the icon's enabled state and color: past sessions are grey and disabled,
         * others use the track color. A full session the user is not attending also shows the
         * no-places notice and is greyed and disabled. Example: max 30 and count 30 with
         * isAttending false shows the notice; only an exact difference of zero counts as full.
         */
        private void processAvailablePlaces() {
            noPlacesDisclaimerContainer.setVisibility(View.GONE);
            calendarIcon.setEnabled(!DateUtil.isInPast(item));
            int sessionColor = UIUtils.getTrackColor(item);
            calendarIcon.setColorFilter(DateUtil.isInPast(item) ? Color.GRAY : sessionColor);

            // The null checks are needed because both counts are unboxed in the subtraction below.
            if (item.getMaxParticipants() != null && item.getParticipantsCount() != null) {
                if (item.getMaxParticipants() - item.getParticipantsCount() == 0) {
                    if (!item.isAttending()) {
                        noPlacesDisclaimerContainer.setVisibility(View.VISIBLE);
                        calendarIcon.setEnabled(false);
                        calendarIcon.setColorFilter(Color.GRAY);
                    }
                }
            }
        }

        /**
         * Shows only the first sponsor: its name in the track color, and its logo. A null or empty
         * sponsor list hides the container.
         */
        private void processSessionSponsors() {
            if (item.getSessionSponsors() != null && !item.getSessionSponsors().isEmpty()) {
                sessionSponsorContainer.setVisibility(View.VISIBLE);

                int sessionColor = UIUtils.getTrackColor(item);
                SessionSponsor sessionSponsor = item.getSessionSponsors().get(0);

                sessionSponsorName.setText(sessionSponsor.getName());
                sessionSponsorName.setTextColor(sessionColor);
                App.loadImage(sessionSponsorLogo, sessionSponsor.getPictureUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.NONE, true);
            } else {
                sessionSponsorContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Uses the session's track color, with grey for the icon and divider once the session is
         * in the past; the title and time are always charcoal.
         */
        private void setNormalSessionColors() {
            int sessionColor = UIUtils.getTrackColor(item);

            if (!DateUtil.isInPast(item)) {
                calendarIcon.setColorFilter(sessionColor);
            } else {
                calendarIcon.setColorFilter(Color.GRAY);
            }

            UIUtils.setBackgroundDrawableTint(recommendedBadge, sessionColor);

            if (!DateUtil.isInPast(item)) {
                colorDivider.setBackgroundColor(sessionColor);
            } else {
                colorDivider.setBackgroundColor(Color.GRAY);
            }

            trackName.setTextColor(sessionColor);
            UIUtils.setBackgroundDrawableTint(trackNameDivider, sessionColor);

            title.setTextColor(getResources().getColor(R.color.charcoal_grey));
            timeText.setTextColor(EventProgramFragment.this.getResources().getColor(R.color.charcoal_grey));
        }

        private void setDisabledSessionColors() {
            int lighterSessionColor = UIUtils.lighten(UIUtils.getTrackColor(item), .2d);
            calendarIcon.setColorFilter(Color.GRAY);
            UIUtils.setBackgroundDrawableTint(recommendedBadge, lighterSessionColor);

            if (!DateUtil.isInPast(item)) {
                colorDivider.setBackgroundColor(lighterSessionColor);
            } else {
                colorDivider.setBackgroundColor(Color.GRAY);
            }

            trackName.setTextColor(lighterSessionColor);
            UIUtils.setBackgroundDrawableTint(trackNameDivider, lighterSessionColor);

            title.setTextColor(Color.GRAY);
            timeText.setTextColor(Color.GRAY);
        }

        private void processWaveSessionIfNeeded() {
            if (item.isWaveSession()) {
                waveDisclaimerContainer.setVisibility(View.VISIBLE);
            } else {
                waveDisclaimerContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Formats the previous item's times the same way setData does, including the time-zone
         * choice, so equal strings mean the same displayed start and end. A null previous item
         * (the first row) never matches.
         */
        private boolean isSameTimeStringAsPrevious(String timeString, EventProgramItem previousItem) {
            if (previousItem == null) {
                return false;
            }
            String timezone = previousItem.getTimezone();
            if (App.shouldShowMeetingTimeInLocalTimezone()) {
                timezone = TimeZone.getDefault().getID();
            }

            String date1 = NewDateUtils.getInstance().formatEventListTime(previousItem.getDateStart(), timezone);
            String date2 = NewDateUtils.getInstance().formatEventListTime(previousItem.getDateEnd(), timezone);

            String previousTimeString = date1 + "\n" + date2;

            return timeString.equals(previousTimeString);
        }

        /**
         * Ignores a full session the user is not attending; otherwise a tap removes an attended
         * session and adds one that is not. The view argument is not read.
         */
        @OnClick(R.id.calendar_icon_container)
        public void onCalendarClicked(View view) {
            if (!item.isAttending()) {
                if (item.getMaxParticipants() != null && item.getParticipantsCount() != null) {
                    if (item.getMaxParticipants() - item.getParticipantsCount() == 0) {
                        return;
                    }
                }
            }

            if (item.isAttending()) {
                removeFromSchedule();
            } else {
                addToSchedule();
            }
        }

        /**
         * Opens the profile of the first sponsor only. The list check returns early when there are
         * no sponsors.
         */
        @OnClick(R.id.session_sponsor_container)
        public void onSponsorClicked() {
            if (item.getSessionSponsors() != null && !item.getSessionSponsors().isEmpty()) {
                SessionSponsor sessionSponsor = item.getSessionSponsors().get(0);
                MainFragmentActivity.showProfileDialog(sessionSponsor.getThingId());
            }
        }

        /**
         * Replaces the icon with a spinner until a later rebind resets the row, for example from
         * onSessionAdded, onSessionLimitReached or onApiError.
         */
        private void addToSchedule() {
            progress.setVisibility(View.VISIBLE);
            calendarIcon.setVisibility(View.GONE);
            EventProgramEndpoint.addToSchedule(item.getId(), true);
        }

        private void removeFromSchedule() {
            progress.setVisibility(View.VISIBLE);
            calendarIcon.setVisibility(View.GONE);
            EventProgramEndpoint.removeFromSchedule(item.getId());
        }

        /**
         * Opens the session details with both the id and the whole item. Clearing
         * shouldShowCurrentDay keeps the chosen day when the list is refreshed later.
         */
        @Override
        public void onClick(View v) {
            SessionDetailsFragment fragment = new SessionDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_SESSION_ID", item.getId());
            bundle.putParcelable("ARGS_SESSION", item);
            MainFragmentActivity.getInstance().addFragment(fragment, bundle, MeetingFrament.class.getName(), "Right", "Right");

            shouldShowCurrentDay = false;
            hideKeyboard();
        }
    }

    /**
     * Day-view adapter that also supplies sticky headers; each row's header id decides which
     * section the row belongs to.
     */
    private class EventProgramSessionsAdapter extends RecyclerView.Adapter<EventProgramSessionsViewHolder> implements StickyRecyclerHeadersAdapter<ListHeaderHolder> {

        private static final int HEADER_ID_HAPPENING_NOW = 1;
        private static final int HEADER_ID_UPCOMING = 2;

        private List<EventProgramItem> eventProgramItems = new ArrayList<>();
        private int selectedIndex = 0;
        private final LayoutInflater inflater;

        public EventProgramSessionsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public EventProgramSessionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_program, parent, false);
            return new EventProgramSessionsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EventProgramSessionsViewHolder holder, int position) {

            // Passes the row above as the previous item (null for the first row) so the row can
            // hide a repeated time.
            holder.setData(eventProgramItems.get(position), position == 0 ? null : eventProgramItems.get(position - 1));
        }

        /**
         * Consecutive rows with the same id share one header. Past sessions get -1, which the
         * sticky header library treats as no header; running ones get 1 and future ones 2.
         * Example: [ended, running, later, later] gives -1, 1, 2, 2, so "happening now" heads row
         * 1 and "coming up next" heads rows 2 and 3.
         */
        @Override
        public long getHeaderId(int position) {
            if (position >= eventProgramItems.size()) {
                return -1;
            }
            EventProgramItem item = eventProgramItems.get(position);

            if (DateUtil.isInPast(item)) {
                return -1;
            } else if (DateUtil.isInFuture(item)) {
                return HEADER_ID_UPCOMING;
            } else {
                return HEADER_ID_HAPPENING_NOW;
            }
        }

        @Override
        public ListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // Inflated without a parent; the width is set to the screen width on each bind in
            // onBindHeaderViewHolder.
            View header = inflater.inflate(R.layout.item_header_text, null);
            header.setTag("header");
            return new ListHeaderHolder(header);
        }

        @Override
        public void onBindHeaderViewHolder(ListHeaderHolder holder, int position) {
            long headerId = getHeaderId(position);

            if (headerId == HEADER_ID_HAPPENING_NOW) {
                holder.setText(App.data.getTranslation().scheduleHeaderHappeningNow);
            } else if (headerId == HEADER_ID_UPCOMING) {
                holder.setText(App.data.getTranslation().scheduleComingUpNext);
            }
            holder.setWidth(UIUtils.getScreenWidth());

        }

        @Override
        public int getItemCount() {
            return eventProgramItems.size();
        }

        /**
         * null becomes an empty list, so getItemCount and getHeaderId never see null. No change
         * notification is sent here, so callers call notifyDataSetChanged.
         */
        public void setEventProgramItems(List<EventProgramItem> eventProgramItems) {
            this.eventProgramItems = eventProgramItems == null ? Collections.EMPTY_LIST : eventProgramItems;
        }

    }

}
