/*
 * Exercises the More tab under Robolectric. openMore resets singleton screens by reflection, signs
 * user 1 in to event 1 with a backend-issued token, enables swipes and waits until all six
 * community tiles are bound. Tests then tap tiles, rows and filter controls, poll with await on
 * the topmost added fragment, and return with Back between screens. The list helpers read titles,
 * header ids and names straight from the adapters, so assertions follow adapter order. The
 * activity controller is kept in a field so the @After hook can tear it down.
 */
package com.zenredor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.fragments.GlobalSearchFragment;
import com.zenredor.fragments.ListFilterFragment;
import com.zenredor.fragments.SortFragment;
import com.zenredor.lists.ListExpandedAdapter;
import com.zenredor.lists.ListExpandedFragment;
import com.zenredor.menu.more.ListProfileFragment;
import com.zenredor.menu.more.MoreFragment;
import com.zenredor.menu.more.RecommendationAdapter;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.networking.SwipesEndpoint;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.Properties;
import com.zenredor.util.communities.TileButtonListViewFragment;
import com.zenredor.util.communities.TileButtonMemberListFragment;
import com.zenredor.util.communities.TileButtonWebviewFragment;
import com.zenredor.util.model.Translation;
import com.zenredor.util.pdf.NEWPDFViewerFragment;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostScanId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import backend.SwipeRoutes;

