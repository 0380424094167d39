package com.zenredor.menu.meetings;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.retrofit.models.User;

/**
 * Requests a meeting with a user ("user", "reschedule", "meeting_id"). Early form: the meetings issue fills it in.
 */
public class CreateMeetingFragment extends BaseFragmentNew {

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
		User user = getArguments() == null ? null : (User) getArguments().getSerializable("user");
		((TextView) view.findViewById(R.id.meeting_title)).setText(user == null ? "" : user.getName());
	}
}
