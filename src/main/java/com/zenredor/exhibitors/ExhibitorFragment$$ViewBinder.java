/*
 * Binds an ExhibitorFragment's toolbar and card stack views from the source view, and clears them
 * again on unbind. super.bind runs first, so the fields owned by the base binder are set before
 * these. unbind likewise calls super before nulling the five fields declared here. The back arrow
 * container is stored in a field and also wired to onViewClicked through a debounced listener.
 */
package com.zenredor.exhibitors;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew$$ViewBinder;

public class ExhibitorFragment$$ViewBinder<T extends ExhibitorFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Every lookup is required, so the fragment layout must contain all five ids or binding fails.
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow_ll, "field 'toolbarBackArrowLl' and method 'onViewClicked'");
    target.toolbarBackArrowLl = finder.castView(view, R.id.toolbar_back_arrow_ll, "field 'toolbarBackArrowLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_tutorial_loading_iv, "field 'activityTutorialLoadingIv'");
    target.activityTutorialLoadingIv = finder.castView(view, R.id.activity_tutorial_loading_iv, "field 'activityTutorialLoadingIv'");
    view = finder.findRequiredView(source, R.id.activity_tutorial_sfav, "field 'activityTutorialSfav'");
    target.activityTutorialSfav = finder.castView(view, R.id.activity_tutorial_sfav, "field 'activityTutorialSfav'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.toolbarBackArrowLl = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.activityTutorialLoadingIv = null;
    target.activityTutorialSfav = null;
  }
}
