/*
 * Shows event program sessions as search result rows: title, speakers with company names, time
 * range, a date label, the track and the location. onBindViewHolder passes each item together with
 * the one before it, so a row can hide its date label when it starts on the day the previous
 * session ended. The time zone is the item's own, or the device's when the app setting asks for
 * local time. It is set on the holder's formatters before the day comparison, which reads it from
 * them. Tapping a row hides the keyboard and opens the session details screen with the item in its
 * arguments.
 */
package com.zenredor.lists;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.fragments.SessionDetailsFragment;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EventProgramSearchAdapter extends RecyclerView.Adapter<EventProgramSearchAdapter.EventProgramSearchViewHolder> {

    /**
     * Replaced by setEventProgramItems with the caller's list itself, not a copy; it starts empty,
     * so the count is zero before data arrives.
     */
    private List<EventProgramItem> eventProgramItems = new ArrayList<>();

    private int selectedIndex = 0;

    @Override
    public EventProgramSearchAdapter.EventProgramSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_search, parent, false);
        return new EventProgramSearchAdapter.EventProgramSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventProgramSearchAdapter.EventProgramSearchViewHolder holder, int position) {
        // The first row gets a null previous item, and isSameDayAsPrevious returns false for null,
        // so position 0 always shows its date label.
        holder.setData(eventProgramItems.get(position),  position != 0 ? eventProgramItems.get(position - 1) : null);
    }

    @Override
    public int getItemCount() {
        return eventProgramItems.size();
    }

    public void setEventProgramItems(List<EventProgramItem> eventProgramItems) {
        // A null list becomes an immutable empty list, so getItemCount returns 0 instead of
        // throwing.
        this.eventProgramItems = (eventProgramItems != null) ? eventProgramItems : Collections.<EventProgramItem>emptyList();
    }

    /**
     * One search row; it keeps its current and previous item so that onClick and the day
     * comparison can use them after binding.
     */
    class EventProgramSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.title) TextView title;
        @Bind(R.id.description) TextView description;
        @Bind(R.id.color_divider) View colorDivider;
        @Bind(R.id.time_text) TextView timeText;
        @Bind(R.id.location) TextView location;
        @Bind(R.id.location_icon) View locationIcon;
        @Bind(R.id.track_name_divider) View trackNameDivider;
        @Bind(R.id.track_name) TextView trackName;
        @Bind(R.id.date_text) TextView dateText;

        EventProgramItem item;
        EventProgramItem previousItem;

        /**
         * The pattern puts the day number above the abbreviated month name; its time zone is reset
         * on each bind and is also used by isSameDayAsPrevious.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("d\nMMM");
        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        public EventProgramSearchViewHolder(View itemView) {
            super(itemView);
            // Must run before any field is used, since it fills the @Bind fields through the
            // binder.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // fonts
            FontContainer.setFont(App.latoBold, title, dateText);
        }

        /**
         * Fills every part of the row from item; prevItem only decides whether the date label is
         * visible.
         */
        private void setData(final EventProgramItem item, final EventProgramItem prevItem) {
            this.item = item;
            this.previousItem = prevItem;
            title.setText(item.getName());
            location.setText(item.getSessionLocation());
            int trackColor = UIUtils.getTrackColor(this.item);
            colorDivider.setBackgroundColor(trackColor);

            String timeTextStr = null;
            boolean isPast = false;
            try {
                // Start and end arrive in epoch seconds; with the long literal the product is
                // computed in long arithmetic, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
                Date startDate = new Date( this.item.getDateStart() * 1000L );
                java.util.Date endDate = new java.util.Date( this.item.getDateEnd() * 1000L);
                String sourceTimezoneString = this.item.getTimezone();
                final boolean useLocalTimezone = App.shouldShowMeetingTimeInLocalTimezone();
                // With the setting on, the device zone ID replaces the item's zone for the time
                // range, the date label and the day comparison.
                if (useLocalTimezone) { // use local timezone
                    sourceTimezoneString = TimeZone.getDefault().getID();
                }
                // An empty zone string gives no zone to apply, so the date label falls back to the
                // device zone.
                if (!TextUtils.isEmpty(sourceTimezoneString)) {
                    timeFormat.setTimeZone(TimeZone.getTimeZone(sourceTimezoneString));
                    dateFormat.setTimeZone(TimeZone.getTimeZone(sourceTimezoneString));
                } else {
                    dateFormat.setTimeZone(TimeZone.getDefault());
                }

                // The time range is formatted by NewDateUtils from the raw seconds and the chosen
                // zone string, not by timeFormat.
                String startInEventTZ =  NewDateUtils.getInstance().formatTime(this.item.getDateStart(), sourceTimezoneString);
                String endInEventTZ =  NewDateUtils.getInstance().formatTime(this.item.getDateEnd(), sourceTimezoneString);
                timeTextStr = startInEventTZ + " - " + endInEventTZ;

                timeText.setText(timeTextStr);

                // Has to follow the zone setup above, because isSameDayAsPrevious builds its
                // calendars in dateFormat's zone; INVISIBLE keeps the label's space, so rows stay
                // aligned.
                dateText.setVisibility(isSameDayAsPrevious(startDate, previousItem) ? View.INVISIBLE : View.VISIBLE);

                String formattedDate = dateFormat.format(startDate);
                dateText.setText(formattedDate);

                long currentTime = System.currentTimeMillis();
                long eventEnd = endDate.getTime();
                isPast = currentTime < eventEnd ? false : currentTime == eventEnd ? false : true;
            } catch (Exception e) {
                // Any exception in the block replaces the time text with this placeholder.
                timeText.setText("{Time\nerror}");
            }


            // Speaker names stay in the default color, while separators and company names are
            // tinted; e.g. speakers A (company X), B and C give "A (X), B and C", and two speakers
            // give "A and B".
            SpannableStringBuilder str = new SpannableStringBuilder("");
            int greyishPurple = itemView.getResources().getColor(R.color.greyish_purple);
            if (this.item.getSpeakers() != null) {

                for (int i = 0; i < this.item.getSpeakers().size(); i++) {
                    User speaker = this.item.getSpeakers().get(i);
                    if (i > 0) {

                        int start;
                        int end;

                        if (i > 0) {
                            start = str.length();
                            // Only the last speaker is preceded by " and "; every earlier one
                            // after the first is preceded by ", ".
                            if (i == this.item.getSpeakers().size() - 1) {
                                str.append(" and ");
                            } else {
                                str.append(", ");
                            }
                            end = str.length();
                            // EXCLUSIVE_EXCLUSIVE keeps the next appended name, which starts right
                            // at end, out of the tinted span.
                            str.setSpan(new ForegroundColorSpan(greyishPurple), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // A speaker with a null name adds nothing here, though its separator has
                    // already been appended.
                    if (speaker.getName() != null) {
                        str.append(speaker.getName());

                        if (!TextUtils.isEmpty(speaker.getCompanyName())) {
                            int start = str.length();
                            str.append(" (").append(speaker.getCompanyName()).append(")");
                            int end = str.length();
                            str.setSpan(new ForegroundColorSpan(greyishPurple), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

            }


            // A null speaker list leaves the description empty.
            description.setText(str);

            // An empty track name hides both the name and its divider; otherwise both take the
            // same track color as the side divider.
            if (TextUtils.isEmpty(this.item.getSessionTrackName())) {
                trackName.setVisibility(View.GONE);
                trackNameDivider.setVisibility(View.GONE);
            } else {
                trackName.setVisibility(View.VISIBLE);
                trackName.setText(this.item.getSessionTrackName());
                trackName.setTextColor(trackColor);

                trackNameDivider.setVisibility(View.VISIBLE);
                UIUtils.setBackgroundDrawableTint(trackNameDivider, trackColor);
            }

            // GONE rather than INVISIBLE, so a row without a location takes no space for it.
            if (TextUtils.isEmpty(this.item.getSessionLocation())) {
                location.setVisibility(View.GONE);
                locationIcon.setVisibility(View.GONE);
            } else {
                location.setVisibility(View.VISIBLE);
                location.setText(this.item.getSessionLocation());
                locationIcon.setVisibility(View.VISIBLE);
            }

            FontContainer.setFont(App.latoRegular, location, description, timeText, trackName);
        }

        /**
         * Compares this session's start with the previous session's end, in the zone the date
         * label uses. Day-of-year alone would match the same date in different years, so the year is
         * compared too.
         */
        private boolean isSameDayAsPrevious(Date curDate, EventProgramItem prevItem) {
            // A null previous item means the first row, which always shows its date.
            if (prevItem == null) return false;
            java.util.Date prevEndDate = new java.util.Date( prevItem.getDateEnd() * 1000L);

            Calendar prevCal, curCal;
            prevCal = Calendar.getInstance(dateFormat.getTimeZone());
            curCal = Calendar.getInstance(dateFormat.getTimeZone());
            curCal.setTime(curDate);
            prevCal.setTime(prevEndDate);
            // Both day and year must match; e.g. a previous end on 31 December (day 365) and a
            // start on 1 January (day 1) count as different days, and the label is shown.
            return (prevCal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR) &&
                    prevCal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR));
        }

        @Override
        public void onClick(View v) {
            // item is the one set by the last setData call for this holder.
            MainFragmentActivity.getInstance().hideKeyboard();
            SessionDetailsFragment sessionDetailsFragment = new SessionDetailsFragment();
            Bundle bundle = new Bundle();
            // The details fragment receives the session both by its id and as the whole parcelable
            // item.
            bundle.putString("ARGS_SESSION_ID", item.getId());
            bundle.putParcelable("ARGS_SESSION", item);
            MainFragmentActivity.getInstance().addFragment(sessionDetailsFragment, bundle, MeetingFrament.class.getName(), "Right", "Right");
        }
    }
}
