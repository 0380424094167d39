/*
 * Shows one profile card, fetched for a user id within an event, in a fling card stack, and acts
 * on how the card leaves. initResources reads the arguments, picks the event id and starts
 * getData; show then fills the one-item list behind the adapter. With swipe buttons, a left fling
 * sends a skip and closes at once. A right fling sends interest and waits for the matching
 * SwipeAnsweredEvent to show a match dialog and close, while an artificial match shows the dialog
 * without sending an answer.
 */
package com.zenredor.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.SwipeAnsweredEvent;
import com.zenredor.exhibitors.ExhibitorFragment;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.menu.meetings.CreateMeetingFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.menu.swipe.SwipeMatchDialogFragment;
import com.zenredor.networking.SwipesEndpoint;
import com.zenredor.util.adapters.ProfileCardLinkedAdapter;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseThingModel;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.User;
import com.zenredor.util.retrofit.models.UserLogged;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * The profile card of a person or thing (USER_ID), shown over the tabs, with its title
 * (BUNDLE_SHOW_TOOLBAR) and, with BUNDLE_SHOW_SWIPE_BUTTONS, skip and interested: interested opens the
 * match dialog on a mutual interest, or at once for an artificial match (BUNDLE_ARTIFICIAL_MATCH, a
 * scanned badge). Offline it shows the copy cached when the card was last opened.
 */
public class ThingPopupFragment extends BaseFragmentNew implements SwipeMatchDialogFragment.MatchDialogListener, SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {

	public static final String TAG = ThingPopupFragment.class.getName();

