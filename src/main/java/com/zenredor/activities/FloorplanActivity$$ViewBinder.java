/*
 * Binds the floor plan screen's fragment container, top toolbar and its title from the layout onto
 * the activity's fields. It also wires the toolbar back arrow to onBackArrowClick through a
 * debouncing listener that ignores rapid repeat clicks. Unbind clears only the three fields, and
 * the click listener stays on the back arrow view.
 */
package com.zenredor.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class FloorplanActivity$$ViewBinder<T extends FloorplanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.top_fragment_toolbar, "field 'topToolbar'");
    target.topToolbar = finder.castView(view, R.id.top_fragment_toolbar, "field 'topToolbar'");
    view = finder.findRequiredView(source, R.id.top_toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.top_toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow, "method 'onBackArrowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBackArrowClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.fragmentContainer = null;
    target.topToolbar = null;
    target.toolbarTitle = null;
  }
}
