/*
 * Connects a BaseFragmentNew's view fields and its back-arrow click handler to views looked up by
 * id in a source view, and clears those fields again on unbind. bind needs a view tree that
 * already holds these ids: the two no-connection views may be absent and then stay null, while
 * required lookups fail when the toolbar, title or back-arrow id is missing.
 */
package com.zenredor.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class BaseFragmentNew$$ViewBinder<T extends BaseFragmentNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The no-connection views use optional lookups, so a layout without them leaves the fields
    // null instead of failing.
    target.noConnectionContainer = finder.findOptionalView(source, R.id.no_connection_container, null);
    target.noConnectionText = finder.castView(finder.findOptionalView(source, R.id.no_connection_text, null), R.id.no_connection_text, "field 'noConnectionText'");
    target.topFragmentToolbar = finder.findRequiredView(source, R.id.top_fragment_toolbar, "field 'topFragmentToolbar'");
    target.topToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.top_toolbar_title, "field 'topToolbarTitle'"), R.id.top_toolbar_title, "field 'topToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow_ll, "method 'onBackArrowClick'");
    // The debouncing listener ignores taps that follow too closely on an earlier one, so a quick
    // double tap calls onBackArrowClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared here; the click listener stays set on the back-arrow view.
    target.noConnectionContainer = null;
    target.noConnectionText = null;
    target.topFragmentToolbar = null;
    target.topToolbarTitle = null;
  }
}
