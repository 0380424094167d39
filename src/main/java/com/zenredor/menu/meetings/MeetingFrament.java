package com.zenredor.menu.meetings;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * One meeting (ARGS_MEETING_ID) with the other party (ARGS_MEETING_THING_ID). Early form: the meetings issue fills it in.
 */
public class MeetingFrament extends BaseFragmentNew {

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_meeting;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.meeting_title)).setText(getArguments() == null ? "" : getArguments().getString("ARGS_MEETING_ID"));
	}
}
