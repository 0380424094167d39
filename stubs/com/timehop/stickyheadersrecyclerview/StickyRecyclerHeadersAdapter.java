// Stand-in for com.timehop.stickyheadersrecyclerview's StickyRecyclerHeadersAdapter (sticky section headers
// for RecyclerView), written against androidx: only the members the app calls.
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
