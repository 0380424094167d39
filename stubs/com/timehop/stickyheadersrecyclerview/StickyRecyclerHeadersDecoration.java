// Stands in for the sticky-headers library (com.timehop.stickyheadersrecyclerview): leaves room above
// the first row of each header id and draws that header there; the top visible row's header stays
// pinned to the top.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
	private final StickyRecyclerHeadersAdapter adapter;
	private final LongSparseArray<View> headers = new LongSparseArray<>();

	public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
		this.adapter = adapter;
	}

	public void invalidateHeaders() {
		headers.clear();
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
			view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			headers.put(id, view);
		}
		return view;
	}

	private boolean startsSection(int position) {
		long id = adapter.getHeaderId(position);
		return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position != RecyclerView.NO_POSITION && startsSection(position))
			outRect.top = header(parent, position).getHeight();
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0 || (i > 0 && !startsSection(position)))
				continue;
			View header = header(parent, position);
			int top = child.getTop() - header.getHeight();
			canvas.save();
			canvas.translate(0, i == 0 ? Math.max(0, top) : top);
			header.draw(canvas);
			canvas.restore();
		}
	}
}
