/*
 * Supplies five pager pages: page 0 is a swappable fragment kept in a field, and pages 1 to 4 come
 * from each fragment class's static getInstance. setFirstFragment removes the current page-0
 * fragment through the manager, stores the replacement and calls notifyDataSetChanged. That makes
 * the pager call getItemPosition for each live fragment: only fragments of the stored page-0 class
 * stay, and the rest report POSITION_NONE and are rebuilt through getItem.
 */
package com.zenredor.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenredor.fragments.NotificationsListFragment;
import com.zenredor.fragments.ScheduleFragment;
import com.zenredor.menu.chat.list.ChatListFragment;
import com.zenredor.menu.more.MoreFragment;
import com.zenredor.menu.swipe.SwipeFragment;

@SuppressWarnings ("NullableProblems")
class MenuPagerAdapter extends FragmentStatePagerAdapter {
	private final FragmentManager fragmentManager;
	private Fragment              fragmentAtPosition0;

	public MenuPagerAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return getFirstFragment();
			case 1:
				return ChatListFragment.getInstance();
			case 2:
				return ScheduleFragment.getInstance();
			case 3:
				return NotificationsListFragment.getInstance();
			case 4:
				return MoreFragment.getInstance();
		}
		return null;
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "OBJECT " + (position + 1);
	}

	private Fragment getFirstFragment() {
		// Created on the first request, then the same instance is returned until setFirstFragment
		// replaces it.
		if (fragmentAtPosition0 == null) fragmentAtPosition0 = new SwipeFragment();

		return fragmentAtPosition0;
	}

	@Override
	public int getItemPosition(Object object) {
		if (object.getClass().equals(fragmentAtPosition0.getClass())) {
			return POSITION_UNCHANGED;
		}
		return POSITION_NONE;
	}

	public void setFirstFragment(Fragment fragment) {
		// A fragment of the current page-0 class is ignored, so the existing instance is kept.
		if (fragment.getClass().equals(fragmentAtPosition0.getClass())) return;
		fragmentManager.beginTransaction().remove(fragmentAtPosition0).commit();
		fragmentAtPosition0 = fragment;
		notifyDataSetChanged();
	}
}
