/*
 * Supplies five pager pages, each taken from a fragment class's static getInstance, with the user
 * feed on page 0; FragmentStatePagerAdapter calls getItem whenever a page needs a fragment.
 */
package com.zenredor.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.NotificationsListFragment;
import com.zenredor.fragments.ScheduleFragment;
import com.zenredor.fragments.UserfeedFragment;
import com.zenredor.menu.chat.list.ChatListFragment;
import com.zenredor.menu.more.MoreFragment;

class UserfeedMenuPagerAdapter extends FragmentStatePagerAdapter {
	public UserfeedMenuPagerAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int position) {
		// Stays null for any position outside 0 to 4, and getItem then returns that null.
		BaseFragmentNew f = null;
		switch (position) {
			case 0:
				f = UserfeedFragment.getInstance();
				break;
			case 1:
				f = ChatListFragment.getInstance();
				break;
			case 2:
				f = ScheduleFragment.getInstance();
				break;
			case 3:
				f = NotificationsListFragment.getInstance();
				break;
			case 4:
				f = MoreFragment.getInstance();
				break;
		}

		return f;
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are numbered from 1, so position 0 yields OBJECT 1.
		return "OBJECT " + (position + 1);
	}
}
