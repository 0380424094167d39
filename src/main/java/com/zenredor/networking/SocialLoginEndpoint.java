package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.onboarding.ProfileSocialUpdateCompletedEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.UserLogged;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fills the signed-in user's profile from a social profile. */
public class SocialLoginEndpoint {

	public static final String TAG = SocialLoginEndpoint.class.getName();

	/** Sends the stored Facebook token; the server reads the profile with it. */
	public static void updateProfileWithFacebook() {
		RetrofitApi.getInstance().getApiInterface().updateProfileWithFacebook(App.data.getFbToken()).enqueue(new Callback<BaseModel<UserLogged>>() {
			@Override
			public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
				EventBus.getDefault().post(response.isSuccessful() ? new ProfileSocialUpdateCompletedEvent() : new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}
}
