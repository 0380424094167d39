package com.zenredor;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.click2connect.Click2ConnectDelegate;
import com.zenredor.eventbus.BackPressedEvent;
import com.zenredor.eventbus.action.ActionOpenEventProgramEvent;
import com.zenredor.fragments.BarcodeScanPDF417Fragment;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.ProfileQRCodeFragment;
import com.zenredor.fragments.ScheduleFragment;
import com.zenredor.menu.MenuFragment;
import com.zenredor.menu.chat.ChatFragment;
import com.zenredor.menu.chat.list.ChatListFragment;
import com.zenredor.menu.profile.LogoutDialogFragment;
import com.zenredor.menu.swipe.Community.CommunityFilterDialogFragment;
import com.zenredor.menu.swipe.Community.CommunityProfileDialogFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.Constants;
import com.zenredor.util.Properties;
import com.zenredor.util.WebviewActivity;
import com.zenredor.util.communities.TileButtonListViewFragment;
import com.zenredor.util.retrofit.models.ChatItem;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.userfeed.UserfeedItem;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen, where every login ends: the tabs of MenuFragment, with screens added over them
 * by addFragment and taken off again by back.
 */
public class MainFragmentActivity extends BaseActivityNew implements LogoutDialogFragment.LogoutListener {

	private static MainFragmentActivity instance;
	/** Click2Connect runs from the main screen's start for the signed-in user until that user is dropped. */
	private static Click2ConnectDelegate click2Connect;

	private MenuFragment menuFragment;

