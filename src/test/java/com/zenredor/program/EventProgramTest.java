/*
 * Drives the schedule tab of the main activity for user 1 at a virtual event, with sessions,
 * schedules and ratings served by the backend store. Each test first calls openProgram, which
 * loads translations, builds the activity, closes the first-visit overlay and keeps the program
 * view that list, rowAt, rows, pickDate and row search. Rows are read only after idleFrames has
 * let layout run, and row picks dates one at a time, so calling it changes the selected date. The
 * tests cover headers per day, search and a track filter, the two-session schedule limit, and the
 * details screen's speakers, sponsor and rating.
 */
package com.zenredor.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.fragments.EventFilterFragment;
import com.zenredor.fragments.ScheduleFragment;
import com.zenredor.fragments.SessionDetailsFragment;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.UserLogged;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import backend.ProgramRoutes;
import backend.Store;

/** The schedule tab's program: browse, search, filter, add and remove, and session details. */
@RunWith(RobolectricTestRunner.class)
public class EventProgramTest extends AppTest {

	/**
	 * Set in openProgram and read by close; stays null if a test fails before the activity is
	 * built.
	 */
	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity activity;
	/**
	 * Root view of the event program child fragment; every list lookup searches under it.
	 */
	private View program;

	/** Ana (user 1) of a virtual event opens the schedule tab's event program. */
	private void openProgram() {
		Gson gson = new Gson();
		// The token comes from the store for user 1, so the app's calls for this user are
		// accepted.
		App.getInstance().setUser(gson.fromJson("{\"id\":1,\"currentContainerId\":1,\"accessToken\":\"" + Store.get().issueToken(1) + "\"}", UserLogged.class));
		App.data.setContainer(gson.fromJson("{\"id\":1,\"name\":\"Expo\",\"eventFormat\":\"virtual\"}", Container.class));
		Properties.getInstance().SWIPES_ENABLED = true;
		FileDownloadingEndpoint.downloadTranslations();
		// Translations must be loaded before the activity is built, since the screens read their
		// texts from them.
		await(() -> App.data.getTranslation().scheduleSearchHint != null);
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = controller.get();
		touch(activity.findViewById(R.id.menu_tab_2));
		View schedule = ScheduleFragment.getInstance().getView();
		// The program button appears only once the schedule has loaded; touching it earlier would
		// not open the program.
		await(() -> schedule.findViewById(R.id.event_program_button).getVisibility() == View.VISIBLE);
		// The first visit's overlay passes no touch to the schedule beneath; its close button closes it.
		View overlay = activity.findViewById(R.id.menu_schedule_overlay);
		// Touching the overlay and its My schedule button must leave the switcher on child 0 (My
		// schedule) until overlay_button hides the overlay.
		touch(overlay);
		touch(overlay.findViewById(R.id.overlay_my_schedule_button));
		assertEquals(0, ((ViewSwitcher) schedule.findViewById(R.id.view_switcher)).getDisplayedChild());
		touch(overlay.findViewById(R.id.overlay_button));
		assertEquals(View.GONE, overlay.getVisibility());
		touch(schedule.findViewById(R.id.event_program_button));
		// The program is a child fragment of the schedule fragment, so the activity's own fragment
		// manager cannot find it.
		program = ScheduleFragment.getInstance().getChildFragmentManager().findFragmentById(R.id.event_program_fragment).getView();
		// Runs the posted work once more so the program's lists are populated before a test reads
		// them.
		await(() -> true);
	}

	@After
	public void close() {
		// Skips teardown when setup never built the activity or the activity is already destroyed,
		// so the teardown itself does not fail.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	private RecyclerView list(int id) {
		return (RecyclerView) program.findViewById(id);
	}

