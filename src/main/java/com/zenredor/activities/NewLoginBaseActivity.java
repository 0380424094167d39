package com.zenredor.activities;

import android.os.Bundle;

import com.zenredor.eventbus.ApiCallFailedEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the new login screens. Each names the NewLoginEndpoint request it waits for; when that
 * request fails (ApiCallFailedEvent with the same tag, or any request when the tag is null), the
 * progress overlay goes away so the screen can be used again.
 */
public abstract class NewLoginBaseActivity extends BaseActivityNew {

	String requestTag;

	abstract void initRequestTag();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRequestTag();
	}

	@Subscribe
	public void onRequestFailed(ApiCallFailedEvent event) {
		if (requestTag == null || requestTag.equals(event.getTag()))
			hideProgress();
	}
}
