/*
 * Loads the current event's onboarding questions, their answer options and the user's chosen
 * answers, and saves answers and the contact-sharing choice. Each call goes out on its own, and
 * its results are stored in App.data or carried in events on the default EventBus. The question
 * list and contact-sharing reads post nothing on failure. The value loads post ApiCallFailedEvent
 * under TAG, and the saves hand their success event and tag to EndpointCallbacks.postOrFail.
 */
package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoReceivedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoSavedEvent;
import com.zenredor.eventbus.onboarding.MetadataLoadedEvent;
import com.zenredor.eventbus.onboarding.MetadataValuesLoadedEvent;
import com.zenredor.eventbus.onboarding.UserMetadataSavedEvent;
import com.zenredor.eventbus.onboarding.UserMetadataValuesLoadedEvent;
import com.zenredor.metadata.OnboardingMetadata;
import com.zenredor.metadata.OnboardingMetadataValue;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.ContactSharingInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The event's onboarding questions and the user's contact sharing.
 */
public class OnboardingMetadataEndpoint {

	/**
	 * The value loads and the metadata saves share this failure tag, so a listener on it sees a
	 * failed load and a failed save alike.
	 */
	public static final String TAG = OnboardingMetadataEndpoint.class.getName();
	/**
	 * Also ProfileEndpoint's tag, so a failed phone number save reads the same as a failed
	 * contact-sharing save.
	 */
	public static final String TAG_SET_CONTACT_SHARING = "TAG_SET_CONTACT_SHARING";

	public static void getOnboardingMetadata() {
		// With no current event there is no id to ask for, so nothing is sent and no event
		// follows.
		if (App.data.getContainer() == null) return;
		RetrofitApi.getInstance().getApiInterface().getOnboardingMetadata(App.data.getContainer().getId()).enqueue(new Callback<BaseArrayModel<OnboardingMetadata>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<OnboardingMetadata>> call, Response<BaseArrayModel<OnboardingMetadata>> response) {
				if (response.isSuccessful() && response.body() != null) {
					// Replaces the cached questions only on success; a failed call leaves the old
					// cache and posts nothing.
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
		// The answer is not stored here; it reaches listeners only inside
		// ContactSharingInfoReceivedEvent.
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
		RetrofitApi.getInstance().getApiInterface().setContactSharingInfo(new ContactSharingInfo(value)).enqueue(EndpointCallbacks.postOrFail(new ContactSharingInfoSavedEvent(), TAG_SET_CONTACT_SHARING));
	}

	/**
	 * metadataId is final so the callback can key the stored values by it.
	 */
	public static void getMetadataValues(final int metadataId) {
		RetrofitApi.getInstance().getApiInterface().getMetadataValues(metadataId).enqueue(new Callback<BaseArrayModel<OnboardingMetadataValue>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<OnboardingMetadataValue>> call, Response<BaseArrayModel<OnboardingMetadataValue>> response) {
				if (!response.isSuccessful() || response.body() == null) {
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
					return;
				}
				// A null data list is stored as an empty list, so a question with no options still
				// gets a cache entry and MetadataValuesLoadedEvent.
				App.data.setMetadataValues(metadataId, response.body().data == null ? new ArrayList<OnboardingMetadataValue>() : response.body().data);
				EventBus.getDefault().post(new MetadataValuesLoadedEvent());
			}

			@Override
			public void onFailure(Call<BaseArrayModel<OnboardingMetadataValue>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}

	public static void getUserMetadataValues(int metadataId) {
		RetrofitApi.getInstance().getApiInterface().getUserMetadataValues(metadataId).enqueue(new Callback<BaseArrayModel<String>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<String>> call, Response<BaseArrayModel<String>> response) {
				if (response.isSuccessful() && response.body() != null)
					EventBus.getDefault().post(new UserMetadataValuesLoadedEvent(response.body().data));
				else
					EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}

			@Override
			public void onFailure(Call<BaseArrayModel<String>> call, Throwable t) {
				EventBus.getDefault().post(new ApiCallFailedEvent(TAG));
			}
		});
	}

	/**
	 * Sends the whole answer list together with the singleChoice flag in one map body.
	 */
	public static void setUserMetadataValues(int metadataId, List<String> values, boolean singleChoice) {
		Map<String, Object> body = new HashMap<>();
		body.put("values", values);
		body.put("singleChoice", singleChoice);
		RetrofitApi.getInstance().getApiInterface().setUserMetadataValues(metadataId, body).enqueue(EndpointCallbacks.postOrFail(new UserMetadataSavedEvent(), TAG));
	}

	public static void deleteUserMetadataValues(int metadataId) {
		// Deleting posts the same UserMetadataSavedEvent as saving, so listeners handle both the
		// same way.
		RetrofitApi.getInstance().getApiInterface().deleteUserMetadataValues(metadataId).enqueue(EndpointCallbacks.postOrFail(new UserMetadataSavedEvent(), TAG));
	}
}
