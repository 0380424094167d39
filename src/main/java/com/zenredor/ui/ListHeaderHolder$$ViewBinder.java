/*
 * Attaches ListHeaderHolder's header field to the text view with id item_header_text_tv when
 * bound, failing with a message that names the field if the view is absent. unbind clears the
 * field.
 */
package com.zenredor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class ListHeaderHolder$$ViewBinder<T extends com.zenredor.ui.ListHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_header_text_tv, "field 'header'");
    target.header = finder.castView(view, R.id.item_header_text_tv, "field 'header'");
  }

  @Override public void unbind(T target) {
    target.header = null;
  }
}
