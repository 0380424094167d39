package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.SwipeAnsweredEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.Answer;
import com.zenredor.util.retrofit.models.BaseModel;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's answers on suggested people, in the active swipe community (else the current event):
 * interested ("yes") or skipped ("no"). Posts SwipeAnsweredEvent, or ApiCallFailedEvent.
 */
public class SwipesEndpoint {

	public static final String TAG = SwipesEndpoint.class.getName();

	public static void swipeInterested(Long thingId) {
		answer(thingId, "yes");
	}

	public static void swipeSkipped(Long thingId) {
		answer(thingId, "no");
	}

	public static long community() {
		return App.data.getSwipeActiveCommunity() != null ? App.data.getSwipeActiveCommunity().getId() : App.data.getUser().getCurrentContainerId();
	}

	private static void answer(final Long thingId, String answer) {
		// A card can leave after the session ended: with nobody signed in, no answer is sent.
		if (App.data.getUser() == null)
			return;
		RetrofitApi.getInstance().getApiInterface().postAnswer(community(), answer, thingId).enqueue(new Callback<BaseModel<Answer>>() {
			@Override
			public void onResponse(Call<BaseModel<Answer>> call, Response<BaseModel<Answer>> response) {
				if (response.isSuccessful() && response.body() != null)
					EventBus.getDefault().post(new SwipeAnsweredEvent(thingId, response.body().data));
				else
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseModel<Answer>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}
}
