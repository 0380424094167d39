package com.zenredor.base;

import com.zenredor.fragments.BaseFragmentNew;

/**
 * A tab of the main screen's pager. MenuFragment calls onPageSelected each time the tab comes
 * into view.
 */
public abstract class BasePagerFragment extends BaseFragmentNew {

	public abstract void onPageSelected();
}
