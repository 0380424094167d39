package com.zenredor;

import android.os.Bundle;

import com.zenredor.activities.BaseActivityNew;

/**
 * The main screen, where every login ends.
 */
public class MainFragmentActivity extends BaseActivityNew {

	private static MainFragmentActivity instance;

	public static MainFragmentActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main_fragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	public void popBackStack() {
		getSupportFragmentManager().popBackStack();
	}
}
