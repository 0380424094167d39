/*
 * Binds the search and filter bar's twelve fields to views found by id in source and wires six
 * click handlers, then clears the fields on unbind. bind fetches each view with findRequiredView
 * and casts it to the field's type; for ids that also carry a handler it installs a
 * DebouncingOnClickListener that forwards the click to the matching method on target. The search,
 * filters and sort container ids get only a click listener and no field. unbind nulls the twelve
 * fields and leaves the listeners on their views.
 */
package com.zenredor.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class SearchAndFilterView$$ViewBinder<T extends SearchAndFilterView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.schedule_button_search, "field 'scheduleButtonSearch'");
    target.scheduleButtonSearch = finder.castView(view, R.id.schedule_button_search, "field 'scheduleButtonSearch'");
    // The description names both the field and the handler method, so a missing view reports both
    // of its uses.
    view = finder.findRequiredView(source, R.id.schedule_search_cancel_button, "field 'scheduleButtonSearchCancel' and method 'onSearchCancel'");
    target.scheduleButtonSearchCancel = finder.castView(view, R.id.schedule_search_cancel_button, "field 'scheduleButtonSearchCancel'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap calls onSearchCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.schedule_button_filters, "field 'scheduleButtonFilters'");
    target.scheduleButtonFilters = finder.castView(view, R.id.schedule_button_filters, "field 'scheduleButtonFilters'");
    view = finder.findRequiredView(source, R.id.schedule_search_edit, "field 'scheduleSearchEdit'");
    target.scheduleSearchEdit = finder.castView(view, R.id.schedule_search_edit, "field 'scheduleSearchEdit'");
    view = finder.findRequiredView(source, R.id.top_view_switcher, "field 'topViewSwitcher'");
    target.topViewSwitcher = finder.castView(view, R.id.top_view_switcher, "field 'topViewSwitcher'");
    view = finder.findRequiredView(source, R.id.schedule_clear_search, "field 'clearSearchTextButton' and method 'onSearchTextClear'");
    target.clearSearchTextButton = finder.castView(view, R.id.schedule_clear_search, "field 'clearSearchTextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchTextClear(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_value_count, "field 'filterValuesCount'");
    target.filterValuesCount = finder.castView(view, R.id.filter_value_count, "field 'filterValuesCount'");
    view = finder.findRequiredView(source, R.id.view_switcher_search_clear_filters, "field 'viewSwitcherSearchClearFilters'");
    target.viewSwitcherSearchClearFilters = finder.castView(view, R.id.view_switcher_search_clear_filters, "field 'viewSwitcherSearchClearFilters'");
    view = finder.findRequiredView(source, R.id.schedule_button_clear_filters, "field 'clearFiltersButton' and method 'onClearFilters'");
    target.clearFiltersButton = finder.castView(view, R.id.schedule_button_clear_filters, "field 'clearFiltersButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClearFilters takes no parameter, so the clicked view is not forwarded, unlike the
        // other handlers.
        target.onClearFilters();
      }
    });
    view = finder.findRequiredView(source, R.id.sort_button, "field 'sortButton'");
    target.sortButton = finder.castView(view, R.id.sort_button, "field 'sortButton'");
    view = finder.findRequiredView(source, R.id.sort_button_icon, "field 'sortButtonIcon'");
    target.sortButtonIcon = finder.castView(view, R.id.sort_button_icon, "field 'sortButtonIcon'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    // The container is looked up only to attach a listener; it has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.schedule_button_search_container, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.schedule_button_filters_container, "method 'onFiltersClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiltersClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sort_button_container, "method 'onSortClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.scheduleButtonSearch = null;
    target.scheduleButtonSearchCancel = null;
    target.scheduleButtonFilters = null;
    target.scheduleSearchEdit = null;
    target.topViewSwitcher = null;
    target.clearSearchTextButton = null;
    target.filterValuesCount = null;
    target.viewSwitcherSearchClearFilters = null;
    target.clearFiltersButton = null;
    target.sortButton = null;
    target.sortButtonIcon = null;
    target.progressBar = null;
  }
}
