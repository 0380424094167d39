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
 * The user's answer about another user in the current event: skipped ("no") or interested ("yes").
 * Posts SwipeAnsweredEvent once stored, or ApiCallFailedEvent with TAG.
 */
public class SwipesEndpoint {

	public static final String TAG = SwipesEndpoint.class.getName();

	public static void swipeSkipped(long thingId) {
		answer(thingId, "no");
	}

	public static void swipeInterested(long thingId) {
		answer(thingId, "yes");
	}

	private static void answer(final long thingId, final String answer) {
		RetrofitApi.getInstance().getApiInterface().postAnswer(App.data.getContainer().getId(), answer, thingId).enqueue(new Callback<BaseModel<Answer>>() {
			@Override
			public void onResponse(Call<BaseModel<Answer>> call, Response<BaseModel<Answer>> response) {
				if (response.isSuccessful() && response.body() != null && response.body().data != null)
					EventBus.getDefault().post(new SwipeAnsweredEvent(thingId, answer, response.body().data.isMatch()));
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
