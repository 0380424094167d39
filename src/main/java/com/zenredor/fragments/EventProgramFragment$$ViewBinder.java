/*
 * Connects the event program fragment's layout views to its fields. bind looks up the two lists,
 * the pull-to-refresh container, the search and filter switcher and the search overlay by id once
 * the parent binder has run. unbind clears the same fields so the fragment holds no views after
 * its layout is gone.
 */
package com.zenredor.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.ui.SearchAndFilterView;

public class EventProgramFragment$$ViewBinder<T extends EventProgramFragment> extends BaseFragmentNew$$ViewBinder<T> {
  /**
   * The superclass binding runs first so fields of the base fragment are set before these. Each
   * lookup fails, quoting the field name, when its id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.calendarRecycler = finder.castView((View) finder.findRequiredView(source, R.id.calendar_recycler, "field 'calendarRecycler'"), R.id.calendar_recycler, "field 'calendarRecycler'");
    target.sessionsRecycler = finder.castView((View) finder.findRequiredView(source, R.id.sessions_recycler, "field 'sessionsRecycler'"), R.id.sessions_recycler, "field 'sessionsRecycler'");
    target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_to_refresh_container, "field 'swipeRefreshLayout'"), R.id.swipe_to_refresh_container, "field 'swipeRefreshLayout'");
    target.searchAndFilterViewSwitcher = finder.castView((View) finder.findRequiredView(source, R.id.search_and_filter_view_switcher, "field 'searchAndFilterViewSwitcher'"), R.id.search_and_filter_view_switcher, "field 'searchAndFilterViewSwitcher'");
    target.scheduleSearchOverlay = finder.findRequiredView(source, R.id.schedule_search_overlay, "field 'scheduleSearchOverlay'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.calendarRecycler = null;
    target.sessionsRecycler = null;
    target.swipeRefreshLayout = null;
    target.searchAndFilterViewSwitcher = null;
    target.scheduleSearchOverlay = null;
  }
}
