// Stand-in for com.timehop.stickyheadersrecyclerview's StickyRecyclerHeadersDecoration, written against
// androidx: leaves room above the first row of each header group, draws that group's header there and
// keeps the header of the top visible row pinned to the top until the next group's header pushes it up.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
	private final StickyRecyclerHeadersAdapter adapter;
	private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

	public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
		this.adapter = adapter;
	}

	public void invalidateHeaders() {
		headers.clear();
	}

	private boolean startsGroup(int position) {
		long id = adapter.getHeaderId(position);
		return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
	}

	private View header(RecyclerView parent, int position) {
		long id = adapter.getHeaderId(position);
		RecyclerView.ViewHolder holder = headers.get(id);
		if (holder == null) {
			holder = adapter.onCreateHeaderViewHolder(parent);
			headers.put(id, holder);
		}
		adapter.onBindHeaderViewHolder(holder, position);
		View v = holder.itemView;
		if (v.getLayoutParams() == null)
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		v.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		outRect.set(0, position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsGroup(position) ? header(parent, position).getHeight() : 0, 0, 0);
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0 || (i > 0 && !startsGroup(position)))
				continue;
			View header = header(parent, position);
			int top = Math.max(0, child.getTop() - header.getHeight());
			if (i == 0)
				for (int j = 1; j < parent.getChildCount(); j++) {
					int next = parent.getChildAdapterPosition(parent.getChildAt(j));
					if (next != RecyclerView.NO_POSITION && startsGroup(next)) {
						top = Math.min(top, parent.getChildAt(j).getTop() - 2 * header.getHeight());
						break;
					}
				}
			canvas.save();
			canvas.translate(0, top);
			header.draw(canvas);
			canvas.restore();
		}
	}
}
