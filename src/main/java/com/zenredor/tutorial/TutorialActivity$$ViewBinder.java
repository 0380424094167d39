/*
 * Looks up the frame layout by its id in the given source and stores it in TutorialActivity's
 * field; findRequiredView fails with the quoted field name if the view is absent, and unbind
 * clears the field.
 */
package com.zenredor.tutorial;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.zenredor.R;

public class TutorialActivity$$ViewBinder<T extends com.zenredor.tutorial.TutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_tutorial_fl, "field 'activityTutorialFl'");
    target.activityTutorialFl = finder.castView(view, R.id.activity_tutorial_fl, "field 'activityTutorialFl'");
  }

  @Override public void unbind(T target) {
    target.activityTutorialFl = null;
  }
}
