/*
 * Sends ratings of sessions and meetings, and loads the extended feedback choices a meeting rating
 * can carry. Session ratings send only the score, while meeting ratings add the chosen extended
 * feedback ids. The one-tap helpers fix the score and route by isMeeting. Both rating calls hand
 * RatingSavedEvent and TAG to EndpointCallbacks.postOrFail.
 */
package com.zenredor.networking;

import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.RatingSavedEvent;
import com.zenredor.eventbus.feedback.ExtendedFeedbackItemsLoadedEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.ExtendedFeedbackItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ratings of sessions and meetings: 0 didn't happen, 1 bad, 2 good.
 */
public class RatingsEndpoint {

	public static final String TAG = RatingsEndpoint.class.getName();
	/**
	 * Kept apart from TAG so a screen can tell a failed load of choices from a failed rating.
	 */
	public static final String TAG_GET_EXTENDED_FEEDBACK_ITEMS = "TAG_GET_EXTENDED_FEEDBACK_ITEMS";

	public static void sendSessionRating(String sessionId, int feedback) {
		Map<String, Object> body = new HashMap<>();
		body.put("feedback", feedback);
		RetrofitApi.getInstance().getApiInterface().sendSessionRating(sessionId, body).enqueue(EndpointCallbacks.postOrFail(new RatingSavedEvent(), TAG));
	}

	public static void sendMeetingRating(String meetingId, int feedback, List<Integer> extendedFeedbackIds) {
		Map<String, Object> body = new HashMap<>();
		body.put("feedback", feedback);
		// A list of the chosen item ids, possibly empty; the one-tap path always sends an empty
		// one.
		body.put("extendedFeedbackIds", extendedFeedbackIds);
		RetrofitApi.getInstance().getApiInterface().sendMeetingRating(meetingId, body).enqueue(EndpointCallbacks.postOrFail(new RatingSavedEvent(), TAG));
	}

	public static void getExtendedFeedbackItems(Collection<String> typeIds) {
		// typeIds selects the items to load; the results come only through
		// ExtendedFeedbackItemsLoadedEvent, and a failure posts this class's separate tag.
		RetrofitApi.getInstance().getApiInterface().getExtendedFeedbackItems(typeIds).enqueue(new Callback<BaseArrayModel<ExtendedFeedbackItem>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<ExtendedFeedbackItem>> call, Response<BaseArrayModel<ExtendedFeedbackItem>> response) {
				if (response.isSuccessful() && response.body() != null)
					EventBus.getDefault().post(new ExtendedFeedbackItemsLoadedEvent(response.body().data));
				else
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG_GET_EXTENDED_FEEDBACK_ITEMS));
			}

			@Override
			public void onFailure(Call<BaseArrayModel<ExtendedFeedbackItem>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG_GET_EXTENDED_FEEDBACK_ITEMS));
			}
		});
	}

	/** The one-tap ratings of the schedule list, without extended feedback. */
	public static void sendRatingLiked(String id, boolean isMeeting) {
		sendRating(id, isMeeting, 2);
	}

	public static void sendRatingDisliked(String id, boolean isMeeting) {
		sendRating(id, isMeeting, 1);
	}

	public static void sendRatingMeetingDidntHappen(String id, boolean isMeeting) {
		sendRating(id, isMeeting, 0);
	}

	/**
	 * For example, sendRatingDisliked("42", true) sends feedback 1 with no extended ids to the
	 * meeting call. With isMeeting false, the same score goes to the session call.
	 */
	private static void sendRating(String id, boolean isMeeting, int feedback) {
		if (isMeeting)
			sendMeetingRating(id, feedback, new ArrayList<Integer>());
		else
			sendSessionRating(id, feedback);
	}
}
