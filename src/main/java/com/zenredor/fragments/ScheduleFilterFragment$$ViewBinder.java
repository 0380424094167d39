/*
 * Connects ScheduleFilterFragment's view fields and click handlers to its layout, and releases the
 * fields on unbind. bind lets the base binder run first. It then looks up each required id, casts
 * it to the field's declared type and stores it, and puts a debouncing listener on every view
 * bound to a handler. The toolbar back button and the show-results button both route to
 * onBackClicked. The back button and both section headers are bound for clicks only, with no
 * field.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class ScheduleFilterFragment$$ViewBinder<T extends ScheduleFilterFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, and
    // castView fails the same way if the view is not of the field's type, so renaming or retyping
    // one of these views breaks here at bind time.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.filter_item_name_status, "field 'filterStatusName'");
    target.filterStatusName = finder.castView(view, R.id.filter_item_name_status, "field 'filterStatusName'");
    view = finder.findRequiredView(source, R.id.filter_item_status_selection_text, "field 'filterStatusSelectionText'");
    target.filterStatusSelectionText = finder.castView(view, R.id.filter_item_status_selection_text, "field 'filterStatusSelectionText'");
    view = finder.findRequiredView(source, R.id.filter_values_status_container, "field 'filterStatusValuesContainer'");
    target.filterStatusValuesContainer = finder.castView(view, R.id.filter_values_status_container, "field 'filterStatusValuesContainer'");
    view = finder.findRequiredView(source, R.id.filter_item_name_date, "field 'filterDateName'");
    target.filterDateName = finder.castView(view, R.id.filter_item_name_date, "field 'filterDateName'");
    view = finder.findRequiredView(source, R.id.filter_item_date_selection_text, "field 'filterDateSelectionText'");
    target.filterDateSelectionText = finder.castView(view, R.id.filter_item_date_selection_text, "field 'filterDateSelectionText'");
    view = finder.findRequiredView(source, R.id.clear_filters_button, "field 'clearFiltersButton' and method 'onClearFiltersClick'");
    target.clearFiltersButton = finder.castView(view, R.id.clear_filters_button, "field 'clearFiltersButton'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run its queued
    // re-enable, and that state is shared across all such listeners, so a rapid double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearFiltersClick();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_values_date_container, "field 'filterDateValuesContainer'");
    target.filterDateValuesContainer = finder.castView(view, R.id.filter_values_date_container, "field 'filterDateValuesContainer'");
    view = finder.findRequiredView(source, R.id.show_results_button, "field 'showResultsButton' and method 'onBackClicked'");
    target.showResultsButton = finder.castView(view, R.id.show_results_button, "field 'showResultsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed along but onBackClicked does not use it, which lets one
        // handler serve both this button and the toolbar back button.
        target.onBackClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_status_arrow_icon, "field 'arrowIconStatus'");
    target.arrowIconStatus = finder.castView(view, R.id.filter_status_arrow_icon, "field 'arrowIconStatus'");
    view = finder.findRequiredView(source, R.id.filter_date_arrow_icon, "field 'arrowIconDate'");
    target.arrowIconDate = finder.castView(view, R.id.filter_date_arrow_icon, "field 'arrowIconDate'");
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    // Header taps expand or collapse the matching value list through onStatusClick and
    // onDateClick.
    view = finder.findRequiredView(source, R.id.filter_status_header, "method 'onStatusClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStatusClick();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_date_header, "method 'onDateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateClick();
      }
    });
  }

  /**
   * Nulls the eleven fields that bind assigned, after the base class clears its own; views bound
   * only for clicks have no field to clear.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.filterStatusName = null;
    target.filterStatusSelectionText = null;
    target.filterStatusValuesContainer = null;
    target.filterDateName = null;
    target.filterDateSelectionText = null;
    target.clearFiltersButton = null;
    target.filterDateValuesContainer = null;
    target.showResultsButton = null;
    target.arrowIconStatus = null;
    target.arrowIconDate = null;
  }
}
