/*
 * Saves a new phone number for the signed-in user. On success it replaces App's user with the one
 * returned and then posts ProfilePhoneNumberUpdatedEvent. Any failed status, empty body or
 * transport error posts ApiCallFailedEvent with the contact-sharing tag.
 */
package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.ProfilePhoneNumberUpdatedEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.UserLogged;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Changes to the signed-in user's own profile. */
public class ProfileEndpoint {

	/** A failed save posts the tag the contact-sharing screens listen for: the phone number is their save's second step. */
	public static final String TAG = OnboardingMetadataEndpoint.TAG_SET_CONTACT_SHARING;

	public static void updatePhoneNumber(String phoneNumber) {
		Map<String, String> body = new HashMap<>();
		// The number goes in the request body under the key phone_number.
		body.put("phone_number", phoneNumber);
		RetrofitApi.getInstance().getApiInterface().updatePhoneNumber(body).enqueue(new Callback<BaseModel<UserLogged>>() {
			@Override
			public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
				if (response.isSuccessful() && response.body() != null) {
					// The user is replaced before the event is posted, so listeners reading App
					// already see the returned user.
					App.getInstance().setUser(response.body().data);
					EventBus.getDefault().post(new ProfilePhoneNumberUpdatedEvent());
				} else {
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
				}
			}

			@Override
			public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}
}