	public static MainFragmentActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main_fragment);
		menuFragment = new MenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_fragment_container, menuFragment).commitNow();
		if (click2Connect == null && App.getInstance().hasUser())
			click2Connect = new Click2ConnectDelegate();
		openReferredCommunity();
		// A tapped notification (DeeplinkingHandlerActivity) opens what its type names.
		long id = getIntent().getLongExtra(Constants.BUNDLE_ID, -1);
		switch (getIntent().getIntExtra(Constants.BUNDLE_DEEPLINK_TYPE, -1)) {
			case Constants.BUNDLE_TYPE_MATCH:
				showProfileDialog(id);
				break;
			case Constants.BUNDLE_TYPE_CHAT:
				showChat(id);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	/**
	 * The community a link referred (WhiteLabelMainActivity keeps it in App.firstCommunityToOpen)
	 * opens in its profile, as More's community row opens it, once.
	 */
	private void openReferredCommunity() {
		final int id = App.getInstance().firstCommunityToOpen;
		if (id <= 0)
			return;
		App.getInstance().firstCommunityToOpen = -1;
		CommunityFilterDialogFragment.loadCommunities(new Runnable() {
			@Override
			public void run() {
				Container community = App.data.getUserCommunities().getById(id);
				if (community == null)
					community = App.data.getRecommendedCommunities().getById(id);
				if (community == null || isFinishing())
					return;
				Bundle bundle = new Bundle();
				bundle.putSerializable("container", community);
				addFragment(new CommunityProfileDialogFragment(), bundle, CommunityProfileDialogFragment.class.getName(), "Right", "Right");
			}
		});
	}

	public MenuFragment getMenuFragment() {
		return menuFragment;
	}

	/**
	 * Shows the fragment over the tabs and puts it on the back stack under the tag. The
	 * animations are "Right", "Left" or "Bottom": the side it comes in from and leaves to.
	 */
	public void addFragment(Fragment fragment, Bundle bundle, String tag, String enterAnim, String exitAnim) {
		if (bundle != null)
			fragment.setArguments(bundle);
		hideKeyboard();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(enterAnimation(enterAnim), 0, 0, exitAnimation(exitAnim));
		transaction.add(R.id.main_fragment_container, fragment, tag);
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
	}

	private static int enterAnimation(String side) {
		if ("Bottom".equals(side)) return R.anim.slide_in_bottom;
		if ("Left".equals(side)) return R.anim.slide_in_left;
		return R.anim.slide_in_right;
	}

	private static int exitAnimation(String side) {
		if ("Bottom".equals(side)) return R.anim.slide_out_bottom;
		if ("Left".equals(side)) return R.anim.slide_out_left;
		return R.anim.slide_out_right;
	}

	public void popBackStack() {
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * Tells the screens (BackPressedEvent). The top added fragment may handle back itself; otherwise
	 * it is popped. With nothing added, back leaves the app.
	 */
	@Override
	public void onBackPressed() {
		EventBus.getDefault().post(new BackPressedEvent());
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			Fragment top = manager.findFragmentById(R.id.main_fragment_container);
			if (top instanceof BaseFragmentNew && ((BaseFragmentNew) top).onBackClicked())
				return;
			manager.popBackStack();
			hideKeyboard();
		} else {
			super.onBackPressed();
		}
	}

	public static void openWebPage(String url, String title, String name) {
		if (instance == null) return;
		Intent intent = new Intent(instance, WebviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("name", name);
		instance.startActivity(intent);
	}

	/** Stops Click2Connect, when the signed-in user is dropped (App.setUser(null)). */
	static void stopClick2Connect() {
		if (click2Connect != null)
			click2Connect.shutdown();
		click2Connect = null;
	}

	/** Signs out: the user and token are dropped and the app starts again from its launcher. */
	public void oLogout() {
		App.getInstance().clearToken();
		restartFromLauncher();
	}

	public static void showProfileDialog(long thingId) {
		showProfileDialog(thingId, null, null, false, null, null, true, false);
	}

	public static void showSimpleProfileDialogFromRight(Long thingId) {
		showProfileDialog(thingId, null, null, false, "Right", "Right", true, false);
	}

	/** Opens the profile of a person or thing over the tabs, "Right" unless told otherwise. */
	public static void showProfileDialog(long thingId, Bundle extras, String tag, boolean showSwipeButtons, String enterAnim, String exitAnim, boolean showToolbar, boolean fromBottom) {
		if (instance == null) return;
		Bundle args = extras != null ? extras : new Bundle();
		args.putLong("USER_ID", thingId);
		args.putBoolean("BUNDLE_SHOW_SWIPE_BUTTONS", showSwipeButtons);
		args.putBoolean("BUNDLE_SHOW_TOOLBAR", showToolbar);
		String side = fromBottom ? "Bottom" : "Right";
		instance.addFragment(new ThingPopupFragment(), args, tag != null ? tag : ThingPopupFragment.class.getName(),
				enterAnim != null ? enterAnim : side, exitAnim != null ? exitAnim : side);
	}

	/** Opens the conversation with the chat item's user over the tabs, from the bottom or the right. */
	public void showChatDialog(ChatItem chatItem, boolean fromBottom) {
		Bundle args = new Bundle();
		args.putString(ChatFragment.ARGS_CHAT_ITEM, new Gson().toJson(chatItem));
		args.putBoolean(BaseFragmentNew.ARGS_SHOULD_SHOW_TOP_TOOLBAR, true);
		args.putString(BaseFragmentNew.ARGS_TOP_TOOLBAR_TEXT, chatItem.getName());
		String side = fromBottom ? "Bottom" : "Right";
		addFragment(new ChatFragment(), args, ChatFragment.TAG, side, side);
	}

	/**
	 * The conversation with the user where there is one, else the chats. A conversation the loaded
	 * list lacks (begun since, as in the match dialog, or none loaded yet) is looked for in the
	 * conversations loaded again; the answer comes once the tabs are shown.
	 */
	public void showChat(final long userId) {
		ChatItem chat = App.data.getChatList().getById(userId);
		if (chat != null) {
			showChatDialog(chat, false);
			return;
		}
		ChatListFragment.loadChatList(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed()) return;
				ChatItem loaded = App.data.getChatList().getById(userId);
				if (loaded != null)
					showChatDialog(loaded, false);
				else
					showChatListScreen(null);
			}
		});
	}

	/** The chats tab, with the screens over the tabs taken off. */
	public void showChatListScreen(String title) {
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		MenuFragment.setCurrentPage(1);
	}

	public void showSwipeScreen(String title) {
		if (Properties.getInstance().SWIPES_ENABLED)
			MenuFragment.setCurrentPage(0);
		else
			addFragment(new SwipeFragment(), null, SwipeFragment.class.getName(), "Right", "Right");
	}

	public void showMyScheduleScreen(UserfeedItem item) {
		addFragment(new ScheduleFragment(), scheduleScreenArguments(0, item.getTitle()), ScheduleFragment.class.getName(), "Right", "Right");
	}

	public void showEventProgramScreen(String title) {
		addFragment(new ScheduleFragment(), scheduleScreenArguments(1, title), ScheduleFragment.class.getName(), "Right", "Right");
	}

	/** One tab of the schedule as a screen of its own: no tab buttons, its title in the top toolbar. */
	private static Bundle scheduleScreenArguments(int tab, String title) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(ScheduleFragment.ARGS_HIDE_TABS, true);
		bundle.putInt(ScheduleFragment.ARGS_DEFAULT_TAB_TO_OPEN, tab);
		bundle.putBoolean(ScheduleFragment.ARGS_HIDE_ENTIRE_TOOLBAR, true);
		bundle.putBoolean(BaseFragmentNew.ARGS_SHOULD_SHOW_TOP_TOOLBAR, true);
		bundle.putString(BaseFragmentNew.ARGS_TOP_TOOLBAR_TEXT, title);
		return bundle;
	}

	public void showThingListScreen(String title, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		addFragment(new TileButtonListViewFragment(), bundle, TileButtonListViewFragment.class.getName(), "Right", "Right");
	}

	public void showBarcodeScanner() {
		addFragment(new BarcodeScanPDF417Fragment(), null, BarcodeScanPDF417Fragment.class.getSimpleName(), "Right", "Right");
	}

	public void showQRCodeScreen(String scanId) {
		Bundle bundle = new Bundle();
		bundle.putString(ProfileQRCodeFragment.ARGS_SCAN_ID, scanId);
		addFragment(new ProfileQRCodeFragment(), bundle, ProfileQRCodeFragment.class.getName(), "Right", "Right");
	}

	/** Results of what the added screens started through this activity go back to them. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment fragment : getSupportFragmentManager().getFragments())
			if (fragment != menuFragment)
				fragment.onActivityResult(requestCode, resultCode, data);
	}
}
