/*
 * Shows a list of meetings as RecyclerView rows, one row per list entry. Each row is inflated from
 * the profile meeting item layout and its views are bound through ButterKnife when the holder is
 * built. onBindViewHolder hands the meeting at that position to setData, which formats the start
 * and end times and the start date in either the meeting's own timezone or the device's, then
 * fills the title, time and location texts. The adapter keeps the list it was given and reads it
 * on every count and bind.
 */
package com.zenredor.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.retrofit.models.Meeting;

import java.util.List;
import java.util.TimeZone;

public class ProfileMeetingAdapter extends RecyclerView.Adapter<ProfileMeetingAdapter.MeetingViewHolder> {

    private List<Meeting> meetingList;

    public ProfileMeetingAdapter(List<Meeting> meetingList) {
        this.meetingList = meetingList;
    }

    @NonNull
    @Override
    public MeetingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take layout params from the parent without
        // being attached; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thing_profile_meeting, parent, false);
        return new MeetingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingViewHolder holder, int position) {
        holder.setData(meetingList.get(position));
    }

    @Override
    public int getItemCount() {
        return meetingList.size();
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title) TextView title;

        @Bind(R.id.meeting_status_label_confirmed) TextView labelConfirmed;
        @Bind(R.id.meeting_status_label_awaiting_response) TextView labelAwaitingResponse;
        @Bind(R.id.meeting_status_label_pending) TextView labelPending;
        @Bind(R.id.meeting_status_label_past) TextView labelPast;

        @Bind(R.id.time) TextView time;
        @Bind(R.id.location) TextView location;

        /**
         * Binding here fills every annotated field before setData can run on this holder.
         */
        public MeetingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The title receives the formatted start date, and the time line shows start and end
         * separated by a dash.
         */
        public void setData(Meeting meeting) {
            String timeZone = meeting.getTimezone();
            if (App.shouldShowMeetingTimeInLocalTimezone()) { //show the meeting time converted to the device's local timezone instead of the meeting's own
                timeZone = TimeZone.getDefault().getID();
            }

            // Start, end and date all use the same timeZone value, so a meeting whose end falls on
            // a later day still shows only its start date.
            String eventStartTime = NewDateUtils.getInstance().formatTime(meeting.getDateStart(), timeZone);
            String eventEndTime = NewDateUtils.getInstance().formatTime(meeting.getDateEnd(), timeZone);

            String eventDate = NewDateUtils.getInstance().formatMeetingListDate(meeting.getDateStart(), timeZone);

            // If formatTime returned "10:00" and "11:30", the time text would read "10:00 -
            // 11:30".
            time.setText(String.format("%s - %s", eventStartTime, eventEndTime));
            title.setText(eventDate);
            location.setText(meeting.getLocation());
        }
    }
}
