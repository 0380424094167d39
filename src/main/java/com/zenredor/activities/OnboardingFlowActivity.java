package com.zenredor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.onboarding.MetadataLoadedEvent;
import com.zenredor.eventbus.onboarding.NextStepEvent;
import com.zenredor.eventbus.onboarding.OnboardingCompleteEvent;
import com.zenredor.fragments.GdprConsentFragment;
import com.zenredor.fragments.HostedBuyerInfoFragment;
import com.zenredor.fragments.OnboardingContactSharingFragment;
import com.zenredor.fragments.OnboardingMetadataFragment;
import com.zenredor.fragments.OnboardingSocialLoginFragment;
import com.zenredor.metadata.OnboardingMetadata;
import com.zenredor.networking.OnboardingMetadataEndpoint;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the onboarding steps one after another: the event's active metadata questions, contact
 * sharing, the social profile and the GDPR consent. Each NextStepEvent shows the next step; the
 * OnboardingCompleteEvent opens the main screen. From the profile (ARGS_SHOW_METADATA_ONLY) only
 * the questions are asked and the screen closes after the last one. A hosted buyer gets the
 * no-networking info page instead. A login starts the whole flow for a user who has not completed
 * it. The progress overlay a step shows goes when the step ends or a call fails.
 */
public class OnboardingFlowActivity extends BaseActivityNew {

	public static final String ARGS_SHOW_METADATA_ONLY = "ARGS_SHOW_METADATA_ONLY";
	public static final String ARGS_SHOW_CONTACT_SHARING = "ARGS_SHOW_CONTACT_SHARING";

	private List<Fragment> steps;
	private int step = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding_flow);
		if (App.data.getHostedBuyerInfo() != null) {
			steps = new ArrayList<>();
			steps.add(new HostedBuyerInfoFragment());
			onNextStep(null);
		} else if (App.data.getContainer() == null) {
			onMetadataLoaded(null);
		} else {
			showProgress();
			OnboardingMetadataEndpoint.getOnboardingMetadata();
		}
	}

	@Subscribe
	public void onMetadataLoaded(MetadataLoadedEvent event) {
		if (steps != null) return;
		hideProgress();
		steps = new ArrayList<>();
		for (OnboardingMetadata metadata : App.data.getCachedOnboardingMetadata()) {
			if (!metadata.isActive()) continue;
			Bundle args = new Bundle();
			args.putInt(OnboardingMetadataFragment.ARGS_METADATA_ID, metadata.getId());
			args.putString(OnboardingMetadataFragment.ARGS_METADATA_NAME, metadata.getName());
			args.putBoolean(OnboardingMetadataFragment.ARGS_METADATA_IS_FREEFORM, metadata.isFreeform());
			args.putBoolean(OnboardingMetadataFragment.ARGS_METADATA_IS_SINGLE_CHOICE, metadata.isSingleChoice());
			args.putBoolean(OnboardingMetadataFragment.ARGS_METADATA_IS_FREEFORM_ALLOWED, metadata.isFreeformAllowed());
			steps.add(withArgs(new OnboardingMetadataFragment(), args));
		}
		if (!getIntent().getBooleanExtra(ARGS_SHOW_METADATA_ONLY, false)) {
			if (getIntent().getBooleanExtra(ARGS_SHOW_CONTACT_SHARING, true))
				steps.add(new OnboardingContactSharingFragment());
			Bundle args = new Bundle();
			if (App.data.getUser() != null) {
				args.putString(OnboardingSocialLoginFragment.ARGS_NAME, App.data.getUser().getName());
				args.putString(OnboardingSocialLoginFragment.ARGS_IMAGE_URL, App.data.getUser().getPictureUrl());
			}
			steps.add(withArgs(new OnboardingSocialLoginFragment(), args));
			steps.add(new GdprConsentFragment()); // one per onboarding: its toggle starts off
		}
		onNextStep(null);
	}

	private static Fragment withArgs(Fragment fragment, Bundle args) {
		fragment.setArguments(args);
		return fragment;
	}

	@Subscribe
	public void onNextStep(NextStepEvent event) {
		hideProgress();
		if (++step >= steps.size()) {
			finish();
			return;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_flow_container, steps.get(step)).commitAllowingStateLoss();
	}

	@Subscribe
	public void onCallFailed(ApiCallFailedEvent event) {
		hideProgress();
	}

	@Subscribe
	public void onOnboardingComplete(OnboardingCompleteEvent event) {
		startActivity(new Intent(this, MainFragmentActivity.class).putExtras(getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/** The Facebook sign-in returns here; the step that started it gets the result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.onboarding_flow_container);
		if (current != null)
			current.onActivityResult(requestCode, resultCode, data);
	}
}
