/*
 * Binds the sticky header holder's single TextView from the header layout, failing at bind time if
 * that id is missing, and clears it on unbind.
 */
package com.zenredor.util.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.R;

public class MeetingsListAdapter$ViewHeaderHolder$$ViewBinder<T extends MeetingsListAdapter.ViewHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_header_text_tv, "field 'header'");
    target.header = finder.castView(view, R.id.item_header_text_tv, "field 'header'");
  }

  @Override
  public void unbind(T target) {
    target.header = null;
  }
}
