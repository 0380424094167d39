package com.zenredor.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredor.R;

/**
 * The onboarding questions, asked again from the profile. Early form: the onboarding issue
 * fills in the flow.
 */
public class OnboardingFlowActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding_flow);
		((TextView) findViewById(R.id.onboarding_flow_title)).setText("Onboarding");
	}
}