	/**
	 * Backing list of the card stack; it holds at most the one fetched user.
	 */
	private final ArrayList<User> users = new ArrayList<>();
	private ProfileCardLinkedAdapter adapter;
	private TextView title;
	private ImageView loadingIv;
	/**
	 * Set by show and null until a card has been shown; onSwipeAnswered hands it to the match
	 * dialog.
	 */
	private User user;
	private long userId;
	/**
	 * Event id used for the fetch and for the match dialogs.
	 */
	private long community;
	private boolean swipeButtons;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_thing_popup;
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		userId = getArguments().getLong("USER_ID");
		swipeButtons = getArguments().getBoolean("BUNDLE_SHOW_SWIPE_BUTTONS");
		Container container = (Container) getArguments().getSerializable("BUNDLE_COMMUNITY");
		UserLogged me = App.data.getUser(); // null once the session has ended
		// An explicit BUNDLE_COMMUNITY wins, then the signed-in user's current event, else 0. For
		// example, no bundle and a user whose current event is 7 gives 7.
		community = container != null ? container.getId() : me != null ? me.getCurrentContainerId() : 0;
		title = view.findViewById(R.id.thing_popup_title);
		title.setVisibility(getArguments().getBoolean("BUNDLE_SHOW_TOOLBAR") ? View.VISIBLE : View.GONE);
		loadingIv = view.findViewById(R.id.thing_popup_loading_iv);
		SwipeFlingAdapterView cardStack = view.findViewById(R.id.thing_popup_sfav);
		adapter = new ProfileCardLinkedAdapter(users, getActivity(), cardStack, cardListener());
		adapter.setCardType(swipeButtons ? 0 : 1);
		adapter.setLayoutType("FullProfile");
		cardStack.setFlingListener(this);
		cardStack.setOnItemClickListener(this);
		cardStack.setAdapter(adapter);
		// The pulsing loader runs until show stops it, on success or failure.
		loadingIv.setVisibility(View.VISIBLE);
		loadingIv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse));
		getData();
	}

	@Override
	public void setFragment() {
	}

	private void getData() {
		RetrofitApi.getInstance().getApiInterface().getUser(community, userId).enqueue(new Callback<BaseThingModel>() {
			@Override
			public void onResponse(Call<BaseThingModel> call, Response<BaseThingModel> response) {
				// An HTTP error is shown and the loader is stopped, but no card appears.
				if (!response.isSuccessful()) {
					showAndLogError(new HttpException(response));
					show(null);
					return;
				}
				// Each successfully opened profile is cached, and the offline branch below reads
				// that cache back.
				App.data.addOpenedUserToCache(response.body().data);
				show(response.body().data);
			}

			@Override
			public void onFailure(Call<BaseThingModel> call, Throwable t) {
				Log.e(TAG, String.valueOf(t.getMessage()));
				// Only a missing connection falls back to the cached copy, looked up with userId
				// narrowed to int; other failures stop the loader with no card.
				show(t instanceof NoInternetException ? App.data.getCachedUser((int) userId) : null);
			}
		});
	}

	private void show(User user) {
		// The reply can arrive after the view is gone; then nothing is touched.
		if (getView() == null) return;
		loadingIv.clearAnimation();
		loadingIv.setVisibility(View.GONE);
		// The loader is cleared before this check so it stops even when there is nothing to show.
		if (user == null) return;
		this.user = user;
		title.setText(user.getName());
		users.clear();
		users.add(user);
		adapter.notifyDataSetChanged();
	}

	/** What the buttons of a profile card open, over the tabs. */
	public static ProfileCardLinkedAdapter.OnProfileCardLinkedListener cardListener() {
		return new ProfileCardLinkedAdapter.OnProfileCardLinkedListener() {
			@Override
			public void onChatPressed(User user) {
				MainFragmentActivity.getInstance().showChat(user.getId());
			}

			@Override
			public void onLinkedInPressed(User user) {
				MainFragmentActivity.openWebPage(user.getLinkedin(), App.data.getTranslation().exhibitorLinksLinkedIn, user.getName());
			}

			@Override
			public void onExtraInfoPressed(int stringID, String url) {
				Translation translation = App.data.getTranslation();
				String[] titles = {translation.exhibitorLinksWebsite, translation.exhibitorLinksFacebook, translation.exhibitorLinksTwitter, translation.exhibitorLinksLinkedIn};
				// stringID indexes the titles: 0 website, 1 Facebook, 2 Twitter, 3 LinkedIn. Any
				// other value throws ArrayIndexOutOfBoundsException.
				MainFragmentActivity.openWebPage(url, titles[stringID], null);
			}

			@Override
			public void onRequestMeeting(User user, boolean reschedule, int sessionId) {
				Bundle args = new Bundle();
				args.putSerializable("user", user);
				args.putBoolean("reschedule", reschedule);
				args.putInt("meeting_id", sessionId);
				MainFragmentActivity.getInstance().addFragment(new CreateMeetingFragment(), args, CreateMeetingFragment.class.getName(), "Right", "Left");
			}

			@Override
			public void onRepresentPressed(int user_id, String name) {
				Bundle args = new Bundle();
				// The int id widens to long under USER_ID, the same key this fragment reads in
				// initResources.
				args.putLong("USER_ID", user_id);
				args.putString("name", name);
				args.putBoolean("BUNDLE_SHOW_TOOLBAR", true);
				MainFragmentActivity.getInstance().addFragment(new ExhibitorFragment(), args, ExhibitorFragment.class.getName(), "Right", "Right");
			}

			@Override
			public void onMorePressed(User user) {
				MainFragmentActivity.showSimpleProfileDialogFromRight(user.getId());
			}
		};
	}

	@Subscribe
	public void onSwipeAnswered(SwipeAnsweredEvent event) {
		// Answers for any other thing id are ignored.
		if (event.getThingId() != userId) return;
		// Only a mutual match with an attached activity shows the dialog; the card closes either
		// way.
		if (event.getAnswer() != null && event.getAnswer().isMatch() && getActivity() != null)
			SwipeFragment.showMatchDialog(getActivity(), user, community, false, this);
		getMainFragmentActivity().popBackStack();
	}

	/*************************************** Cardstack methods *******************************************/

	@Override
	public void removeFirstObjectInAdapter() {
		// Runs when the card leaves the stack; emptying the list keeps the adapter from showing it
		// again.
		users.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLeftCardExit(Object dataObject) {
		// Without swipe buttons a left fling only closes. With them, the skip is sent without
		// waiting for its answer.
		if (swipeButtons) SwipesEndpoint.swipeSkipped(userId);
		getMainFragmentActivity().popBackStack();
	}

	/** Interested: the answer decides on the match dialog; a scanned badge is a match at once. */
	@Override
	public void onRightCardExit(Object dataObject) {
		// These first two branches close at once. In the last branch the card stays until
		// onSwipeAnswered closes it.
		if (!swipeButtons) {
			getMainFragmentActivity().popBackStack();
		} else if (getArguments().getBoolean("BUNDLE_ARTIFICIAL_MATCH")) {
			// The dialog gets the flung card's user and true for the artificial case, and no
			// answer is sent.
			SwipeFragment.showMatchDialog(getActivity(), (User) dataObject, community, true, this);
			getMainFragmentActivity().popBackStack();
		} else {
			SwipesEndpoint.swipeInterested(userId);
		}
	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
	}

	@Override
	public void onScroll(float scrollProgressPercent) {
	}

	@Override
	public void onItemClicked(int itemPosition, Object dataObject) {
	}

	@Override
	public void onMatchDialogMessage(User user) {
	}

	@Override
	public void onMatchDialogCancel(User user) {
	}

	@Override
	public void onMatchDialogRequestMeeting(User user) {
		// Reuses the card listener to open a new meeting request, not a reschedule, with meeting
		// id 0.
		cardListener().onRequestMeeting(user, false, 0);
	}
}
