/*
 * Binds the sort screen's views onto a SortFragment after the superclass binding has run, and
 * clears those fields again on unbind. The results button and the toolbar back button both get
 * debouncing click listeners that call onBackClicked, so either one closes the screen. Every
 * lookup is required, so a layout without one of these ids fails at bind time with the quoted
 * field description.
 */
package com.zenredor.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class SortFragment$$ViewBinder<T extends SortFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sort_items_container, "field 'itemsContainer'");
    target.itemsContainer = finder.castView(view, R.id.sort_items_container, "field 'itemsContainer'");
    // This view is used twice: it fills the showResultsButton field and it gets the click listener
    // below.
    view = finder.findRequiredView(source, R.id.show_results_button, "field 'showResultsButton' and method 'onBackClicked'");
    target.showResultsButton = finder.castView(view, R.id.show_results_button, "field 'showResultsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClicked(p0);
      }
    });
    // The back button only gets a listener and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.itemsContainer = null;
    target.showResultsButton = null;
  }
}
