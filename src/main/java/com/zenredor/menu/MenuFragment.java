/*
 * Builds the main screen's pager and tab bar and keeps the live instance in a static field,
 * through which the static setters switch page and show or hide the notification and meeting dots
 * from anywhere; each setter does nothing while no view exists. Creating the view also starts the
 * event program load and, when swipes are off, the home feed load. onPageSelected notifies
 * BasePagerFragment pages and handles the schedule overlay and the notifications read time. The
 * bus subscription lives only between onStart and onStop.
 */
package com.zenredor.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.base.BasePagerFragment;
import com.zenredor.eventbus.action.ActionCloseFirstTimeScheduleOverlayEvent;
import com.zenredor.networking.EventProgramEndpoint;
import com.zenredor.networking.HomeFeedEndpoint;
import com.zenredor.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen's five tabs: Swipe (swiping on) or Home feed (swiping off), Chats, Schedule,
 * Notifications and More, in a pager above a tab bar.
 */
public class MenuFragment extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * Indexed in step with TAB_IDS; with swipes on, position 0 is labelled Swipe instead.
	 */
	private static final String[] TAB_TITLES = {"Home", "Chats", "Schedule", "Notifications", "More"};
	private static final int[]    TAB_IDS    = {R.id.menu_tab_0, R.id.menu_tab_1, R.id.menu_tab_2, R.id.menu_tab_3, R.id.menu_tab_4};

	/**
	 * Set in onCreateView and cleared in onDestroyView only if it still points at this fragment,
	 * so destroying an old instance never clears a newer one.
	 */
	private static MenuFragment instance;

	private ViewPager                  viewPager;
	private FragmentStatePagerAdapter  adapter;
	private View                       notificationsIndicator;
	private View                       meetingIndicator;
	private View                       scheduleOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.menu_view_pager);
		notificationsIndicator = view.findViewById(R.id.menu_notifications_indicator);
		meetingIndicator = view.findViewById(R.id.menu_meeting_indicator);
		scheduleOverlay = view.findViewById(R.id.menu_schedule_overlay);
		new OverlayController(scheduleOverlay);

		boolean swipes = Properties.getInstance().SWIPES_ENABLED;
		adapter = swipes ? new MenuPagerAdapter(getChildFragmentManager()) : new UserfeedMenuPagerAdapter(getChildFragmentManager());
		// A limit of 4 keeps up to four pages on each side alive, which for positions 0 to 4, the
		// five tabs, means no page is destroyed when switching.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);

		for (int i = 0; i < TAB_IDS.length; i++) {
			// The anonymous listener can capture only final or effectively final locals, so each
			// pass gets its own copy of i.
			final int position = i;
			TextView tab = (TextView) view.findViewById(TAB_IDS[i]);
			tab.setText(i == 0 && swipes ? "Swipe" : TAB_TITLES[i]);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
		}
		if (!swipes)
			HomeFeedEndpoint.getHomeFeed();
		// Runs on every view creation, so returning to this screen reloads the event program.
		EventProgramEndpoint.getInstance().loadEventProgram();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (instance == this)
			instance = null;
	}

	public static void setCurrentPage(int page) {
		if (instance != null && instance.viewPager != null)
			instance.viewPager.setCurrentItem(page);
	}

	public static void toggleNotificationsIndicator(boolean show) {
		if (instance != null && instance.notificationsIndicator != null)
			instance.notificationsIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public static void toggleMeetingIndicator(boolean show) {
		if (instance != null && instance.meetingIndicator != null)
			instance.meetingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public Fragment getMenuViewPagerItem(int position) {
		return adapter.getItem(position);
	}

	/** Takes the tutorial off the main screen once its cards are done. */
	public void removeTutorial() {
		Fragment tutorial = getChildFragmentManager().findFragmentById(R.id.menu_tutorial_container);
		// commitAllowingStateLoss lets the removal run even after the state is saved, at the cost
		// that it can be lost if that state is restored.
		if (tutorial != null)
			getChildFragmentManager().beginTransaction().remove(tutorial).commitAllowingStateLoss();
	}

	@Override
	public void onPageSelected(int position) {
		Fragment fragment = adapter.getItem(position);
		// Only an attached BasePagerFragment is told; other pages and detached fragments are
		// skipped.
		if (fragment instanceof BasePagerFragment && fragment.isAdded())
			((BasePagerFragment) fragment).onPageSelected();
		// The schedule tab explains itself once, until its overlay is closed.
		scheduleOverlay.setVisibility(position == 2 && App.data.isFirstTimeOnMeetings() ? View.VISIBLE : View.GONE);
		// The notifications are read once seen: the dot comes back only for newer ones.
		if (position == 3) {
			// Selecting tab 3 through setCurrentPage passes through here too, so it also marks
			// notifications read.
			App.data.setLastNotificationsReadTime(System.currentTimeMillis());
			toggleNotificationsIndicator(false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Delivered on the main thread because it changes a view, whatever thread posted the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onScheduleOverlayClosed(ActionCloseFirstTimeScheduleOverlayEvent event) {
		scheduleOverlay.setVisibility(View.GONE);
	}
}
