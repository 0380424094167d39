/*
 * Connects ListFilterFragment's fields and click handlers to the layout after the parent binding.
 * The clear button calls onClearFiltersClick. Both the show-results button and the toolbar back
 * button call onBackClicked with the clicked view. The back button is wired for its click only and
 * has no field. unbind clears the five fields that bind set.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class ListFilterFragment$$ViewBinder<T extends ListFilterFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.clear_filters_button, "field 'clearFiltersButton' and method 'onClearFiltersClick'");
    target.clearFiltersButton = finder.castView(view, R.id.clear_filters_button, "field 'clearFiltersButton'");
    // Debounced listeners drop clicks that follow too quickly, so one tap does not run a handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearFiltersClick();
      }
    });
    view = finder.findRequiredView(source, R.id.show_results_button, "field 'showResultsButton' and method 'onBackClicked'");
    target.showResultsButton = finder.castView(view, R.id.show_results_button, "field 'showResultsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filters_container, "field 'filtersContainer'");
    target.filtersContainer = finder.castView(view, R.id.filters_container, "field 'filtersContainer'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // Looked up only to attach the listener. If the view is missing, the error still names method
    // 'onBackClicked'.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.clearFiltersButton = null;
    target.showResultsButton = null;
    target.filtersContainer = null;
    target.scrollView = null;
  }
}
