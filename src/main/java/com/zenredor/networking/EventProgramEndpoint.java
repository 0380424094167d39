/*
 * Issues the event-program calls through the shared Retrofit interface and reports each outcome on
 * the default EventBus instead of returning it. loadEventProgram stores the current container's
 * program in App.data, then posts a loaded event and one saying whether the program is empty. The
 * schedule methods post an added or removed event, or a failure event carrying a request tag.
 * loadEventProgram goes through the single instance from getInstance; the other calls are static.
 */
package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.EventProgramAvailableEvent;
import com.zenredor.eventbus.EventProgramLoadedEvent;
import com.zenredor.eventbus.NoEventProgramEvent;
import com.zenredor.eventbus.SessionAddedEvent;
import com.zenredor.eventbus.SessionLimitReachedEvent;
import com.zenredor.eventbus.SessionRemovedEvent;
import com.zenredor.eventbus.session.SessionSponsorLoadedEvent;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.MessageReturn;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Sessions of the event program: the program of the current event, the user's schedule and a
 * session's sponsor.
 */
public class EventProgramEndpoint {

	public static final String TAG = EventProgramEndpoint.class.getName();
	/**
	 * Tags carried by ApiCallFailedEvent so subscribers can tell which schedule call failed.
	 */
	public static final String TAG_ADD_SESSION_REQUEST = "TAG_ADD_SESSION_REQUEST";
	public static final String TAG_REMOVE_SESSION_REQUEST = "TAG_REMOVE_SESSION_REQUEST";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static EventProgramEndpoint instance;

	public static EventProgramEndpoint getInstance() {
		if (instance == null)
			instance = new EventProgramEndpoint();
		return instance;
	}

	/** Keeps the program of the current event in App.data and tells whether it has one. */
	public void loadEventProgram() {
		// With no current container there is nothing to ask for; the same not-loaded event as a
		// failure is posted so waiting listeners still hear back.
		if (App.data.getContainer() == null) {
			EventBus.getDefault().post(new EventProgramLoadedEvent(false));
			return;
		}
		RetrofitApi.getInstance().getApiInterface().getEventProgram(App.data.getContainer().getId()).enqueue(new Callback<BaseArrayModel<EventProgramItem>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<EventProgramItem>> call, Response<BaseArrayModel<EventProgramItem>> response) {
				// An error code or an empty body keeps the program already in App.data.
				if (!response.isSuccessful() || response.body() == null) {
					EventBus.getDefault().post(new EventProgramLoadedEvent(false));
					return;
				}
				App.data.setEventProgram(response.body().data);
				EventBus.getDefault().post(new EventProgramLoadedEvent(true));
				// Posted after App.data is updated, so subscribers read the new program; emptiness
				// is judged from App.data, not from the answer.
				EventBus.getDefault().post(App.data.isEventProgramEmpty() ? new NoEventProgramEvent() : new EventProgramAvailableEvent());
			}

			@Override
			public void onFailure(Call<BaseArrayModel<EventProgramItem>> call, Throwable t) {
				EventBus.getDefault().post(new EventProgramLoadedEvent(false));
			}
		});
	}

	/**
	 * Adds the session to the schedule. A refusal (the user's session limit) is told, with the
	 * server's message, when asked.
	 */
	public static void addToSchedule(final String sessionId, final boolean notifyLimit) {
		RetrofitApi.getInstance().getApiInterface().addToSchedule(sessionId).enqueue(new Callback<BaseModel<EventProgramItem>>() {
			@Override
			public void onResponse(Call<BaseModel<EventProgramItem>> call, Response<BaseModel<EventProgramItem>> response) {
				// Example: a 409 with notifyLimit posts SessionLimitReachedEvent and shows the
				// server's error; a 409 without notifyLimit, or any other error code, posts the
				// generic failure with the add tag.
				if (response.isSuccessful())
					EventBus.getDefault().post(new SessionAddedEvent(sessionId));
				else if (notifyLimit && response.code() == 409) {
					EventBus.getDefault().post(new SessionLimitReachedEvent());
					// With no main activity, only the event is posted.
					if (MainFragmentActivity.getInstance() != null)
						MainFragmentActivity.getInstance().showAndLogError(new HttpException(response));
				} else
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG_ADD_SESSION_REQUEST));
			}

			@Override
			public void onFailure(Call<BaseModel<EventProgramItem>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG_ADD_SESSION_REQUEST));
			}
		});
	}

	public static void removeFromSchedule(final String sessionId) {
		// Success posts SessionRemovedEvent with the id; any error answer or failure posts
		// ApiCallFailedEvent with the remove tag.
		RetrofitApi.getInstance().getApiInterface().removeFromSchedule(sessionId).enqueue(EndpointCallbacks.postOrFail(new SessionRemovedEvent(sessionId), TAG_REMOVE_SESSION_REQUEST));
	}

	public static void getSessionSponsor(String sessionId) {
		RetrofitApi.getInstance().getApiInterface().getSessionSponsor(sessionId).enqueue(new Callback<BaseModel<GenericModel>>() {
			@Override
			public void onResponse(Call<BaseModel<GenericModel>> call, Response<BaseModel<GenericModel>> response) {
				// Posts only on a success with both body and data present; every other outcome,
				// failures included, posts nothing.
				if (response.isSuccessful() && response.body() != null && response.body().data != null)
					EventBus.getDefault().post(new SessionSponsorLoadedEvent(response.body().data));
			}

			@Override
			public void onFailure(Call<BaseModel<GenericModel>> call, Throwable t) {
			}
		});
	}

	/** A recommended session the user doesn't want; the schedule list drops it at once. */
	public static void skipRecommendedSession(String sessionId) {
		RetrofitApi.getInstance().getApiInterface().skipRecommendedSession(sessionId).enqueue(new Callback<BaseModel<MessageReturn>>() {
			@Override
			public void onResponse(Call<BaseModel<MessageReturn>> call, Response<BaseModel<MessageReturn>> response) {
				// Success posts nothing; only errors and failures are reported, tagged with the
				// class TAG.
				if (!response.isSuccessful())
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseModel<MessageReturn>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}
}
