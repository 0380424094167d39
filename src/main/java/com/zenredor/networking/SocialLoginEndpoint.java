package com.zenredor.networking;

import com.zenredor.App;
import com.zenredor.eventbus.onboarding.ProfileSocialUpdateCompletedEvent;
import com.zenredor.util.retrofit.RetrofitApi;

/** Fills the signed-in user's profile from a social profile. */
public class SocialLoginEndpoint {

	public static final String TAG = SocialLoginEndpoint.class.getName();

	/** Sends the stored Facebook token; the server reads the profile with it. */
	public static void updateProfileWithFacebook() {
		RetrofitApi.getInstance().getApiInterface().updateProfileWithFacebook(App.data.getFbToken()).enqueue(EndpointCallbacks.postOrFail(new ProfileSocialUpdateCompletedEvent(), TAG));
	}
}
