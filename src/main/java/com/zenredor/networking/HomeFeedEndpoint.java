package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.userfeed.FeedLoadedEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.userfeed.UserfeedItem;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the home feed of the current event into App.data and announces it with FeedLoadedEvent.
 * A failed load keeps the feed shown and posts ApiCallFailedEvent (the interceptors show why).
 */
public class HomeFeedEndpoint {

	public static final String TAG = HomeFeedEndpoint.class.getName();

	public static void getHomeFeed() {
		if (App.data.getContainer() == null) return;
		RetrofitApi.getInstance().getApiInterface().getHomeFeed(App.data.getContainer().getId()).enqueue(new Callback<BaseArrayModel<UserfeedItem>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<UserfeedItem>> call, Response<BaseArrayModel<UserfeedItem>> response) {
				if (response.isSuccessful() && response.body() != null) {
					App.data.setCurrentUserfeed(response.body().data);
					EventBus.getDefault().post(new FeedLoadedEvent());
				} else {
					failed();
				}
			}

			@Override
			public void onFailure(Call<BaseArrayModel<UserfeedItem>> call, Throwable t) {
				failed();
			}
		});
	}

	private static void failed() {
		EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
	}
}
