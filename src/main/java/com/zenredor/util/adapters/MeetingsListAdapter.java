/*
 * Feeds a RecyclerView of schedule entries (meetings, sessions, workshops, team meetings) and
 * supplies sticky section headers for it. onBindViewHolder takes an item from mMeetingsList, then
 * the holder's setData and the adapter's own branches set the title, badges, action buttons,
 * colours, times and rating or recommendation bars. These depend on the item's type, status,
 * requester role, and its start and end times compared with the current clock. Section headers
 * come from getHeaderId, which groups items as happening now or upcoming by the same clock.
 * Accept, reschedule, cancel and row taps go out through two listener interfaces set by the owner,
 * while rating, add-to-schedule and skip taps call network endpoints directly and then hide bars,
 * change the item or list, and redraw.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.networking.EventProgramEndpoint;
import com.zenredor.networking.RatingsEndpoint;
import com.zenredor.ui.CustomTypefaceSpan;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.ScheduleAttendee;
import com.zenredor.util.retrofit.models.ScheduleItem;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

public class MeetingsListAdapter extends RecyclerView.Adapter<MeetingsListAdapter.MeetingListViewHolder> implements StickyRecyclerHeadersAdapter<MeetingsListAdapter.ViewHeaderHolder>{

    /**
     * Header ids returned by getHeaderId; items that have already ended get -1 instead of either
     * value.
     */
    private static final int HEADER_ID_HAPPENING_NOW = 1;
    private static final int HEADER_ID_UPCOMING = 2;

    /**
     * Backing list indexed by adapter position. setItems replaces it with a new list, so an
     * outside reference to the old list stops tracking the adapter after that call.
     */
    public ArrayList<ScheduleItem> mMeetingsList = new ArrayList<>();
    /**
     * Built from the constructor's context and used only for header views; row views use an
     * inflater from the parent's context instead.
     */
    private final LayoutInflater mInflater;
    /**
     * Must be set through setMeetingActionsListener before a pending meeting's accept, reschedule
     * or cancel button is tapped, because those click handlers dereference it without a check.
     */
    public MeetingActionsListener mMeetingActionsListener;
    public Context mContext;
    public ItemClickListener mItemClickListener;

    public MeetingsListAdapter(Context context, ItemClickListener onItemClickListener) {
        mContext = context;
        mItemClickListener = onItemClickListener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current list without notifying the RecyclerView; after either this or
     * setItems the caller has to call a notify method.
     */
    public void addItems(Collection<ScheduleItem> newItems){
        mMeetingsList.addAll(newItems);
    }

    /**
     * Replaces the list with a copy of newItems; a null argument is ignored and the old items
     * stay.
     */
    public void setItems(Collection<ScheduleItem> newItems){
        if (newItems != null) {
            mMeetingsList = new ArrayList<>(newItems);
        }
    }

    @Override
    public int getItemCount() {
        return mMeetingsList.size();
    }

    public ScheduleItem getItem(int position) {
        // Clamps an index past the end to the last item, e.g. position 7 with 5 items returns item
        // 4. With an empty list the index becomes 0 and get still throws
        // IndexOutOfBoundsException.
        final int clampedIndex = position >= mMeetingsList.size() ? Math.max(0, mMeetingsList.size()-1) : position;
        return mMeetingsList.get(clampedIndex);
    }

    @Override
    @NonNull
    public MeetingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing parent gives the row root layout params from the RecyclerView. attachToRoot is
        // false because the RecyclerView attaches the row itself.
        View meetingView = layoutInflater.inflate(R.layout.item_list_meetings, parent, false);
        return new MeetingListViewHolder(meetingView);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingListViewHolder holder, final int position) {
        // Holders are recycled, so several views are reset on every bind rather than only turned
        // on. For example, recommendedBadge is hidden first and the date branch may show it again.
        final ScheduleItem meeting = getItem(position);
        holder.setData(meeting);
        App.getInstance().getUser();

        // Workshops get their title with the other party's company appended, sessions and team
        // meetings show the plain title, and every other type gets the attendee-based title from
        // setTitle.
        if (meeting.isWorkshop()) {
            holder.setWorkshopTitle(meeting);
        } else if (meeting.isSession() || meeting.isTeamMeeting()) {
            holder.header.setText(meeting.getTitle());
        } else {
            holder.setTitle(meeting);
        }

        // The requester sees the awaiting-response text on a grayish purple badge. The invitee
        // sees the pending text on the primary shape, tinted with the global colour.
        holder.pendingBadge.setText(!meeting.isRequestor() ? App.data.getTranslation().meetingsPending : App.data.getTranslation().awaitingResponseText);
        if(meeting.isRequestor()) {
            holder.pendingBadge.setBackgroundResource(R.drawable.shape_grayish_purple_cornered);
        } else {
            holder.pendingBadge.setBackgroundResource(R.drawable.shape_primary_cornered);
            UIUtils.setDrawableGlobalTint(holder.pendingBadge);
        }

        holder.acceptButton.setText(App.data.getTranslation().meetingsAcceptButton);
        holder.cancelButton.setText(App.data.getTranslation().utilCancel);
        holder.rescheduleButton.setText(App.data.getTranslation().meetingsRescheduleButton);
        holder.waveSessionLabel.setText(App.data.getTranslation().waveSessionWarningUnavailableOnMobile);
        holder.hybridTagInPerson.setText(App.data.getTranslation().inPersonMeetingTag);
        holder.hybridTagVirtual.setText(App.data.getTranslation().scheduleVirtualMeetingLabel);
        // Example: a "PENDING" item for an invitee with needsReschedule set shows the badge and
        // the button row but hides accept. Reschedule is hidden as well when the meeting is
        // multi-user and the user did not request it.
        holder.pendingBadge.setVisibility("pending".equalsIgnoreCase(meeting.getStatus()) ? View.VISIBLE : View.GONE);
        holder.buttonsContainer.setVisibility("pending".equalsIgnoreCase(meeting.getStatus()) ? View.VISIBLE :  View.GONE);
        holder.acceptButton.setVisibility(meeting.isNeedsReschedule() ? View.GONE : View.VISIBLE);
        holder.rescheduleButton.setVisibility((!meeting.isMultiUserMeeting() || meeting.isRequestor()) ? View.VISIBLE : View.GONE);

        holder.recommendedBadge.setVisibility(View.GONE);
        holder.recommendedBadge.setText(App.data.getTranslation().homeRecommendations);
        holder.recommendedAddToscheduleButton.setText(App.data.getTranslation().sessionScreenAddToSchedule);
        holder.recommendedSkipButton.setText(App.data.getTranslation().skip);

        // Listeners are attached only for pending items. A requester's button row is hidden here
        // and non-meetings lose it further down, so the row is only visible for an invitee of a
        // pending meeting.
        if ("pending".equalsIgnoreCase(meeting.getStatus())) {
            if (meeting.isRequestor()) {
                holder.buttonsContainer.setVisibility(View.GONE);
            }
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMeetingActionsListener.onAcceptedClick(meeting);
                }
            });
            holder.rescheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMeetingActionsListener.onRescheduleClick(meeting);
                }
            });
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMeetingActionsListener.onCancelClick(meeting);
                }
            });
        }

        holder.location.setText(meeting.getLocation());
        UIUtils.setCompoundDrawablesGlobalTint(holder.liveBadge);
        holder.liveBadge.setTextColor(Properties.getInstance().getGlobalColor());
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, and the
        // catch then uses the global colour, just as an empty or null colour does.
        if (!TextUtils.isEmpty(meeting.getColor())) {
            int color;
            try {
                // getDateEnd is in seconds and is scaled to milliseconds before it is compared
                // with the clock. Once the item has ended, the divider, button text and badge turn
                // gray whatever the item's own colour is.
                final boolean shouldUseGrayForDot = System.currentTimeMillis() >= meeting.getDateEnd() * 1000;
                color = shouldUseGrayForDot ? Color.GRAY : Color.parseColor(meeting.getColor());
                holder.colorDivider.setBackgroundColor(color);
                holder.recommendedAddToscheduleButton.setTextColor(color);
                UIUtils.setBackgroundDrawableTint(holder.recommendedBadge, color);
            } catch (Exception e) {
                holder.colorDivider.setBackgroundColor(Properties.getInstance().getGlobalColor());
                holder.recommendedAddToscheduleButton.setTextColor(Properties.getInstance().getGlobalColor());
                UIUtils.setBackgroundDrawableGlobalTint(holder.recommendedBadge);
            }
        } else {
            holder.colorDivider.setBackgroundColor(Properties.getInstance().getGlobalColor());
            holder.recommendedAddToscheduleButton.setTextColor(Properties.getInstance().getGlobalColor());
            UIUtils.setBackgroundDrawableGlobalTint(holder.recommendedBadge);
        }

        // Only real meetings keep the button row and pending badge. This overrides the
        // status-based visibility set above, so it has to stay after those statements.
        if (!meeting.isMeeting()) {
            holder.buttonsContainer.setVisibility(View.GONE);
            holder.pendingBadge.setVisibility(View.GONE);
        }

        //init date and time
        if (meeting.getDateStart() > 0 & meeting.getDateEnd() > 0) {
            String timezone = meeting.getTimezone();
            // The item's own zone is used unless the app is set to show local time, in which case
            // the device zone replaces it. isSameDayAsPrevious makes the same choice, so the date
            // texts it compares match what is displayed.
            if (App.shouldShowMeetingTimeInLocalTimezone()) {
                timezone = TimeZone.getDefault().getID();
            }

            String startTime = NewDateUtils.getInstance().formatTime(meeting.getDateStart(), timezone);
            String endTime = NewDateUtils.getInstance().formatTime(meeting.getDateEnd(), timezone);
            String dateHeaderText = NewDateUtils.getInstance().formatMeetingListDate(meeting.getDateStart(), timezone);

            holder.time.setText(String.format("%s - %s", startTime, endTime));
            holder.dateHeader.setText(dateHeaderText);

            // INVISIBLE rather than GONE keeps the date header's space on rows that continue the
            // previous row's day.
            holder.dateHeaderContainer.setVisibility(isSameDayAsPrevious(position) ? View.INVISIBLE : View.VISIBLE);

            Date endDate = new Date(meeting.getDateEnd() * 1000L);
            // A feedback value of -1 is treated as no feedback from the current user, which is the
            // only case that still offers the rating bar.
            boolean hasFeedback = meeting.getFeedback(App.getCurrentUserIdString()) != -1;
            boolean isTeamMeeting = ScheduleItem.TYPE_TEAM_MEETING.equalsIgnoreCase(meeting.getType());
            boolean isMeetingAccepted = "accepted".equalsIgnoreCase(meeting.getStatus());
            boolean shouldShowRatingButtons = System.currentTimeMillis() > endDate.getTime();
            // Example: an accepted one-to-one meeting that ended an hour ago with no feedback
            // shows the rating bar, while the same meeting still pending, or a team meeting, does
            // not. The recommendation badge and buttons appear only before the end time, for
            // recommended items the user is not attending.
            holder.ratingButtonsContainer.setVisibility(shouldShowRatingButtons && !hasFeedback && !isTeamMeeting && isMeetingAccepted ? View.VISIBLE : View.GONE);
            holder.recommendedBadge.setVisibility(!shouldShowRatingButtons && !meeting.isAttending() && meeting.isRecommended() ? View.VISIBLE : View.GONE);
            holder.recommendedButtonsContainer.setVisibility(!shouldShowRatingButtons && !meeting.isAttending() && meeting.isRecommended() ? View.VISIBLE : View.GONE);

            // The wave-session disclaimer is shown only until the item's end time.
            if(meeting.isWaveSession() && !shouldShowRatingButtons) {
                holder.waveSessionContainer.setVisibility(View.VISIBLE);
            } else {
                holder.waveSessionContainer.setVisibility(View.GONE);
            }
        } else {
            // Without valid times, nothing time-based is shown and the date header stays
            // INVISIBLE. recommendedBadge remains hidden from its reset earlier in this method.
            holder.time.setText("");
            holder.dateHeader.setText("");
            holder.dateHeaderContainer.setVisibility(View.INVISIBLE);
            holder.ratingButtonsContainer.setVisibility(View.GONE);
            holder.recommendedButtonsContainer.setVisibility(View.GONE);
            holder.waveSessionContainer.setVisibility(View.GONE);
        }

        //set fonts
        FontContainer.setFont(App.latoBold,
                holder.header,
                holder.acceptButton,
                holder.rescheduleButton,
                holder.cancelButton,
                holder.recommendedBadge,
                holder.recommendedAddToscheduleButton,
                holder.recommendedSkipButton,
                holder.liveBadge
                );
        FontContainer.setFont(App.latoRegular, holder.time, holder.location, holder.dateHeader);


        //on item click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemPressed(position);
            }
        });

    }

    @Override
    public long getHeaderId(int position) {
        // Groups items by the current clock, with item times in seconds. With now at 1000 s, an
        // item from 900 to 1100 gets HAPPENING_NOW, one from 1200 to 1300 gets UPCOMING, and one
        // ending at 950 gets -1. The final return is reached only when now equals the end time
        // exactly.
        ScheduleItem scheduleItem = getItem(position);
        if (System.currentTimeMillis() > scheduleItem.getDateEnd() * 1000L) {
            return -1L;
        }

        if (System.currentTimeMillis() < scheduleItem.getDateStart() * 1000L) {
            return HEADER_ID_UPCOMING;
        }

        if (System.currentTimeMillis() < scheduleItem.getDateEnd() * 1000L) {
            return HEADER_ID_HAPPENING_NOW;
        }

        return -1L;
    }

    @Override
    public ViewHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the root's layout width from the XML is not applied;
        // onBindHeaderViewHolder sets the text view to the screen width instead.
        View view = mInflater.inflate(R.layout.item_header_text, null);
        view.setTag("header");
        return new ViewHeaderHolder(view);
    }

    /**
     * The font is set once at creation because the same text view is reused for every header this
     * holder shows.
     */
    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_header_text_tv) TextView header;

        public ViewHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            FontContainer.setFont(App.latoBold, header);
        }
    }

    @Override
    public void onBindHeaderViewHolder(ViewHeaderHolder holder, int position) {
        // getHeaderId is recomputed on each call, so the text follows the clock at bind time. For
        // an id of -1, neither branch runs and the text keeps whatever the recycled view last
        // held.
        if (getHeaderId(position) == HEADER_ID_HAPPENING_NOW) {
            holder.header.setText(App.data.getTranslation().scheduleHeaderHappeningNow);
        } else if (getHeaderId(position) == HEADER_ID_UPCOMING) {
            holder.header.setText(App.data.getTranslation().scheduleComingUpNext);
        }
        holder.header.setWidth(UIUtils.getScreenWidth());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Non-static inner class, so its click handlers can reach mMeetingsList and call
     * notifyDataSetChanged on the enclosing adapter. Its fields are filled by the ButterKnife
     * binder in the constructor.
     */
    class MeetingListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.meeting_header_tv) TextView header;
        @Bind(R.id.meeting_time_tv) TextView time;
        @Bind(R.id.meeting_location_tv) TextView location;
        @Bind(R.id.meeting_date_header_text_tv) TextView dateHeader;
        @Bind(R.id.pending_badge) TextView pendingBadge;
        @Bind(R.id.meeting_date_header_ll) LinearLayout dateHeaderContainer;
        @Bind(R.id.meeting_information_ll) LinearLayout meetingInformationContainer;
        @Bind(R.id.buttons_container) ViewGroup buttonsContainer;
        @Bind(R.id.meeting_accept_button) Button acceptButton;
        @Bind(R.id.meeting_reschedule_button) Button rescheduleButton;
        @Bind(R.id.meeting_cancel_button) Button cancelButton;
        @Bind(R.id.divider) View divider;
        @Bind(R.id.color_divider) View colorDivider;
        @Bind(R.id.rating_buttons_container) View ratingButtonsContainer;
        @Bind(R.id.sent_status_icon) ImageView sentStatusIcon;
        @Bind(R.id.arrow) View arrow;
        @Bind(R.id.recommended_badge) TextView recommendedBadge;
        @Bind(R.id.recommended_add_to_schedule_button) TextView recommendedAddToscheduleButton;
        @Bind(R.id.recommended_skip_button) TextView recommendedSkipButton;
        @Bind(R.id.recommended_buttons_container) View recommendedButtonsContainer;
        @Bind(R.id.live_badge_text) TextView liveBadge;
        @Bind(R.id.wave_session_disclaimer_container) View waveSessionContainer;
        @Bind(R.id.wave_session_disclaimer_label) TextView waveSessionLabel;
        @Bind(R.id.hybrid_tag_virtual) TextView hybridTagVirtual;
        @Bind(R.id.hybrid_tag_in_person) TextView hybridTagInPerson;

        /**
         * The item last passed to setData. Every click handler below acts on it, so it is set only
         * after onBindViewHolder has run for this holder.
         */
        private ScheduleItem meeting;

        public MeetingListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setData(ScheduleItem scheduleItem) {
            meeting = scheduleItem;
            // The sent/seen status icon appears only for real meetings, switching to the seen
            // drawable when isSeen is true.
            if(!scheduleItem.isMeeting()) {
                sentStatusIcon.setVisibility(View.GONE);
            } else {
                sentStatusIcon.setVisibility(View.VISIBLE);
                if (meeting.isSeen()) {
                    sentStatusIcon.setImageResource(R.drawable.meeting_status_seen);
                } else {
                    sentStatusIcon.setImageResource(R.drawable.meeting_status_sent);
                }
            }

            arrow.setVisibility(meeting.isTeamMeeting() ? View.INVISIBLE : View.VISIBLE);

            updateHybridEventTags();
        }

        /**
         * Both tags are hidden first and shown only when the event format is "hybrid". A location
         * type of "virtual" shows the virtual tag, "public" or "restricted" shows the in-person
         * tag, and any other or empty type shows neither.
         */
        private void updateHybridEventTags() {
            hybridTagVirtual.setVisibility(View.GONE);
            hybridTagInPerson.setVisibility(View.GONE);

            if (App.data.getContainer() == null || !"hybrid".equalsIgnoreCase(App.data.getContainer().getEventFormat())) {
                return;
            }

            if (!TextUtils.isEmpty(meeting.getLocationType())) {
                if ("virtual".equalsIgnoreCase(meeting.getLocationType())) {
                    hybridTagVirtual.setVisibility(View.VISIBLE);
                } else if ("public".equalsIgnoreCase(meeting.getLocationType()) || "restricted".equalsIgnoreCase(meeting.getLocationType())) {
                    hybridTagInPerson.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Builds the prefix followed by attendee names. The current user is skipped, and up to two
         * other attendees are joined with " & ", each followed by " (company) " when one is set. A
         * third other attendee ends the text with the more label. Example: attendees me, A of Co,
         * B and C give prefix + "A (Co)  & B & " + more label.
         */
        private void setTitle(ScheduleItem meeting) {
            String header = App.data.getTranslation().multiuserMeetingMeetingTitlePrefix;
            // A null prefix translation starts the text empty instead of passing null to the
            // builder.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(header == null ? "" : header);

            int positionInArray = 0;
            for (ScheduleAttendee attendee : meeting.getAttendees()) {
                if (attendee.getId().equalsIgnoreCase(App.getCurrentUserIdString())) {
                    continue;
                }

                int startLength = spannableStringBuilder.length();
                if (positionInArray > 0) {
                    spannableStringBuilder.append(" & ");
                }

                // positionInArray counts only other attendees, so the more label replaces the
                // third name and everything after it.
                if (positionInArray >= 2) {
                    spannableStringBuilder.append(App.data.getTranslation().multiuserMeetingMoreLabel);
                    int moreLabelLength = App.data.getTranslation().multiuserMeetingMoreLabel.length();
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.header.getContext().getResources().getColor(R.color.charcoal_grey)), startLength, moreLabelLength + startLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                }

                spannableStringBuilder.append(attendee.getName());
                int attendeeNameLength = attendee.getName().length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(this.header.getContext().getResources().getColor(R.color.charcoal_grey)), startLength, attendeeNameLength + startLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                startLength = spannableStringBuilder.length();

                if (!TextUtils.isEmpty(attendee.getCompanyName())) {
                    spannableStringBuilder.append(" (" + attendee.getCompanyName() + ") ");
                    int companyVisibleNameLength = attendee.getCompanyName().length() + 3; // 3 for added chars
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.header.getContext().getResources().getColor(R.color.theme_gray_text)), startLength, companyVisibleNameLength + startLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                positionInArray++;
            }
            this.header.setText(spannableStringBuilder);
        }

        /**
         * Takes the company of the last attendee who is not the current user; with none, or an
         * empty company, the header is just the title. Otherwise the title is bold and "
         * (company)" follows in the regular font and gray. For example, "Intro" and "Co" give
         * "Intro (Co)" with spans over 0–5 and 5–10.
         */
        private void setWorkshopTitle(ScheduleItem meeting) {
            String workshopName = meeting.getTitle();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(workshopName);
            String companyName = "";
            for (ScheduleAttendee attendee : meeting.getAttendees()) {
                if (!attendee.getId().equalsIgnoreCase(App.getCurrentUserIdString())) {
                    companyName = attendee.getCompanyName();
                }
            }

            if (TextUtils.isEmpty(companyName)) {
                this.header.setText(meeting.getTitle());
                return;
            }

            int startLength = spannableStringBuilder.length();
            spannableStringBuilder.append(" (" + companyName + ")");
            int length = companyName.length() + 3;
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", App.latoBold), 0, startLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", App.latoRegular), startLength, length + startLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.header.getContext().getResources().getColor(R.color.theme_gray_text)), startLength, length + startLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.header.setText(spannableStringBuilder);
        }

        @OnClick(R.id.rating_button_good)
        public void onRatingLikeClick() {
            if(meeting.isMeeting()) {
                this.openMeetingForRating();
                return;
            }
            RatingsEndpoint.sendRatingLiked(this.meeting.getId(), this.meeting.isMeeting());
            this.hideRatingBar();
        }

        @OnClick(R.id.rating_button_no_meeting)
        public void onRatingNoMeetingClick() {
            if(meeting.isMeeting()) {
                this.openMeetingForRating();
                return;
            }
            RatingsEndpoint.sendRatingMeetingDidntHappen(this.meeting.getId(), this.meeting.isMeeting());
            this.hideRatingBar();
        }

        @OnClick(R.id.rating_button_bad)
        public void onRatingDislikeClick() {
            if(meeting.isMeeting()) {
                this.openMeetingForRating();
                return;
            }
            RatingsEndpoint.sendRatingDisliked(this.meeting.getId(), this.meeting.isMeeting());
            this.hideRatingBar();
        }

        @OnClick(R.id.recommended_add_to_schedule_button)
        public void onAddToScheduleClick() {
            EventProgramEndpoint.addToSchedule(this.meeting.getId(), false);
            this.hideRecommendedBar();
            this.meeting.setRecommended(0);
            MeetingsListAdapter.this.notifyDataSetChanged();
        }

        @OnClick(R.id.recommended_skip_button)
        public void onSkipClick() {
            EventProgramEndpoint.skipRecommendedSession(meeting.getId());
            this.hideRecommendedBar();
            mMeetingsList.remove(meeting);
            MeetingsListAdapter.this.notifyDataSetChanged();
        }

        private void hideRatingBar() {
            this.ratingButtonsContainer.setVisibility(View.GONE);
        }

        private void hideRecommendedBar() {
            this.recommendedButtonsContainer.setVisibility(View.GONE);
            this.recommendedBadge.setVisibility(View.GONE);
        }

        /**
         * Opens MeetingFrament through the activity singleton, passing the meeting id, the other
         * party's id and the item itself, and asking it to open rating straight away.
         */
        private void openMeetingForRating() {
            this.meeting.getOtherPartyId();
            MeetingFrament fragment = new MeetingFrament();
            Bundle info = new Bundle();
            info.putString("ARGS_MEETING_ID", this.meeting.getId());
            info.putString("ARGS_MEETING_THING_ID", this.meeting.getOtherPartyId());
            info.putBoolean("ARGS_OPEN_RATING_IMMEDIATELY", true);
            info.putParcelable("ARGS_SCHEDULE_ITEM", this.meeting);
            MainFragmentActivity.getInstance().addFragment(fragment, info, MeetingFrament.class.getName(), "Right", "Right");
        }

    }

    /**
     * Compares the formatted date header strings of this item and the previous one, both in the
     * zone chosen for this item. Two items count as the same day when their headers would print
     * the same text, and position 0 always gets its header.
     */
    private boolean isSameDayAsPrevious(int position) {
        if (position == 0) return false;

        ScheduleItem currentItem = this.getItem(position);
        String timezone = currentItem.getTimezone();

        if (App.shouldShowMeetingTimeInLocalTimezone()) {
            timezone = TimeZone.getDefault().getID();
        }

        ScheduleItem previousItem = this.getItem(position - 1);

        String currentDateHeaderText = NewDateUtils.getInstance().formatMeetingListDate(currentItem.getDateStart(), timezone);
        String previousDateHeaderText = NewDateUtils.getInstance().formatMeetingListDate(previousItem.getDateStart(), timezone);

        return currentDateHeaderText.equals(previousDateHeaderText);
    }


    /**
     * Receives accept, reschedule and cancel taps from pending meetings that the current user was
     * invited to.
     */
    public void setMeetingActionsListener(MeetingActionsListener actionsListener) {
        this.mMeetingActionsListener = actionsListener;
    }

    public interface MeetingActionsListener {
        void onAcceptedClick(ScheduleItem meeting);

        void onRescheduleClick(ScheduleItem meeting);

        void onCancelClick(ScheduleItem meeting);
    }

    /**
     * Receives the position captured when the tapped row was last bound.
     */
    public interface ItemClickListener{
        void onItemPressed(int position);
    }
}
