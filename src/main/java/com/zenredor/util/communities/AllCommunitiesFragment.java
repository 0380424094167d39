package com.zenredor.util.communities;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * All communities of the event, to join or leave; tells its DismissListener when closed. Early form: the communities issue fills it in.
 */
public class AllCommunitiesFragment extends BaseFragmentNew {

	public interface DismissListener {
		void onCommunityListDismissed();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_all_communities;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.all_communities_title)).setText("");
	}
}
