/*
 * Connects ListFilterBlockView's fields and click handlers to its inflated layout. bind finds each
 * id in the source and casts it into its field. It attaches debouncing click listeners to the
 * clear button, the header and the search clear button. unbind sets the fields back to null. The
 * view calls ButterKnife.bind during setup, so the fields are set before refreshes and clicks use
 * them.
 */
package com.zenredor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class ListFilterBlockView$$ViewBinder<T extends com.zenredor.ui.ListFilterBlockView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_item_name, "field 'filterName'");
    target.filterName = finder.castView(view, R.id.filter_item_name, "field 'filterName'");
    view = finder.findRequiredView(source, R.id.filter_item_selection_text, "field 'selectionText'");
    target.selectionText = finder.castView(view, R.id.filter_item_selection_text, "field 'selectionText'");
    view = finder.findRequiredView(source, R.id.filter_items_container, "field 'itemsContainer'");
    target.itemsContainer = finder.castView(view, R.id.filter_items_container, "field 'itemsContainer'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    // The field is declared as a plain View, so no cast is needed.
    target.searchOuterContainer = finder.findRequiredView(source, R.id.search_outer_container, "field 'searchOuterContainer'");
    view = finder.findRequiredView(source, R.id.filter_clear_button, "field 'filtersClearButton' and method 'onFiltersClear'");
    target.filtersClearButton = finder.castView(view, R.id.filter_clear_button, "field 'filtersClearButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on because onFiltersClear takes a View argument.
        target.onFiltersClear(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.filter_arrow_icon, "field 'arrowIcon'");
    // The header and the search clear button only get listeners; no field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.filter_header, "method 'onHeaderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.clear_search_button, "method 'onSearchClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClear(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.filterName = null;
    target.selectionText = null;
    target.itemsContainer = null;
    target.searchEdit = null;
    target.searchOuterContainer = null;
    target.filtersClearButton = null;
    target.arrowIcon = null;
  }
}
