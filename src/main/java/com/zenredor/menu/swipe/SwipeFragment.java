package com.zenredor.menu.swipe;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.TutorialCards;

/**
 * Tab 0 of the main screen: the card stack of suggested people. The flags tell it to reload its
 * communities and cards the next time it shows.
 */
public class SwipeFragment extends BaseFragmentNew {

	private static SwipeFragment instance;

	public boolean communityFilterChanged;
	public boolean cardStackChanged;
	/** The tutorial cards loaded with the card stack; TutorialFragment reuses them. */
	public BaseArrayModel<TutorialCards> tutorial;

	public static SwipeFragment getInstance() {
		if (instance == null)
			instance = new SwipeFragment();
		return instance;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_swipe;
	}

	@Override
	public void setFragment() {
	}
}