	/** Lets the looper's clock move on, so layout passes run. */
	private static void idleFrames() {
		await(() -> true);
		// Moves the paused main looper's clock 100 ms ahead, so delayed layout and scroll work
		// runs.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The session row at the position, scrolled into view. */
	private View rowAt(int position) {
		RecyclerView sessions = list(R.id.sessions_recycler);
		sessions.scrollToPosition(position);
		idleFrames();
		// A holder exists only for a laid-out position; without the idle after scrolling this
		// returns null and the call throws.
		return sessions.findViewHolderForAdapterPosition(position).itemView;
	}

	private List<String> rows() {
		idleFrames();
		List<String> titles = new ArrayList<>();
		// Each title is read through rowAt, which scrolls to the row first, so rows beyond the
		// first screen are read too.
		for (int i = 0; i < list(R.id.sessions_recycler).getAdapter().getItemCount(); i++)
			titles.add(((TextView) rowAt(i).findViewById(R.id.title)).getText().toString());
		return titles;
	}

	private void pickDate(int index) {
		idleFrames();
		// Scrolls first so the date cell has a holder before it is clicked; the idle after the
		// click lets the session list refresh.
		list(R.id.calendar_recycler).scrollToPosition(index);
		idleFrames();
		list(R.id.calendar_recycler).findViewHolderForAdapterPosition(index).itemView.performClick();
		idleFrames();
	}

	/** Picks the date that holds the session and returns its row. */
	private View row(String name) {
		// Tries the dates from the first onward and leaves the matching date selected; a name
		// found on no date raises the AssertionError below.
		for (int d = 0; d < list(R.id.calendar_recycler).getAdapter().getItemCount(); d++) {
			pickDate(d);
			int at = rows().indexOf(name);
			if (at >= 0)
				return rowAt(at);
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Truncates epoch seconds to the local calendar date; clear() zeroes the time fields, so
	 * sessions on the same date give equal map keys. For example, in a UTC default zone both 1000
	 * and 50000 seconds map to 1 January 1970.
	 */
	private static Calendar day(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000L);
		Calendar d = Calendar.getInstance();
		d.clear();
		d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		return d;
	}

	@Test
	public void programShowsEachDaysSessionsUnderTheirHeadersInTheDeviceZone() {
		openProgram();
		View schedule = ScheduleFragment.getInstance().getView();
		assertEquals(View.VISIBLE, schedule.findViewById(R.id.timezone_container).getVisibility());
		assertEquals(TimeZone.getDefault().getID(), ((TextView) schedule.findViewById(R.id.timezone_value)).getText().toString());

		// The days of the program's sessions in the device zone (the event is virtual), in date order.
		Map<Calendar, List<EventProgramItem>> days = new LinkedHashMap<>();
		// The expected lists are built from the app's own filtered program, grouped by date in the
		// order its items come.
		List<EventProgramItem> all = App.data.filterEventProgram();
		assertEquals(5, all.size());
		for (EventProgramItem item : all)
			days.computeIfAbsent(day(item.getDateStart()), k -> new ArrayList<>()).add(item);
		// One calendar cell for each distinct date.
		assertEquals(days.size(), list(R.id.calendar_recycler).getAdapter().getItemCount());

		// Seconds, the same unit as the sessions' start and end times.
		long now = System.currentTimeMillis() / 1000L;
		int d = 0;
		for (List<EventProgramItem> sessions : days.values()) {
			pickDate(d++);
			RecyclerView list = list(R.id.sessions_recycler);
			StickyRecyclerHeadersAdapter headers = (StickyRecyclerHeadersAdapter) list.getAdapter();
			List<String> names = new ArrayList<>();
			for (int i = 0; i < sessions.size(); i++) {
				EventProgramItem s = sessions.get(i);
				names.add(s.getName());
				// A session that has ended gets no header, one that has started gets "happening
				// now", and one still ahead gets "coming up next". With now at 1000, a session
				// from 900 to 1100 is happening now, one from 1200 to 1300 is coming up next, and
				// one from 800 to 900 has none.
				String expected = s.getDateEnd() < now ? null : s.getDateStart() > now ? "Schedule coming up next" : "Schedule header happening now";
				// A negative header id means the row carries no header.
				assertEquals(expected == null, headers.getHeaderId(i) < 0);
				if (expected != null) {
					RecyclerView.ViewHolder h = headers.onCreateHeaderViewHolder(list);
					headers.onBindHeaderViewHolder(h, i);
					assertEquals(expected, ((TextView) h.itemView.findViewById(R.id.item_header_text_tv)).getText().toString());
					assertEquals(PixelFormat.OPAQUE, h.itemView.getBackground().getOpacity()); // the pinned header hides the row beneath
				}
			}
			// The rows on the selected date must be these sessions in this order.
			assertEquals(names, rows());
			for (int i = 0; i < names.size(); i++) // the stand-in's wave session is the food trade panel
				assertEquals(names.get(i).equals("Food trade panel"), rowAt(i).findViewById(R.id.wave_session_disclaimer_label).isShown());
		}

		// Back to My schedule, then the home feed's agenda action: the program as a screen of its own, under the card's title.
		// The program came after the tab was built (openProgram awaits it): the open tab's word shows white on its filled background.
		Button mine = schedule.findViewById(R.id.my_schedule_button);
		touch(mine);
		assertEquals(0, ((ViewSwitcher) schedule.findViewById(R.id.view_switcher)).getDisplayedChild());
		assertTrue(mine.getBackground() != null && mine.getCurrentTextColor() == Color.WHITE);
		// The same program opened from the feed is its own screen: the switcher shows child 1, the
		// program, with the schedule toolbar hidden.
		activity.showEventProgramScreen("Agenda");
		await(() -> added(activity) instanceof ScheduleFragment);
		View agenda = added(activity).getView();
		assertEquals("Agenda", ((TextView) agenda.findViewById(R.id.top_toolbar_title)).getText().toString());
		assertEquals(1, ((ViewSwitcher) agenda.findViewById(R.id.view_switcher)).getDisplayedChild());
		assertEquals(View.GONE, agenda.findViewById(R.id.schedule_toolbar).getVisibility());
	}

	@Test
	public void searchFindsSessionsByWordShowsAnEmptyStateAndATrackFilterNarrows() {
		openProgram();
		// Rows of the date selected on opening, kept to check that cancelling the search restores
		// them.
		List<String> day = rows();
		program.findViewById(R.id.schedule_button_search_container).performClick();
		EditText search = program.findViewById(R.id.schedule_search_edit);
		search.setText("robotics");
		assertEquals(Collections.singletonList("Opening keynote"), rows());
		// With results, the empty-state overlay stays hidden.
		assertEquals(View.GONE, program.findViewById(R.id.schedule_search_overlay).getVisibility());
		search.setText("zebras");
		assertEquals(Collections.emptyList(), rows());
		View nothingFound = program.findViewById(R.id.schedule_search_overlay);
		// A positive height proves the overlay was laid out, not only made visible.
		assertTrue(nothingFound.isShown() && nothingFound.getHeight() > 0);
		assertEquals(Collections.singletonList("No session found"), texts(nothingFound, new ArrayList<>()));
		touch(program.findViewById(R.id.schedule_search_cancel_button));
		// Cancelling clears the search and brings back the list that was shown before it.
		assertEquals(day, rows()); // the day's list is back

		program.findViewById(R.id.schedule_button_filters_container).performClick();
		await(() -> added(activity) instanceof EventFilterFragment);
		View filter = added(activity).getView();
		View track = null;
		ViewGroup tracks = filter.findViewById(R.id.filter_values_track_container);
		// Keeps the last track row labelled "Workshops"; if none has that label, track stays null
		// and the touch below throws.
		for (int i = 0; i < tracks.getChildCount(); i++)
			if ("Workshops".equals(((TextView) tracks.getChildAt(i).findViewById(R.id.filter_value_checkbox)).getText().toString()))
				track = tracks.getChildAt(i);
		for (int header : new int[]{R.id.filter_track_header, R.id.filter_location_header, R.id.filter_date_header})
			touch(filter.findViewById(header)); // every section open
		touch(track.findViewById(R.id.filter_value_checkbox)); // its word
		touch(filter.findViewById(R.id.show_results_button));
		await(() -> added(activity) == null);
		// The filter result spans dates, so both workshops are listed and the date strip is
		// hidden.
		assertEquals(Arrays.asList("Sensor workshop", "Design sprint"), rows());
		assertEquals(View.GONE, program.findViewById(R.id.calendar_recycler).getVisibility());
	}

	@Test
	public void addingAndRemovingChangeTheUsersScheduleAndPastTheLimitTheMessageShows() {
		openProgram();
		// The first tap is on the icon and the later ones on its container; either one toggles the
		// session.
		touch(row("Opening keynote").findViewById(R.id.calendar_icon));
		// Waits on the store's schedule for user 1, since the app saves the change through the
		// server.
		await(() -> ProgramRoutes.schedule(1).contains("s1"));
		awaitCalls(); // the app has the answer too before the next tap reads it
		// The row is looked up again because the list may have rebound its views after the change.
		row("Opening keynote").findViewById(R.id.calendar_icon_container).performClick();
		await(() -> !ProgramRoutes.schedule(1).contains("s1"));
		awaitCalls();

		row("Opening keynote").findViewById(R.id.calendar_icon_container).performClick();
		await(() -> ProgramRoutes.schedule(1).contains("s1"));
		awaitCalls();
		row("Sensor workshop").findViewById(R.id.calendar_icon_container).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The store's schedule already holds s0, so adding s1 reaches the limit of 2, and Sensor
		// workshop is refused with this message.
		assertEquals("You can add at most 2 sessions to your schedule.", ShadowToast.getTextOfLatestToast());
		// The refused add leaves the schedule as it was, s0 and s1 in that order.
		assertEquals(Arrays.asList("s0", "s1"), new ArrayList<>(ProgramRoutes.schedule(1)));
	}

	@Test
	public void detailsShowSpeakersAndSponsorAndARatingIsStored() {
		openProgram();
		row("Sensor workshop").performClick();
		await(() -> added(activity) instanceof SessionDetailsFragment);
		View details = added(activity).getView();
		ViewGroup speakers = details.findViewById(R.id.speakers_container);
		// Speakers arrive after the screen opens, so the test waits for both rows before reading
		// them.
		await(() -> speakers.getChildCount() == 2);
		assertEquals("Ben Ortiz", ((TextView) speakers.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("Founder at Patel Foods", ((TextView) speakers.getChildAt(1).findViewById(R.id.info)).getText().toString());
		assertEquals(View.GONE, details.findViewById(R.id.session_sponsor_container).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.location_icon_arrow).getVisibility()); // a session without a place
		touch(details.findViewById(R.id.downloadable_content_text));
		Intent content = started(activity);
		// The content link is passed to the started activity as its url and title extras.
		assertEquals("https://expo.example.com/sensor-kit.pdf", content.getStringExtra("url"));
		assertEquals("Get session content", content.getStringExtra("title"));
		activity.onBackPressed();
		await(() -> added(activity) == null);

		row("Opening keynote").performClick();
		await(() -> added(activity) instanceof SessionDetailsFragment);
		View keynote = added(activity).getView();
		await(() -> keynote.findViewById(R.id.session_sponsor_container).getVisibility() == View.VISIBLE);
		assertEquals("Acme Robotics", ((TextView) keynote.findViewById(R.id.session_sponsor_name)).getText().toString());
		touch(keynote.findViewById(R.id.session_sponsor_name));
		await(() -> added(activity) instanceof ThingPopupFragment && added(activity).getView() != null);
		// The sponsor opens the popup for sponsor user 501, then the title fills in once it has
		// loaded.
		assertEquals(501L, added(activity).getArguments().getLong("USER_ID"));
		await(() -> "Acme Robotics".equals(((TextView) added(activity).getView().findViewById(R.id.thing_popup_title)).getText().toString()));
		// The first back closes the sponsor popup, the second the details screen.
		activity.onBackPressed();
		activity.onBackPressed();
		await(() -> added(activity) == null);

		row("Welcome breakfast").performClick();
		await(() -> added(activity) instanceof SessionDetailsFragment);
		View past = added(activity).getView();
		// Welcome breakfast is a past session, so its details offer the rating buttons.
		await(() -> past.findViewById(R.id.rating_buttons_container).getVisibility() == View.VISIBLE);
		// This tap opens a dialog; its own good button, touched next, sends the rating.
		touch(past.findViewById(R.id.rating_buttons_good_text));
		idleFrames();
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.rating_buttons_good_text));
		// The good rating is stored as 2 for user 1 and session s0.
		await(() -> Integer.valueOf(2).equals(ProgramRoutes.rating(1, "s0")));
	}
}
