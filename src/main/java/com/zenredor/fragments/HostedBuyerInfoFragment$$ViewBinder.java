/*
 * Binds HostedBuyerInfoFragment's title and description to the hosted_buyer_title and
 * hosted_buyer_description views after the parent binding. unbind runs the parent unbind and then
 * clears both fields, so the fragment stops pointing at views of a layout it no longer shows.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.R;

public class HostedBuyerInfoFragment$$ViewBinder<T extends HostedBuyerInfoFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.hosted_buyer_title, "field 'title'");
    target.title = finder.castView(view, R.id.hosted_buyer_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.hosted_buyer_description, "field 'description'");
    target.description = finder.castView(view, R.id.hosted_buyer_description, "field 'description'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.description = null;
  }
}
