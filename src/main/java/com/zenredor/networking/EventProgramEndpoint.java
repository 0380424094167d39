package com.zenredor.networking;

import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.SessionAddedEvent;
import com.zenredor.eventbus.SessionLimitReachedEvent;
import com.zenredor.eventbus.SessionRemovedEvent;
import com.zenredor.eventbus.session.SessionSponsorLoadedEvent;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.EventProgramItem;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sessions of the event program: the user's schedule and a session's sponsor. Early form: the
 * event program issue adds loading the program.
 */
public class EventProgramEndpoint {

	public static final String TAG = EventProgramEndpoint.class.getName();

	/** Adds the session to the schedule. A refusal (the session is full) is told when asked. */
	public static void addToSchedule(final String sessionId, final boolean notifyLimit) {
		RetrofitApi.getInstance().getApiInterface().addToSchedule(sessionId).enqueue(new Callback<BaseModel<EventProgramItem>>() {
			@Override
			public void onResponse(Call<BaseModel<EventProgramItem>> call, Response<BaseModel<EventProgramItem>> response) {
				if (response.isSuccessful())
					EventBus.getDefault().post(new SessionAddedEvent(sessionId));
				else if (notifyLimit && response.code() == 409)
					EventBus.getDefault().post(new SessionLimitReachedEvent());
				else
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseModel<EventProgramItem>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}

	public static void removeFromSchedule(final String sessionId) {
		RetrofitApi.getInstance().getApiInterface().removeFromSchedule(sessionId).enqueue(new Callback<BaseModel<EventProgramItem>>() {
			@Override
			public void onResponse(Call<BaseModel<EventProgramItem>> call, Response<BaseModel<EventProgramItem>> response) {
				EventBus.getDefault().post(response.isSuccessful() ? new SessionRemovedEvent(sessionId) : new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseModel<EventProgramItem>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}

	public static void getSessionSponsor(String sessionId) {
		RetrofitApi.getInstance().getApiInterface().getSessionSponsor(sessionId).enqueue(new Callback<BaseModel<GenericModel>>() {
			@Override
			public void onResponse(Call<BaseModel<GenericModel>> call, Response<BaseModel<GenericModel>> response) {
				if (response.isSuccessful() && response.body() != null && response.body().data != null)
					EventBus.getDefault().post(new SessionSponsorLoadedEvent(response.body().data));
			}

			@Override
			public void onFailure(Call<BaseModel<GenericModel>> call, Throwable t) {
			}
		});
	}

	/** Drops a recommended session from the user's schedule; nothing is told back. */
	public static void skipRecommendedSession(String sessionId) {
		RetrofitApi.getInstance().getApiInterface().skipRecommendedSession(sessionId).enqueue(new Callback<BaseModel<com.zenredor.util.retrofit.models.MessageReturn>>() {
			@Override
			public void onResponse(Call<BaseModel<com.zenredor.util.retrofit.models.MessageReturn>> call, Response<BaseModel<com.zenredor.util.retrofit.models.MessageReturn>> response) {
				if (!response.isSuccessful())
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseModel<com.zenredor.util.retrofit.models.MessageReturn>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}
}
