/*
 * Shows one meeting loaded by id and lets either side act on it. initResources wires the labels
 * and buttons and starts loadMeeting, and each successful load stores the Meeting and calls
 * refresh, which derives the title, time, status and button visibility from it. Accepting and a
 * saved rating both reload the meeting, reschedule opens CreateMeetingFragment for the other
 * party, and a successful cancel closes this screen. Whether the current user is the recipient,
 * compared by user id, decides both the title and who may accept.
 */
package com.zenredor.menu.meetings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.RatingSavedEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Meeting;
import com.zenredor.util.retrofit.models.MessageReturn;

import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One meeting (ARGS_MEETING_ID) with the other party (ARGS_MEETING_THING_ID): when and where, its
 * status and personal message, accept (for the invited side), reschedule and cancel, and the rating
 * once it is over. ARGS_OPEN_RATING_IMMEDIATELY opens the rating dialog as soon as the meeting loads.
 */
public class MeetingFrament extends BaseFragmentNew {

	public static final String ARGS_MEETING_ID = "ARGS_MEETING_ID";
	public static final String ARGS_MEETING_THING_ID = "ARGS_MEETING_THING_ID";
	public static final String ARGS_OPEN_RATING_IMMEDIATELY = "ARGS_OPEN_RATING_IMMEDIATELY";

	private TextView title;
	private TextView status;
	private TextView time;
	private TextView location;
	private TextView message;
	private Button acceptButton;
	private Button rescheduleButton;
	private Button cancelButton;

