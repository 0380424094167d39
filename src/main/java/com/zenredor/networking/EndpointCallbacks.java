package com.zenredor.networking;

import com.zenredor.eventbus.ApiCallFailedEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Callbacks shared by the endpoints. */
final class EndpointCallbacks {

	private EndpointCallbacks() {
	}

	/** Posts okEvent when the call succeeds, else (an error answer or no answer) an ApiCallFailedEvent with the tag. */
	static <T> Callback<T> postOrFail(final Object okEvent, final String tag) {
		return new Callback<T>() {
			@Override
			public void onResponse(Call<T> call, Response<T> response) {
				EventBus.getDefault().post(response.isSuccessful() ? okEvent : new ApiCallFailedEvent(tag));
			}

			@Override
			public void onFailure(Call<T> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(tag));
			}
		};
	}
}
