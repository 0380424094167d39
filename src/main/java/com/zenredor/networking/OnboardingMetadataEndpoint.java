package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoReceivedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoSavedEvent;
import com.zenredor.eventbus.onboarding.MetadataLoadedEvent;
import com.zenredor.metadata.OnboardingMetadata;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.ContactSharingInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The event's onboarding questions and the user's contact sharing. Early form: the onboarding
 * issue adds the answers to the questions.
 */
public class OnboardingMetadataEndpoint {

	public static final String TAG = OnboardingMetadataEndpoint.class.getName();

	public static void getOnboardingMetadata() {
		if (App.data.getContainer() == null) return;
		RetrofitApi.getInstance().getApiInterface().getOnboardingMetadata(App.data.getContainer().getId()).enqueue(new Callback<BaseArrayModel<OnboardingMetadata>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<OnboardingMetadata>> call, Response<BaseArrayModel<OnboardingMetadata>> response) {
				if (response.isSuccessful() && response.body() != null) {
					App.data.setCachedOnboardingMetadata(response.body().data);
					EventBus.getDefault().post(new MetadataLoadedEvent());
				}
			}

			@Override
			public void onFailure(Call<BaseArrayModel<OnboardingMetadata>> call, Throwable t) {
			}
		});
	}

	public static void getContactSharingInfo() {
		RetrofitApi.getInstance().getApiInterface().getContactSharingInfo().enqueue(new Callback<BaseModel<ContactSharingInfo>>() {
			@Override
			public void onResponse(Call<BaseModel<ContactSharingInfo>> call, Response<BaseModel<ContactSharingInfo>> response) {
				if (response.isSuccessful() && response.body() != null)
					EventBus.getDefault().post(new ContactSharingInfoReceivedEvent(response.body().data));
			}

			@Override
			public void onFailure(Call<BaseModel<ContactSharingInfo>> call, Throwable t) {
			}
		});
	}

	public static void setContactSharingInfo(ContactSharingInfo.CONTACT_SHARING value) {
		RetrofitApi.getInstance().getApiInterface().setContactSharingInfo(new ContactSharingInfo(value)).enqueue(new Callback<BaseModel<ContactSharingInfo>>() {
			@Override
			public void onResponse(Call<BaseModel<ContactSharingInfo>> call, Response<BaseModel<ContactSharingInfo>> response) {
				EventBus.getDefault().post(response.isSuccessful() ? new ContactSharingInfoSavedEvent() : new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseModel<ContactSharingInfo>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}
}
