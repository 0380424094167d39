package com.zenredor.menu.swipe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.SwipeAnsweredEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.networking.SwipesEndpoint;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.Constants;
import com.zenredor.util.adapters.ProfileCardLinkedAdapter;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseThingCardModel;
import com.zenredor.util.retrofit.models.TutorialCards;
import com.zenredor.util.retrofit.models.User;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab 0 of the main screen: the card stack of suggested people of the swipe community. Right is
 * interested, left is skip; a mutual interest opens the match dialog. The flags tell it to reload its
 * cards the next time it shows.
 */
public class SwipeFragment extends BaseFragmentNew implements SwipeMatchDialogFragment.MatchDialogListener, SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {

	public static final String TAG = SwipeFragment.class.getName();

	private static SwipeFragment instance;

	public static boolean communityFilterChanged;
	public static boolean cardStackChanged;
	/** The tutorial cards loaded with the card stack; TutorialFragment reuses them. */
	public BaseArrayModel<TutorialCards> tutorial;

	private SwipeFlingAdapterView cardStack;
	private TextView emptyTv;
	private ImageView loadingIv;
	private ProfileCardLinkedAdapter adapter;
	private final ArrayList<User> users = new ArrayList<>();
	/** Users swiped right whose answer the server hasn't confirmed yet. */
	private final Map<Long, User> interested = new HashMap<>();
	private boolean loaded;

	public SwipeFragment() {
		instance = this;
	}

	public static SwipeFragment getInstance() {
		if (instance == null)
			instance = new SwipeFragment();
		return instance;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_swipe;
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		cardStack = view.findViewById(R.id.swipe_sfav);
		emptyTv = view.findViewById(R.id.swipe_empty_tv);
		loadingIv = view.findViewById(R.id.swipe_loading_iv);
		emptyTv.setText(App.data.getTranslation().swipeScreenNoCardsTitle);
		adapter = new ProfileCardLinkedAdapter(users, getActivity(), cardStack, ThingPopupFragment.cardListener());
		adapter.setCardType(0);
		cardStack.setMaxVisible(4);
		cardStack.setMinStackInAdapter(4);
		cardStack.setFlingListener(this);
		cardStack.setOnItemClickListener(this);
		cardStack.setAdapter(adapter);
		loaded = false;
	}

	/** Loads the cards the first time it shows, and again when a flag says they changed. */
	@Override
	public void setFragment() {
		// A new community empties the stack; the screens showing the community reload it, with swiping off too.
		if (communityFilterChanged)
			LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(Constants.LOCALBROADCAST_SWIPE_FRAGMENT_CLEAR_LIST));
		if (cardStack == null || App.data.getUser() == null || (loaded && !cardStackChanged && !communityFilterChanged))
			return;
		loaded = true;
		cardStackChanged = false;
		communityFilterChanged = false;
		emptyTv.setVisibility(View.GONE);
		loadingIv.setVisibility(View.VISIBLE);
		loadingIv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse));
		RetrofitApi.getInstance().getApiInterface().getMatches(SwipesEndpoint.community()).enqueue(new Callback<BaseThingCardModel>() {
			@Override
			public void onResponse(Call<BaseThingCardModel> call, Response<BaseThingCardModel> response) {
				if (!response.isSuccessful()) {
					Log.e(TAG, response.message());
					show(new ArrayList<User>());
					return;
				}
				App.data.getUserMatches().clear();
				App.data.getUserMatches().addAll(response.body().data);
				show(response.body().data);
			}

			@Override
			public void onFailure(Call<BaseThingCardModel> call, Throwable t) {
				Log.e(TAG, String.valueOf(t.getMessage()));
				// Offline, the cards loaded last time are shown.
				show(t instanceof NoInternetException ? App.data.getUserMatches() : new ArrayList<User>());
			}
		});
	}

	private void show(List<User> cards) {
		if (getView() == null) return;
		loadingIv.clearAnimation();
		loadingIv.setVisibility(View.GONE);
		users.clear();
		users.addAll(cards);
		adapter.notifyDataSetChanged();
		emptyTv.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Opens the match dialog for the user; the dialog posts the "yes" answer itself. */
	public static void showMatchDialog(FragmentActivity activity, User user, long community, boolean artificial, SwipeMatchDialogFragment.MatchDialogListener listener) {
		SwipeMatchDialogFragment dialog = new SwipeMatchDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("BUNDLE_USER", user);
		args.putLong("BUNDLE_COMMUNITY", community);
		args.putBoolean("BUNDLE_ARTIFICIAL_MATCH", artificial);
		dialog.setArguments(args);
		dialog.setMatchDialogListener(listener);
		dialog.show(activity.getSupportFragmentManager(), SwipeMatchDialogFragment.class.getName());
	}

	@Subscribe
	public void onSwipeAnswered(SwipeAnsweredEvent event) {
		User user = interested.remove(event.getThingId());
		if (user != null && event.getAnswer() != null && event.getAnswer().isMatch() && getActivity() != null)
			showMatchDialog(getActivity(), user, SwipesEndpoint.community(), false, this);
	}

	/*************************************** Cardstack methods *******************************************/

	@Override
	public void removeFirstObjectInAdapter() {
		if (!users.isEmpty()) App.data.getUserMatches().remove(users.remove(0));
		adapter.notifyDataSetChanged();
		emptyTv.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onLeftCardExit(Object dataObject) {
		SwipesEndpoint.swipeSkipped(((User) dataObject).getId());
	}

	@Override
	public void onRightCardExit(Object dataObject) {
		User user = (User) dataObject;
		interested.put(user.getId(), user);
		SwipesEndpoint.swipeInterested(user.getId());
	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
	}

	@Override
	public void onScroll(float scrollProgressPercent) {
	}

	/** A tap on a card opens the full profile. */
	@Override
	public void onItemClicked(int itemPosition, Object dataObject) {
		MainFragmentActivity.showSimpleProfileDialogFromRight(((User) dataObject).getId());
	}

	@Override
	public void onMatchDialogMessage(User user) {
		// The dialog sends the message itself.
	}

	@Override
	public void onMatchDialogCancel(User user) {
		// Keep swiping.
	}

	@Override
	public void onMatchDialogRequestMeeting(User user) {
		ThingPopupFragment.cardListener().onRequestMeeting(user, false, 0);
	}
}
