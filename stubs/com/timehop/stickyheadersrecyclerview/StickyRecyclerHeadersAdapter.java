// Stands in for the sticky-headers library (com.timehop.stickyheadersrecyclerview), built for the old
// support RecyclerView: the adapter side, which names each row's header and makes its view.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
	/** Rows with the same id share one header; a negative id means no header. */
	long getHeaderId(int position);

	VH onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(VH holder, int position);

	int getItemCount();
}
