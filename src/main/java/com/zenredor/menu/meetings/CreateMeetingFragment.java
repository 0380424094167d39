/*
 * Builds a meeting request form for either a new meeting or moving an existing one, driven by
 * arguments read in retrieveData: a User, a reschedule flag and a meeting id. initResources fills
 * the labels and then starts two independent loads, free time slots for this user and locations
 * for the current container, and each reply is turned into radio buttons whose tags hold the
 * parsed entry. The personal message is edited in PersonalMessageFragment and comes back through
 * PersonalMessageSavedEvent. onSendClick reads the checked buttons' tags into a request body and
 * calls the reschedule or request endpoint; success pops the back stack, while a refusal shows the
 * server's message and reloads both lists.
 */
package com.zenredor.menu.meetings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.PersonalMessageSavedEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.PersonalMessageFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.UIUtils;
import com.zenredor.util.model.MeetingLocation;
import com.zenredor.util.model.MeetingTimeslot;
import com.zenredor.util.retrofit.ApiEndpoints;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Meeting;
import com.zenredor.util.retrofit.models.User;
import com.zenredor.util.retrofit.postmodels.PostHttpException;
import com.zenredor.util.webservice.Parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks a person ("user") for a meeting, or moves one ("reschedule", "meeting_id"): a slot free for
 * both, a place and a personal message edited in PersonalMessageFragment. The other side accepts it.
 */
public class CreateMeetingFragment extends BaseFragmentNew {

	private TextView title;
	private RadioGroup timeslotsGroup;
	private RadioGroup locationsGroup;
	private TextView messageView;
	private Button sendButton;

	private User user;
	private boolean reschedule;
	/**
	 * Only used when reschedule is true; it is 0 when the argument is absent.
	 */
	private int meetingId;
	/**
	 * Starts empty so showMessage shows the placeholder until a message is saved, and it is sent
	 * as is, even when empty.
	 */
	private String message = "";

	/** Opens the form to move a meeting to another slot with the same person. */
	public static void showReschedule(String otherPartyId, String otherPartyName, String meetingId) {
		// Only id and name are set, so every other User field keeps its Gson default.
		JsonObject user = new JsonObject();
		user.addProperty("id", otherPartyId);
		user.addProperty("name", otherPartyName);
		Bundle args = new Bundle();
		args.putSerializable("user", new Gson().fromJson(user, User.class));
		args.putBoolean("reschedule", true);
		// meetingId must be a decimal integer string, for example "42" becomes 42; anything else
		// makes parseInt throw before the form opens.
		args.putInt("meeting_id", Integer.parseInt(meetingId));
		MainFragmentActivity.getInstance().addFragment(new CreateMeetingFragment(), args, CreateMeetingFragment.class.getName(), "Right", "Left");
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_create_meeting;
	}

	@Override
	public void setFragment() {
	}

	@Override
	protected void retrieveData(Bundle b) {
		super.retrieveData(b);
		user = (User) b.getSerializable("user");
		reschedule = b.getBoolean("reschedule", false);
		meetingId = b.getInt("meeting_id", 0);
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		title = (TextView) view.findViewById(R.id.meeting_title);
		timeslotsGroup = (RadioGroup) view.findViewById(R.id.create_meeting_timeslots);
		locationsGroup = (RadioGroup) view.findViewById(R.id.create_meeting_locations);
		messageView = (TextView) view.findViewById(R.id.create_meeting_message);
		sendButton = (Button) view.findViewById(R.id.create_meeting_send_button);
		messageView.setOnClickListener(v -> onMessageClick());
		sendButton.setOnClickListener(v -> onSendClick());
		title.setText(user.getName());
		sendButton.setText(reschedule ? App.data.getTranslation().meetingsRescheduleButton : App.data.getTranslation().meetingsNewMeetingRequestButton);
		FontContainer.setFont(App.latoBold, title, sendButton);
		FontContainer.setFont(App.latoRegular, messageView);
		UIUtils.setBackgroundDrawableGlobalTint(sendButton);
		showMessage();
		loadChoices();
	}

	private void loadChoices() {
		ApiEndpoints api = RetrofitApi.getInstance().getApiInterface();
		// Slots depend on both the other user and the container, locations only on the container,
		// and the two replies may arrive in either order.
		load(api.getMeetingTimeslots(user.getId(), App.data.getContainer().getId()), timeslotsGroup);
		load(api.getMeetingLocations(App.data.getContainer().getId()), locationsGroup);
	}