/** The More tab, community tiles, people lists and global search. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTest {

	/**
	 * Set by openMore and read by close; it stays null if no test has opened the tab.
	 */
	private ActivityController<MainFragmentActivity> controller;
	/**
	 * The activity that added() and back() act on.
	 */
	private MainFragmentActivity activity;

	/** Ana, signed in to event 1, on the More tab once its tiles have loaded. */
	private RecyclerView openMore() {
		// Screens kept as singletons may still belong to an activity an earlier test left open.
		try {
			for (Class<?> screen : new Class<?>[] {MoreFragment.class, ListFilterFragment.class, GlobalSearchFragment.class})
				reset(screen, "instance");
		} catch (ReflectiveOperationException e) {
			// A class without a reachable instance field fails the test here rather than leaving a
			// stale screen.
			throw new AssertionError(e);
		}
		Gson gson = new Gson();
		// The user JSON carries a token from the shared Store, so the app's backend calls run as
		// user 1.
		App.getInstance().setUser(gson.fromJson("{\"id\":1,\"name\":\"Ana Weber\",\"currentContainerId\":1,\"lastCommunitySwipedId\":1,\"accessToken\":\"" + Store.get().issueToken(1) + "\"}", UserLogged.class));
		App.data.setContainer(gson.fromJson("{\"id\":1,\"name\":\"Expo\"}", Container.class));
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		// Set before the activity is built, so the tab is created with swipes on.
		Properties.getInstance().SWIPES_ENABLED = true;
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.menu_tab_4).performClick();
		await(() -> activity.findViewById(R.id.fragment_more_community_rv) != null);
		RecyclerView tiles = activity.findViewById(R.id.fragment_more_community_rv);
		// Waiting for a holder at position 5 as well as for the count ensures all six tiles are
		// bound, since tap(tiles, n) needs a bound holder at n.
		await(() -> tiles.getAdapter().getItemCount() == 6 && tiles.findViewHolderForAdapterPosition(5) != null);
		return tiles;
	}

	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	private Fragment added() {
		return added(activity);
	}

	/**
	 * Waits until no fragment is added, so it suits screens opened one level above the tab.
	 */
	private void back() {
		activity.onBackPressed();
		await(() -> added() == null);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tap(RecyclerView tiles, int position) {
		// The click goes to the item_more_community_fl child of the bound holder; the position
		// must already be bound.
		tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_more_community_fl).performClick();
	}

	private static List<String> titles(RecyclerView list) {
		ListExpandedAdapter adapter = (ListExpandedAdapter) list.getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++)
			titles.add(adapter.getItem(i).getTitle());
		return titles;
	}

	private static long headerId(RecyclerView list, int position) {
		// Header ids group rows under their section headers; the test reads them for the
		// name-order check.
		return ((ListExpandedAdapter) list.getAdapter()).getHeaderId(position);
	}

	private static List<String> people(RecyclerView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++)
			names.add(((RecommendationAdapter) list.getAdapter()).getItem(i).getName());
		return names;
	}

	@Test
	public void moreShowsTheUsersCommunityAndItsTiles() {
		RecyclerView tiles = openMore();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 6; i++)
			names.add(text(tiles.findViewHolderForAdapterPosition(i).itemView, R.id.item_more_community_tv));
		assertEquals(Arrays.asList("Exhibitors", "Sponsors", "Members", "Visitor guide", "Hall plan", "Contact us"), names);
		// The community name comes from the container set in openMore, and the profile name from
		// the signed-in user.
		assertEquals("Expo", text(activity.getWindow().getDecorView(), R.id.fagment_more_community_name_tv));
		assertEquals("Ana Weber", text(activity.getWindow().getDecorView(), R.id.your_profile_name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_more_scan_scan_fl).getVisibility());

		// A change of community reloads the swipe stack, whose broadcast makes More show the new one.
		App.data.setContainer(new Gson().fromJson("{\"id\":1,\"name\":\"Expo Hall\"}", Container.class));
		SwipeFragment.communityFilterChanged = true;
		// The flag marks the community as changed; the new name arrives through the swipe stack's
		// broadcast, hence the await.
		SwipeFragment.getInstance().setFragment();
		await(() -> "Expo Hall".equals(text(activity.getWindow().getDecorView(), R.id.fagment_more_community_name_tv)));
	}

	@Test
	public void nativeTileListsFiltersAndSortsAndWebTilesOpenTheirPages() {
		RecyclerView tiles = openMore();
		tap(tiles, 0);
		await(() -> added() instanceof ListExpandedFragment);
		View listView = added().getView();
		RecyclerView list = listView.findViewById(R.id.list_expanded_rv);
		// The exhibitor list holds four items, listed first in name order.
		await(() -> list.getAdapter().getItemCount() == 4);
		assertEquals(Arrays.asList("Acme Robotics", "Blue Ocean Foods", "Cobalt Energy", "Delta Textiles"), titles(list));
		eachRowOpensItsCard(list);

		listView.findViewById(R.id.sort_button_container).performClick();
		await(() -> added() instanceof SortFragment);
		ViewGroup sorts = added().getView().findViewById(R.id.sort_items_container);
		// The second sort option is Country; applying it reorders the list by country instead of
		// by name.
		assertEquals("Country", text(sorts.getChildAt(1), R.id.filter_value_checkbox));
		touch(sorts.getChildAt(1).findViewById(R.id.filter_value_checkbox)); // its word
		added().getView().findViewById(R.id.show_results_button).performClick();
		await(() -> added() instanceof ListExpandedFragment);
		assertEquals(Arrays.asList("Delta Textiles", "Acme Robotics", "Cobalt Energy", "Blue Ocean Foods"), titles(list));
		// Name again, closed by Back: the list, drawn beneath, follows at once to name order under letter headers.
		touch(listView.findViewById(R.id.sort_button_container));
		await(() -> added() instanceof SortFragment);
		touch(((ViewGroup) added().getView().findViewById(R.id.sort_items_container)).getChildAt(0).findViewById(R.id.filter_value_checkbox));
		// Back closes the sort screen without Show results, yet the list must already be in name
		// order.
		activity.onBackPressed();
		await(() -> added() instanceof ListExpandedFragment);
		assertEquals(Arrays.asList("Acme Robotics", "Blue Ocean Foods", "Cobalt Energy", "Delta Textiles"), titles(list));
		// Each name starts with a different letter, so ids 0 to 3 give every row its own header.
		assertEquals(Arrays.asList(0L, 1L, 2L, 3L), Arrays.asList(headerId(list, 0), headerId(list, 1), headerId(list, 2), headerId(list, 3)));

		listView.findViewById(R.id.schedule_button_filters_container).performClick();
		await(() -> added() instanceof ListFilterFragment);
		// The first block is the country block; touching its header reveals its values.
		ViewGroup country = (ViewGroup) ((ViewGroup) added().getView().findViewById(R.id.filters_container)).getChildAt(0);
		country.findViewById(R.id.filter_header).performClick();
		// An always-true await lets the main looper run so that the values are shown.
		await(() -> true);
		ViewGroup values = country.findViewById(R.id.filter_items_container);
		List<String> countries = new ArrayList<>();
		for (int i = 0; i < values.getChildCount(); i++)
			countries.add(text(values.getChildAt(i), R.id.filter_value_checkbox));
		// Countries appear in this order, not sorted.
		assertEquals(Arrays.asList("Spain", "Austria", "Germany"), countries);
		// Picking the third value, Germany, leaves two items.
		touch(values.getChildAt(2).findViewById(R.id.filter_value_checkbox));
		added().getView().findViewById(R.id.show_results_button).performClick();
		await(() -> added() instanceof ListExpandedFragment && list.getAdapter().getItemCount() == 2);
		assertEquals(Arrays.asList("Acme Robotics", "Cobalt Energy"), titles(list));
		// The block's own clear drops its selection: the list beneath follows at once, and the screen's clear hides.
		listView.findViewById(R.id.schedule_button_filters_container).performClick();
		await(() -> added() instanceof ListFilterFragment);
		View filters = added().getView();
		assertEquals(View.VISIBLE, filters.findViewById(R.id.clear_filters_button).getVisibility());
		touch(((ViewGroup) filters.findViewById(R.id.filters_container)).getChildAt(0).findViewById(R.id.filter_clear_button));
		await(() -> list.getAdapter().getItemCount() == 4);
		// With no selection left, the screen-wide clear button hides.
		assertEquals(View.GONE, filters.findViewById(R.id.clear_filters_button).getVisibility());
		activity.onBackPressed();
		await(() -> added() instanceof ListExpandedFragment);
		back();

		tap(tiles, 1);
		await(() -> added() instanceof TileButtonListViewFragment);
		RecyclerView sponsors = added().getView().findViewById(R.id.tile_button_list_rv);
		// The sponsors tile opens its own list screen, with two items in the order given.
		await(() -> sponsors.getAdapter().getItemCount() == 2);
		assertEquals("Sponsors", text(added().getView(), R.id.tile_button_list_title));
		assertEquals(Arrays.asList("Zenith Bank", "Orbit Air"), titles(sponsors));
		eachRowOpensItsCard(sponsors);
		back();

		tap(tiles, 3);
		await(() -> added() instanceof TileButtonWebviewFragment);
		// The web tile and the PDF tile pass their target through the fragment's url argument.
		assertEquals("http://guide.example.com/expo", added().getArguments().getString("url"));
		back();
		tap(tiles, 4);
		await(() -> added() instanceof NEWPDFViewerFragment);
		assertEquals("/files/hall-plan.pdf", added().getArguments().getString("url"));
		back();

		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		// A mail app is registered for SENDTO so the contact tile's intent can resolve;
		// started(activity) then returns that intent.
		Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
		tap(tiles, 5);
		Intent sent = started(activity);
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("info@example.com", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject is the community name.
		assertEquals("Expo", sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** A touch on each row of a thing list opens its card, titled with its name. */
	private void eachRowOpensItsCard(RecyclerView list) {
		// The screen is captured so that each Back can be checked to land on it again.
		Fragment screen = added();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// The title is read before the touch, so the card opened from row i can be checked
			// against it.
			String title = titles(list).get(i);
			list.scrollToPosition(i);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list lays out
			touch(list.findViewHolderForAdapterPosition(i).itemView);
			await(() -> added() instanceof ThingPopupFragment && added().getView() != null
					&& title.equals(text(added().getView(), R.id.thing_popup_title)));
			activity.onBackPressed();
			await(() -> added() == screen);
		}
	}

	@Test
	public void eachPeopleListShowsItsPeopleOrItsEmptyState() {
		openMore();
		SwipesEndpoint.swipeInterested(2L);
		// Waiting for the backend's stored answer ensures the swipe is saved before the lists are
		// read.
		await(() -> "yes".equals(SwipeRoutes.answer("1", 1, 2)));
		// a badge scan, as the scanner posts it, adds Dev to the scanned list
		RetrofitApi.getInstance().getApiInterface().postScanIds("1", "1", new PostScanId("PDF417-EXPO-0004")).toBlocking().first();
		// Row ids and expected names are paired by index; the skipped list is expected to be
		// empty.
		int[] rows = {R.id.fragment_more_rec_interstedinyou_tv, R.id.fragment_more_rec_interested_tv, R.id.fragment_more_rec_skipped_tv, R.id.fragment_more_scan_list_tv, R.id.fragment_more_scan_scannedlist_tv};
		List<List<String>> expected = Arrays.asList(Arrays.asList("Cleo Ng", "Dev Patel"), Arrays.asList("Ben Ortiz"), new ArrayList<String>(), Arrays.asList("Ben Ortiz", "Cleo Ng", "Dev Patel"), Arrays.asList("Dev Patel"));
		for (int i = 0; i < rows.length; i++) {
			touch(activity.findViewById(rows[i]));
			await(() -> added() instanceof ListProfileFragment);
			View view = added().getView();
			RecyclerView list = view.findViewById(R.id.list_profile_rv);
			List<String> want = expected.get(i);
			// The names must match, and the empty view must be visible only when nobody is
			// expected.
			await(() -> people(list).equals(want) && (want.isEmpty() == (view.findViewById(R.id.list_profile_empty_tv).getVisibility() == View.VISIBLE)));
			if (want.isEmpty())
				assertEquals("Nobody here yet.", text(view, R.id.list_profile_empty_tv));
			back();
		}
	}

	@Test
	public void globalSearchFindsPeoplePagesAndSaysWhenNobodyIsFound() {
		// Tile 2 is the members tile, which opens with 15 members.
		tap(openMore(), 2);
		await(() -> added() instanceof TileButtonMemberListFragment);
		View view = added().getView();
		EditText search = view.findViewById(R.id.member_list_search_edit);
		RecyclerView members = view.findViewById(R.id.member_list_rv);
		await(() -> members.getAdapter().getItemCount() == 15);

		search.setText("Weber");
		// Typing starts a search; awaitCalls lets the request finish before the results are read.
		awaitCalls();
		RecyclerView results = view.findViewById(R.id.recycler);
		await(() -> results.getAdapter().getItemCount() == 1 && results.findViewHolderForAdapterPosition(0) != null);
		View ana = results.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Ana Weber", text(ana, R.id.global_search_name_tv));

		search.setText("Northwind");
		awaitCalls();
		// A broad term returns a first page of 10; scrolling to the end loads an eleventh result.
		await(() -> results.getAdapter().getItemCount() == 10);
		results.scrollBy(0, 10000);
		await(() -> results.getAdapter().getItemCount() == 11);

		search.setText("Nobody at all");
		awaitCalls();
		// When nothing matches, a single placeholder row shows the not-found text.
		await(() -> results.getAdapter().getItemCount() == 1 && results.findViewHolderForAdapterPosition(0) != null);
		assertEquals("Nobody found.", text(results.findViewHolderForAdapterPosition(0).itemView, R.id.global_search_name_tv));

		search.setText("Weber");
		awaitCalls();
		await(() -> results.findViewHolderForAdapterPosition(0) != null && "Ana Weber".equals(text(results.findViewHolderForAdapterPosition(0).itemView, R.id.global_search_name_tv)));
		// Tapping the result opens that person's card, which carries USER_ID 1.
		results.findViewHolderForAdapterPosition(0).itemView.performClick();
		await(() -> added() instanceof ThingPopupFragment);
		assertEquals(1L, added().getArguments().getLong("USER_ID"));
	}
}
