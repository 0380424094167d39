/*
 * Drives the main activity under Robolectric through the meeting flow, one user at a time. Each
 * test signs a user in with open, which tears down the previous activity, loads translations once,
 * clears schedule filters and lands on the schedule tab. It then taps through views and polls with
 * await until the app state or the backend's stored meetings match. Helpers read the My schedule
 * list through its adapter's item list and lay rows out by hand so that a view holder exists. They
 * also read the meeting form's slot radio group, whose children carry MeetingTimeslot tags.
 * App.data and the backend Store are shared across users, so a user switch relies on awaitCalls to
 * replace the cached schedule.
 */
package com.zenredor.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.dialog.ExtendedFeedbackDialog;
import com.zenredor.fragments.PersonalMessageFragment;
import com.zenredor.fragments.ScheduleFilterFragment;
import com.zenredor.fragments.ScheduleFragment;
import com.zenredor.menu.meetings.CreateMeetingFragment;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.adapters.MeetingsListAdapter;
import com.zenredor.util.model.MeetingTimeslot;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.ScheduleItem;
import com.zenredor.util.retrofit.models.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;

import backend.MeetingRoutes;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Requesting a meeting with a personal message and accepting it, My schedule (reschedule, cancel, filter), and rating a meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest extends AppTest {
	/**
	 * Slot starts in seconds, as firstSlotShows adds 1800 for a half-hour end: SLOT_B is 1800
	 * after SLOT_A, and SLOT_C is 84600 after SLOT_B.
	 */
	private static final long SLOT_A = 1907917200L, SLOT_B = 1907919000L, SLOT_C = 1908003600L;

	private ActivityController<MainFragmentActivity> controller;

	/** Signs the user in to event 1 and opens the schedule tab. */
	private MainFragmentActivity open(int userId) {
		// Closing first keeps one live activity per sign-in, so added(...) and the
		// ScheduleFragment singleton refer to the new one.
		close();
		// Translations are downloaded only while this field is still null, so later opens in the
		// same run skip the call.
		if (App.data.getTranslation().scheduleSearchHint == null) {
			FileDownloadingEndpoint.downloadTranslations();
			await(() -> App.data.getTranslation().scheduleSearchHint != null);
		}
		signIn(userId, 1);
		// Filter values live in App.data and would otherwise carry over from an earlier sign-in,
		// hiding items from shown().
		App.data.clearAllScheduleFilterValues();
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		tap(controller.get().findViewById(R.id.menu_tab_2));
		awaitCalls(); // this user's schedule replaces the one cached from the previous user
		return controller.get();
	}

	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/** A tap, then the main looper runs, as between two taps of a user (ButterKnife drops a second tap in the same frame). */
	private static void tap(View view) {
		view.performClick();
		await(() -> true);
	}

	private static View mySchedule() {
		// Reaches the My schedule child fragment through the ScheduleFragment singleton's child
		// manager, so the schedule tab must already be open.
		return ScheduleFragment.getInstance().getChildFragmentManager().findFragmentById(R.id.my_schedule_fragment).getView();
	}

	private static MeetingsListAdapter adapter() {
		return (MeetingsListAdapter) ((RecyclerView) mySchedule().findViewById(R.id.meetings_list)).getAdapter();
	}

	/**
	 * Ids in adapter order, which is the drawn order, so a test can compare the whole list with a
	 * sequence such as 1, 2, s0, s3, 4.
	 */
	private static List<String> shown() {
		List<String> ids = new ArrayList<>();
		for (ScheduleItem item : adapter().mMeetingsList)
			ids.add(item.getId());
		return ids;
	}

	/**
	 * Returns null when no item has the id; tests poll on this to see an item appear or, after a
	 * cancel, disappear.
	 */
	private static ScheduleItem item(String id) {
		for (ScheduleItem item : adapter().mMeetingsList)
			if (item.getId().equals(id)) return item;
		return null;
	}

	/** The list's row showing the item, scrolled into view. */
	private static View row(String id) {
		RecyclerView list = mySchedule().findViewById(R.id.meetings_list);
		int position = adapter().mMeetingsList.indexOf(item(id));
		list.scrollToPosition(position);
		// Measuring and laying out at a fixed 1080x1920 after the scroll makes the list bind the
		// row at that position, so findViewHolderForAdapterPosition has a holder to return.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static RadioGroup slotGroup(MainFragmentActivity activity) {
		// Takes the topmost added fragment to be the meeting form; its slot children are radio
		// buttons tagged with their MeetingTimeslot.
		return (RadioGroup) added(activity).getView().findViewById(R.id.create_meeting_timeslots);
	}

	/**
	 * Collects each slot's start from its tag in child order, so the result can be compared with a
	 * list such as [SLOT_B, SLOT_C] and indexed by pickAndSend.
	 */
	private static List<Long> slots(MainFragmentActivity activity) {
		List<Long> starts = new ArrayList<>();
		for (int i = 0; i < slotGroup(activity).getChildCount(); i++)
			starts.add(((MeetingTimeslot) slotGroup(activity).getChildAt(i).getTag()).getDateStart());
		return starts;
	}

	/** Opens the meeting form for a person as a profile's "request meeting" does. */
	private static void requestForm(MainFragmentActivity activity, long userId, String name) {
		// The form reads a serialized User, a reschedule flag and a meeting id from its arguments;
		// false and 0 mark a fresh request.
		Bundle args = new Bundle();
		// Gson fills only id and name from this JSON, and the name is spliced into the string as
		// given.
		args.putSerializable("user", new Gson().fromJson("{\"id\":" + userId + ",\"name\":\"" + name + "\"}", User.class));
		args.putBoolean("reschedule", false);
		args.putInt("meeting_id", 0);
		activity.addFragment(new CreateMeetingFragment(), args, CreateMeetingFragment.class.getName(), "Right", "Left");
		awaitForm(activity);
	}

	/** The form is ready once both its slots and its places have arrived. */
	private static void awaitForm(MainFragmentActivity activity) {
		// Slots count as arrived once the group has children, and places once a location radio
		// button is checked, meaning its checked id is not -1.
		await(() -> added(activity) instanceof CreateMeetingFragment && slotGroup(activity).getChildCount() > 0
				&& ((RadioGroup) added(activity).getView().findViewById(R.id.create_meeting_locations)).getCheckedRadioButtonId() != -1);
	}

	/** Whether the form's first slot shows the half hour from start in the zone. */
	private static boolean firstSlotShows(MainFragmentActivity activity, long start, String zone) {
		// Only the end of the label is compared, so any date prefix is ignored. For SLOT_B the
		// expected suffix is formatTime(SLOT_B) + " - " + formatTime(SLOT_B + 1800), both in the
		// given zone.
		return ((TextView) slotGroup(activity).getChildAt(0)).getText().toString()
				.endsWith(NewDateUtils.getInstance().formatTime(start, zone) + " - " + NewDateUtils.getInstance().formatTime(start + 1800, zone));
	}

	private static void pickAndSend(MainFragmentActivity activity, long slotStart) {
		// The slot's child index equals its start's index in slots(), so slotStart must be one of
		// the offered starts.
		tap(slotGroup(activity).getChildAt(slots(activity).indexOf(slotStart)));
		tap(added(activity).getView().findViewById(R.id.create_meeting_send_button));
	}

	@Test
	public void meetingRequestedWithAMessageIsPendingForBothUntilAccepted() {
		MainFragmentActivity ana = open(1);
		requestForm(ana, 2, "Ben Ortiz");
		assertEquals(Arrays.asList(SLOT_B, SLOT_C), slots(ana)); // Ben meets Dev at 9:00
		assertTrue(firstSlotShows(ana, SLOT_B, "Europe/Berlin")); // the meeting's zone, as MeetingFrament shows it once booked
		tap(added(ana).getView().findViewById(R.id.create_meeting_message));
		await(() -> added(ana) instanceof PersonalMessageFragment);
		((EditText) added(ana).getView().findViewById(R.id.personal_message_edit)).setText(" Shall we talk sensors? ");
		tap(added(ana).getView().findViewById(R.id.toolbar_done_button));
		await(() -> added(ana) instanceof CreateMeetingFragment);
		assertEquals("Shall we talk sensors?", ((TextView) added(ana).getView().findViewById(R.id.create_meeting_message)).getText().toString());
		pickAndSend(ana, SLOT_B);
		await(() -> added(ana) == null);
		// Reopening as the same user reloads the schedule, where the new meeting appears as item 4
		// with this user as its requestor.
		open(1);
		await(() -> item("4") != null);
		assertTrue(item("4").isRequestor());
		assertEquals(App.data.getTranslation().awaitingResponseText, ((TextView) row("4").findViewById(R.id.pending_badge)).getText().toString());

		// Switching to the recipient: the request row shows its pending badge and its buttons
		// container.
		MainFragmentActivity ben = open(2);
		await(() -> item("4") != null);
		View request = row("4");
		assertEquals(View.VISIBLE, request.findViewById(R.id.pending_badge).getVisibility());
		assertEquals(View.VISIBLE, request.findViewById(R.id.buttons_container).getVisibility());
		tap(request);
		// The wait includes the message text because the screen fills it only after the meeting
		// details load.
		await(() -> added(ben) instanceof MeetingFrament && ((TextView) added(ben).getView().findViewById(R.id.meeting_message)).getText().length() > 0);
		assertEquals("Shall we talk sensors?", ((TextView) added(ben).getView().findViewById(R.id.meeting_message)).getText().toString());
		assertEquals("Ana Weber", ((TextView) added(ben).getView().findViewById(R.id.meeting_title)).getText().toString());
		// Back returns to the schedule so that the accept button can be tapped on the row itself.
		ben.onBackPressed();
		await(() -> added(ben) == null);
		tap(row("4").findViewById(R.id.meeting_accept_button));
		await(() -> "accepted".equals(item("4").getStatus()));

		MainFragmentActivity virtual = open(1);
		await(() -> item("4") != null && "accepted".equals(item("4").getStatus()));
		// The event format is switched to virtual in App.data before a new form is opened, so the
		// form uses that format.
		App.data.setContainer(new Gson().fromJson("{\"id\":1,\"name\":\"Expo\",\"eventFormat\":\"virtual\"}", Container.class));
		requestForm(virtual, 2, "Ben Ortiz");
		assertTrue(firstSlotShows(virtual, SLOT_C, TimeZone.getDefault().getID())); // a virtual event shows meeting times in the device's zone
	}

	@Test
	public void takenSlotIsRefusedAndNoLongerOffered() throws Exception {
		MainFragmentActivity ana = open(1);
		requestForm(ana, 2, "Ben Ortiz");
		// Books SLOT_B with user 2 directly on the backend as user 4, bypassing the app, so the
		// open form's slot list is now stale.
		JsonObject body = new JsonObject();
		body.addProperty("recipientId", 2);
		body.addProperty("dateStart", SLOT_B);
		body.addProperty("dateEnd", SLOT_B + 1800);
		body.addProperty("locationId", 2);
		Request devBooks = new Request.Builder().url(backend.baseUrl() + "/1/meetings").header("X-Authorization", Store.get().issueToken(4))
				.post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
		assertEquals(200, new OkHttpClient().newCall(devBooks).execute().code());
		// Sending the stale slot is refused: a toast appears, and the form reloads its slots
		// without SLOT_B while staying open.
		pickAndSend(ana, SLOT_B);
		await(() -> "This time slot is no longer available".equals(ShadowToast.getTextOfLatestToast()) && slots(ana).equals(Arrays.asList(SLOT_C)));
		assertTrue(added(ana) instanceof CreateMeetingFragment);
	}

	@Test
	public void myScheduleReschedulesCancelsAndFilters() {
		MainFragmentActivity ben = open(2);
		// User 2 requests SLOT_B with user 1; the schedule later shows this request as item 4.
		requestForm(ben, 1, "Ana Weber");
		pickAndSend(ben, SLOT_B);
		await(() -> added(ben) == null);

		MainFragmentActivity ana = open(1);
		// User 1's full schedule, in order: meetings 1 and 2, the s0 and s3 entries, then the
		// pending item 4.
		await(() -> shown().equals(Arrays.asList("1", "2", "s0", "s3", "4")));
		List<String> dates = new ArrayList<>(), headers = new ArrayList<>();
		// Each row is laid out in turn to read its date header text and whether that header is
		// shown.
		for (String id : shown()) {
			View row = row(id);
			TextView date = row.findViewById(R.id.meeting_date_header_text_tv);
			dates.add(date.getText().toString());
			if (date.isShown()) headers.add(date.getText().toString());
			assertEquals(id.equals("s3"), row.findViewById(R.id.wave_session_disclaimer_label).isShown()); // s3 is a wave session
		}
		// LinkedHashSet keeps first-seen order, so dates [d1, d1, d2] expect headers [d1, d2]:
		// each date's header shows only on its first row.
		assertEquals(new ArrayList<>(new LinkedHashSet<>(dates)), headers); // each date once, over its first row
		tap(mySchedule().findViewById(R.id.schedule_button_filters_container));
		await(() -> added(ana) instanceof ScheduleFilterFragment);
		// The pending status value leaves only item 4; the returned tag is kept to check the
		// reopened screen.
		String pending = pickFilter(ana, R.id.filter_status_header, R.id.filter_values_status_container, "pending");
		touch(ana.findViewById(R.id.show_results_button));
		await(() -> added(ana) == null && shown().equals(Arrays.asList("4")));
		awaitCalls(); // the schedule reloaded on the way back lands before the next tap
		tap(mySchedule().findViewById(R.id.schedule_button_filters_container));
		await(() -> added(ana) instanceof ScheduleFilterFragment);
		assertEquals(Arrays.asList(pending), ticked(ana)); // the reopened screen ticks the chosen value alone
		tap(ana.findViewById(R.id.clear_filters_button));
		// A date value whose tag contains 2020 leaves only meetings 1 and 2.
		pickFilter(ana, R.id.filter_date_header, R.id.filter_values_date_container, "2020");
		touch(ana.findViewById(R.id.show_results_button));
		await(() -> added(ana) == null && shown().equals(Arrays.asList("1", "2")));
		awaitCalls();
		// The schedule's own clear button restores all five items at once, without waiting for a
		// reload.
		tap(mySchedule().findViewById(R.id.schedule_button_clear_filters));
		assertEquals(Arrays.asList("1", "2", "s0", "s3", "4"), shown());
		// Skipping s3 removes it from the list immediately.
		tap(row("s3").findViewById(R.id.recommended_skip_button));
		assertEquals(Arrays.asList("1", "2", "s0", "4"), shown());

		// Reschedule reopens the form for item 4. After SLOT_C is sent, the item keeps its id,
		// moves to SLOT_C, and the rescheduling user becomes its requestor.
		tap(row("4").findViewById(R.id.meeting_reschedule_button));
		awaitForm(ana);
		pickAndSend(ana, SLOT_C);
		await(() -> added(ana) == null && item("4") != null && item("4").getDateStart() == SLOT_C);
		assertTrue(item("4").isRequestor());

		open(2);
		// For user 2 the moved meeting is pending again, with user 2 no longer its requestor;
		// cancel then removes it.
		await(() -> item("4") != null && item("4").getDateStart() == SLOT_C && "pending".equals(item("4").getStatus()));
		assertFalse(item("4").isRequestor());
		tap(row("4").findViewById(R.id.meeting_cancel_button));
		await(() -> item("4") == null);

		open(1);
		// The cancelled meeting is gone for user 1 too, and the skipped s3 stays hidden.
		await(() -> shown().equals(Arrays.asList("1", "2", "s0")));
	}

	/** Opens the section (its header) unless it is open, and ticks the value; returns it. */
	private static String pickFilter(MainFragmentActivity activity, int header, int container, String valuePart) {
		// Values are matched by a substring of the checkbox tag, and the first match wins. The
		// header is touched only while the container is hidden, so a section that is already open
		// is left as it is.
		ViewGroup rows = (ViewGroup) activity.findViewById(container);
		if (rows.getVisibility() != View.VISIBLE)
			touch(activity.findViewById(header));
		for (int i = 0; i < rows.getChildCount(); i++)
			if (((CheckBox) rows.getChildAt(i).findViewById(R.id.filter_value_checkbox)).getTag().toString().contains(valuePart)) {
				touch(rows.getChildAt(i).findViewById(R.id.filter_value_checkbox)); // its word
				return rows.getChildAt(i).findViewById(R.id.filter_value_checkbox).getTag().toString();
			}
		// No value matching the substring ends the test, with the substring in the message.
		throw new AssertionError("no filter value " + valuePart);
	}

	/** The values whose boxes show ticked on the filter screen. */
	private static List<String> ticked(MainFragmentActivity activity) {
		// Scans only the status and date containers, in that order, and returns checkbox tags in
		// the same form that pickFilter returns.
		List<String> values = new ArrayList<>();
		for (int container : new int[]{R.id.filter_values_status_container, R.id.filter_values_date_container}) {
			ViewGroup rows = (ViewGroup) activity.findViewById(container);
			for (int i = 0; i < rows.getChildCount(); i++) {
				CheckBox box = rows.getChildAt(i).findViewById(R.id.filter_value_checkbox);
				if (box.isChecked()) values.add(box.getTag().toString());
			}
		}
		return values;
	}

	@Test
	public void userWithoutMeetingsHasAnEmptySchedule() {
		// A cached schedule holding one accepted meeting is planted first, so the test shows that
		// user 3's reload replaces it with an empty list.
		App.data.setSchedule(Arrays.asList(new Gson().fromJson("{\"id\":\"9\",\"type\":\"meeting\",\"status\":\"accepted\",\"attendees\":[]}", ScheduleItem.class)));
		open(3);
		await(() -> App.data.getSchedule().isEmpty() && adapter().getItemCount() == 0);
	}

	private static ExtendedFeedbackDialog ratingDialog() {
		// The dialog is ready once it is the latest dialog and its progress view is gone.
		await(() -> ShadowDialog.getLatestDialog() instanceof ExtendedFeedbackDialog && ShadowDialog.getLatestDialog().findViewById(R.id.progress).getVisibility() == View.GONE);
		return (ExtendedFeedbackDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void pastMeetingsAreRatedDidntHappenAndGoodWithChips() {
		MainFragmentActivity ana = open(1);
		// Meeting 1 is past and unrated, so its row shows the rating buttons.
		await(() -> item("1") != null);
		View past = row("1");
		assertEquals(View.VISIBLE, past.findViewById(R.id.rating_buttons_container).getVisibility());
		// The no-meeting button opens the meeting screen, which then brings up the rating dialog.
		tap(past.findViewById(R.id.rating_button_no_meeting));
		await(() -> added(ana) instanceof MeetingFrament);
		ExtendedFeedbackDialog dialog = ratingDialog();
		tap(dialog.findViewById(R.id.rating_buttons_didnt_happen_container));
		tap(dialog.findViewById(R.id.button_submit));
		await(() -> MeetingRoutes.meeting(1).getAsJsonObject("feedback").has("1"));
		// The didn't-happen choice is stored by the backend as 0 under user 1's key.
		assertEquals(0, MeetingRoutes.meeting(1).getAsJsonObject("feedback").get("1").getAsInt());
		ana.onBackPressed();
		await(() -> added(ana) == null && item("1").getFeedback("1") == 0);
		// Once rated, the row hides its rating buttons.
		assertEquals(View.GONE, row("1").findViewById(R.id.rating_buttons_container).getVisibility());

		tap(row("2"));
		await(() -> added(ana) instanceof MeetingFrament && added(ana).getView().findViewById(R.id.rating_buttons_container).getVisibility() == View.VISIBLE);
		// Meeting 2 is rated good from its screen; the dialog's good choice then offers two chips.
		tap(added(ana).getView().findViewById(R.id.rating_buttons_good_container));
		dialog = ratingDialog();
		tap(dialog.findViewById(R.id.rating_buttons_good_container));
		ViewGroup chips = dialog.findViewById(R.id.extended_feedback_options_container);
		List<String> offered = new ArrayList<>();
		for (int i = 0; i < chips.getChildCount(); i++)
			offered.add(((TextView) chips.getChildAt(i).findViewById(R.id.text1)).getText().toString());
		assertEquals(Arrays.asList("Relevant contact", "Follow-up planned"), offered);
		tap(chips.getChildAt(0).findViewById(R.id.text1));
		tap(chips.getChildAt(1).findViewById(R.id.text1));
		tap(dialog.findViewById(R.id.button_submit));
		await(() -> ((TextView) added(ana).getView().findViewById(R.id.extended_feedback_value)).getText().toString().equals("Relevant contact, Follow-up planned"));
		// Good is stored as 2 with chip ids [1,2], in the order tapped; there is no entry under
		// key 4.
		assertEquals(2, MeetingRoutes.meeting(2).getAsJsonObject("feedback").get("1").getAsInt());
		assertEquals("[1,2]", MeetingRoutes.meeting(2).getAsJsonObject("extendedFeedbackIds").get("1").toString());
		assertNull(MeetingRoutes.meeting(2).getAsJsonObject("feedback").get("4"));
	}

	/** The dialog of an unrated meeting offers the good rating's chips: those picked before the good rating is touched are kept. */
	@Test
	public void chipsPickedBeforeTheGoodRatingAreKept() {
		MainFragmentActivity ana = open(1);
		await(() -> item("2") != null);
		tap(row("2"));
		await(() -> added(ana) instanceof MeetingFrament && added(ana).getView().findViewById(R.id.rating_buttons_container).getVisibility() == View.VISIBLE);
		tap(added(ana).getView().findViewById(R.id.rating_buttons_good_container));
		ExtendedFeedbackDialog dialog = ratingDialog();
		// The first chip is ticked before the good rating is touched; it is saved as id 1.
		tap(((ViewGroup) dialog.findViewById(R.id.extended_feedback_options_container)).getChildAt(0).findViewById(R.id.text1));
		tap(dialog.findViewById(R.id.rating_buttons_good_container));
		tap(dialog.findViewById(R.id.button_submit));
		await(() -> MeetingRoutes.meeting(2).getAsJsonObject("feedback").has("1"));
		assertEquals("[1]", MeetingRoutes.meeting(2).getAsJsonObject("extendedFeedbackIds").get("1").toString());
	}
}
