// Stand-in for com.timehop.stickyheadersrecyclerview's StickyRecyclerHeadersDecoration (the served
// binary is built on the support RecyclerView): draws each group's header above its first row, and
// keeps the header of the top visible row pinned to the top until the next header pushes it up.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub always lays headers out vertically, above each group's first row, whatever the layout
 * manager's orientation or reverse setting, and it offers no lookup of the header under a touch
 * point, unlike the library's decoration, which handles horizontal and reversed lists and has
 * findHeaderPositionUnder.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

	private final StickyRecyclerHeadersAdapter adapter;
	private final Map<Long, View> headers = new HashMap<>();

	public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
		this.adapter = adapter;
	}

	/** Drops the cached header views, so they are built and bound again. */
	public void invalidateHeaders() {
		headers.clear();
	}

	private boolean hasHeader(int position) {
		return position >= 0 && position < adapter.getItemCount() && adapter.getHeaderId(position) >= 0;
	}

	private boolean startsGroup(int position) {
		return hasHeader(position) && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position));
	}

	@SuppressWarnings("unchecked")
	private View header(RecyclerView parent, int position) {
		long id = adapter.getHeaderId(position);
		View view = headers.get(id);
		if (view == null) {
			RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
			adapter.onBindHeaderViewHolder(holder, position);
			view = holder.itemView;
			if (view.getLayoutParams() == null)
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			headers.put(id, view);
		}
		return view;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		outRect.set(0, startsGroup(position) ? header(parent, position).getHeight() : 0, 0, 0);
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (!hasHeader(position) || (i > 0 && !startsGroup(position)))
				continue;
			View header = header(parent, position);
			int top = child.getTop() - header.getHeight();
			if (i == 0) {
				top = Math.max(parent.getPaddingTop(), top);
				View next = nextGroupStart(parent, i, adapter.getHeaderId(position));
				if (next != null)
					top = Math.min(top, next.getTop() - header(parent, parent.getChildAdapterPosition(next)).getHeight() - header.getHeight());
			}
			canvas.save();
			canvas.translate(parent.getPaddingLeft(), top);
			header.draw(canvas);
			canvas.restore();
		}
	}

	private View nextGroupStart(RecyclerView parent, int from, long id) {
		for (int i = from + 1; i < parent.getChildCount(); i++) {
			int position = parent.getChildAdapterPosition(parent.getChildAt(i));
			if (hasHeader(position) && adapter.getHeaderId(position) != id)
				return parent.getChildAt(i);
		}
		return null;
	}
}
