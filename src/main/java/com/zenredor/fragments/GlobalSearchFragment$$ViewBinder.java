/*
 * Binds GlobalSearchFragment's recyclerView to the R.id.recycler view after the parent binding,
 * and nulls it again in unbind after the parent unbind.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.R;

public class GlobalSearchFragment$$ViewBinder<T extends GlobalSearchFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
