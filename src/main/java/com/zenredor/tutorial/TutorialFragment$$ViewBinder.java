/*
 * Binds the fragment's loading image and its swipe-fling card view by id, failing with the quoted
 * field name when either is missing from the root view; unbind sets both fields back to null.
 */
package com.zenredor.tutorial;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.R;

public class TutorialFragment$$ViewBinder<T extends com.zenredor.tutorial.TutorialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_tutorial_loading_iv, "field 'activityTutorialLoadingIv'");
    target.activityTutorialLoadingIv = finder.castView(view, R.id.activity_tutorial_loading_iv, "field 'activityTutorialLoadingIv'");
    view = finder.findRequiredView(source, R.id.activity_tutorial_sfav, "field 'activityTutorialSfav'");
    target.activityTutorialSfav = finder.castView(view, R.id.activity_tutorial_sfav, "field 'activityTutorialSfav'");
  }

  @Override public void unbind(T target) {
    target.activityTutorialLoadingIv = null;
    target.activityTutorialSfav = null;
  }
}
