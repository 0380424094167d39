// Stand-in for com.timehop.stickyheadersrecyclerview's StickyRecyclerHeadersAdapter (the served
// binary is built on the support RecyclerView): the rows of a list grouped under header ids.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

	/** The header of the row; rows next to each other with the same id share one, a negative id has none. */
	long getHeaderId(int position);

	VH onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(VH holder, int position);

	int getItemCount();
}