	private RatingButtonsContainer ratingButtons;
	/**
	 * Kept as a string because every meeting endpoint called here takes it that way.
	 */
	private String meetingId;
	private boolean openRating;
	/**
	 * Replaced on each successful load and read by refresh and onRescheduleClick.
	 */
	private Meeting meeting;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_meeting;
	}

	@Override
	public void setFragment() {
	}

	@Override
	protected void retrieveData(Bundle b) {
		super.retrieveData(b);
		meetingId = b.getString(ARGS_MEETING_ID);
		openRating = b.getBoolean(ARGS_OPEN_RATING_IMMEDIATELY, false);
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		title = (TextView) view.findViewById(R.id.meeting_title);
		status = (TextView) view.findViewById(R.id.meeting_status);
		time = (TextView) view.findViewById(R.id.meeting_time);
		location = (TextView) view.findViewById(R.id.meeting_location);
		message = (TextView) view.findViewById(R.id.meeting_message);
		acceptButton = (Button) view.findViewById(R.id.meeting_accept);
		rescheduleButton = (Button) view.findViewById(R.id.meeting_reschedule);
		cancelButton = (Button) view.findViewById(R.id.meeting_cancel);
		acceptButton.setOnClickListener(v -> onAcceptClick());
		rescheduleButton.setOnClickListener(v -> onRescheduleClick());
		cancelButton.setOnClickListener(v -> onCancelClick());
		ratingButtons = new RatingButtonsContainer(view);
		acceptButton.setText(App.data.getTranslation().meetingsAcceptButton);
		rescheduleButton.setText(App.data.getTranslation().meetingsRescheduleButton);
		cancelButton.setText(App.data.getTranslation().utilCancel);
		FontContainer.setFont(App.latoBold, title, status, acceptButton, rescheduleButton, cancelButton);
		FontContainer.setFont(App.latoRegular, time, location, message);
		UIUtils.setBackgroundDrawableGlobalTint(acceptButton);
		loadMeeting();
	}

	private void loadMeeting() {
		RetrofitApi.getInstance().getApiInterface().getMeeting(meetingId).enqueue(new Callback<BaseModel<Meeting>>() {
			@Override
			public void onResponse(Call<BaseModel<Meeting>> call, Response<BaseModel<Meeting>> response) {
				// A failed reply, a missing body or data, or a gone view leaves the screen as it
				// was.
				if (!response.isSuccessful() || response.body() == null || response.body().data == null || getView() == null) return;
				meeting = response.body().data;
				refresh();
				if (openRating) {
					// The flag is cleared before opening so later reloads, such as the one after a
					// saved rating, don't open the dialog again.
					openRating = false;
					ratingButtons.openExtendedFeedbackDialog();
				}
			}

			@Override
			public void onFailure(Call<BaseModel<Meeting>> call, Throwable t) {
			}
		});
	}

	private boolean isRecipient() {
		// True when the current user received the request, false when they sent it.
		return meeting.getRecipientId() == App.getCurrentUserId();
	}

	private void refresh() {
		// The title always names the other party: the requestor for the recipient, the recipient
		// for the requestor.
		title.setText(isRecipient() ? meeting.getRequestor() : meeting.getRecipient());
		// Uses the same zone rule as CreateMeetingFragment's slot labels: device zone when the app
		// asks for local time or the meeting has no zone.
		String zone = App.shouldShowMeetingTimeInLocalTimezone() || TextUtils.isEmpty(meeting.getTimezone()) ? TimeZone.getDefault().getID() : meeting.getTimezone();
		time.setText(NewDateUtils.getInstance().formatMeetingDetailsDate(meeting.getDateStart(), zone) + " " + NewDateUtils.getInstance().formatTime(meeting.getDateStart(), zone)
				+ " - " + NewDateUtils.getInstance().formatTime(meeting.getDateEnd(), zone));
		location.setText(meeting.getLocation());
		message.setText(meeting.getMessage());
		// The message row is hidden when the meeting has no message.
		message.setVisibility(TextUtils.isEmpty(meeting.getMessage()) ? View.GONE : View.VISIBLE);
		// The comparison ignores case, so "Pending" and "pending" both count.
		boolean pending = "pending".equalsIgnoreCase(meeting.getStatus());
		// Pending reads differently per side, meetingsPending for the recipient and
		// awaitingResponseText for the requestor; otherwise a scheduled meeting shows
		// meetingsScheduled and any other status is shown as the raw string.
		status.setText(pending ? (isRecipient() ? App.data.getTranslation().meetingsPending : App.data.getTranslation().awaitingResponseText)
				: meeting.isScheduled() ? App.data.getTranslation().meetingsScheduled : meeting.getStatus());
		// dateEnd is in seconds, hence the factor 1000 to compare with currentTimeMillis, and
		// 1000L makes the product a long so values above about 2,147,483 seconds can't overflow
		// int; a meeting that has ended or is neither pending nor scheduled hides all three
		// buttons.
		boolean upcoming = meeting.getDateEnd() * 1000L > System.currentTimeMillis() && (pending || meeting.isScheduled());
		// Only the recipient of an upcoming pending request can accept it.
		acceptButton.setVisibility(upcoming && pending && isRecipient() ? View.VISIBLE : View.GONE);
		rescheduleButton.setVisibility(upcoming ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(upcoming ? View.VISIBLE : View.GONE);
		// The rating buttons are handed the meeting again on every refresh.
		ratingButtons.setMeeting(meeting);
	}

	public void onAcceptClick() {
		RetrofitApi.getInstance().getApiInterface().acceptMeeting(meetingId).enqueue(new Callback<BaseModel<Meeting>>() {
			@Override
			public void onResponse(Call<BaseModel<Meeting>> call, Response<BaseModel<Meeting>> response) {
				// On success the meeting is reloaded so the status and buttons show the
				// acceptance.
				if (response.isSuccessful() && getView() != null) loadMeeting();
				else if (getView() != null) showAndLogError(App.data.getTranslation().errorUnknownError);
			}

			@Override
			public void onFailure(Call<BaseModel<Meeting>> call, Throwable t) {
			}
		});
	}

	public void onRescheduleClick() {
		// Passes the other party's id and the name that refresh put in the title, so a meeting
		// must have loaded first.
		CreateMeetingFragment.showReschedule(String.valueOf(isRecipient() ? meeting.getRequestorId() : meeting.getRecipientId()), title.getText().toString(), meetingId);
	}

	public void onCancelClick() {
		RetrofitApi.getInstance().getApiInterface().cancelMeeting(meetingId).enqueue(new Callback<BaseModel<MessageReturn>>() {
			@Override
			public void onResponse(Call<BaseModel<MessageReturn>> call, Response<BaseModel<MessageReturn>> response) {
				if (response.isSuccessful() && getView() != null) popActivityBackStack();
				else if (getView() != null) showAndLogError(App.data.getTranslation().errorUnknownError);
			}

			@Override
			public void onFailure(Call<BaseModel<MessageReturn>> call, Throwable t) {
			}
		});
	}

	@Subscribe
	public void onRatingSaved(RatingSavedEvent event) {
		// A saved rating reloads the meeting so the screen shows its new state.
		if (getView() != null) loadMeeting();
	}
}