	/** One choice per entry of the reply's "data"; a place is chosen from the start, a slot by the user. */
	private void load(Call<ResponseBody> call, final RadioGroup group) {
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// The reply is dropped once the view is gone, so no buttons are added to a
				// detached layout.
				if (!response.isSuccessful() || response.body() == null || getView() == null) return;
				try {
					JSONArray data = new JSONObject(response.body().string()).getJSONArray("data");
					// The target group decides which parser runs, so one callback serves both
					// lists.
					List<?> entries = group == timeslotsGroup ? Parser.parseMeetingTimeslots(data) : Parser.parseMeetingLocations(data);
					// Old buttons are removed first, so a reload after a refused send replaces the
					// choices rather than adding duplicates.
					group.removeAllViews();
					for (Object entry : entries) {
						RadioButton button = new RadioButton(getContext());
						// Each button needs its own id for RadioGroup to keep a single selection
						// and for getCheckedRadioButtonId to find it later.
						button.setId(View.generateViewId());
						// The tag carries the parsed MeetingTimeslot or MeetingLocation that
						// onSendClick reads back.
						button.setTag(entry);
						button.setText(entry instanceof MeetingTimeslot ? slotText((MeetingTimeslot) entry) : ((MeetingLocation) entry).getName());
						FontContainer.setFont(App.latoRegular, button);
						group.addView(button);
					}
					// The first location is preselected while slots stay unchecked, so sending
					// needs an explicit slot choice.
					if (group == locationsGroup && group.getChildCount() > 0) group.check(group.getChildAt(0).getId());
				} catch (Exception e) {
					// A body without a "data" array, or one that fails to parse, is shown as an
					// error instead of ending the callback with an exception.
					showAndLogError(e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}

	/** In the meeting's zone, or the device's where the event shows meeting times in local time, as MeetingFrament shows it once booked. */
	private static String slotText(MeetingTimeslot slot) {
		String zone = App.shouldShowMeetingTimeInLocalTimezone() || TextUtils.isEmpty(slot.getTimezone()) ? TimeZone.getDefault().getID() : slot.getTimezone();
		// The text reads date, start time, " - ", end time, with all three in the same chosen
		// zone.
		return NewDateUtils.getInstance().formatCreateMeetingDate(slot.getDateStart(), zone) + " " + NewDateUtils.getInstance().formatTime(slot.getDateStart(), zone)
				+ " - " + NewDateUtils.getInstance().formatTime(slot.getDateEnd(), zone);
	}

	private void showMessage() {
		messageView.setText(TextUtils.isEmpty(message) ? App.data.getTranslation().meetingsNewMeetingCommentPlaceholder : message);
	}

	public void onMessageClick() {
		Bundle args = new Bundle();
		args.putString(PersonalMessageFragment.ARGS_MESSAGE, message);
		// The edited text comes back through PersonalMessageSavedEvent, not through a result
		// callback.
		getMainFragmentActivity().addFragment(new PersonalMessageFragment(), args, PersonalMessageFragment.class.getName(), "Bottom", "Bottom");
	}

	@Subscribe
	public void onPersonalMessageSaved(PersonalMessageSavedEvent event) {
		message = event.getMessage();
		showMessage();
	}

	/** Sends the request with the chosen slot; without one nothing happens. A refusal (the slot was taken meanwhile) is shown and the choices reload. */
	public void onSendClick() {
		// With nothing checked, getCheckedRadioButtonId returns -1 and findViewById(-1) finds no
		// view, so slotButton is null then.
		View slotButton = timeslotsGroup.findViewById(timeslotsGroup.getCheckedRadioButtonId());
		View locationButton = locationsGroup.findViewById(locationsGroup.getCheckedRadioButtonId());
		if (slotButton == null) return;
		MeetingTimeslot slot = (MeetingTimeslot) slotButton.getTag();
		Map<String, Object> body = new HashMap<>();
		body.put("recipientId", user.getId());
		body.put("dateStart", slot.getDateStart());
		body.put("dateEnd", slot.getDateEnd());
		// locationId is left out of the body when no location is checked, for example when the
		// location list came back empty.
		if (locationButton != null) body.put("locationId", ((MeetingLocation) locationButton.getTag()).getId());
		body.put("message", message);
		sendButton.setEnabled(false);
		// Both endpoints get the same body; only the reschedule endpoint also takes the meeting
		// id, as a string.
		ApiEndpoints api = RetrofitApi.getInstance().getApiInterface();
		(reschedule ? api.rescheduleMeeting(String.valueOf(meetingId), body) : api.requestMeeting(body)).enqueue(new Callback<BaseModel<Meeting>>() {
			@Override
			public void onResponse(Call<BaseModel<Meeting>> call, Response<BaseModel<Meeting>> response) {
				// Once the view is gone the whole reply is ignored, success included, so nothing
				// is popped.
				if (getView() == null) return;
				sendButton.setEnabled(true);
				if (response.isSuccessful()) {
					popActivityBackStack();
					return;
				}
				try {
					// The error body is parsed as PostHttpException to show the server's message;
					// if it can't be read or parsed, the HTTP status message is shown instead.
					showAndLogError(new Gson().fromJson(response.errorBody().string(), PostHttpException.class).getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					showAndLogError(response.message());
				}
				// Reloading rebuilds both lists, so a slot the server no longer offers disappears
				// and the location choice resets to the first entry.
				loadChoices();
			}

			@Override
			public void onFailure(Call<BaseModel<Meeting>> call, Throwable t) {
				if (getView() != null) sendButton.setEnabled(true);
			}
		});
	}
}
