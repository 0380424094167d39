/*
 * Binds the base screen's content container, progress overlay and its two progress images from the
 * inflated layout onto the activity's fields, and clears those fields again on unbind. Each lookup
 * is required, so a layout missing one of these ids fails at bind time, and each typed field is
 * cast to its declared view type.
 */
package com.zenredor.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class BaseActivityNew$$ViewBinder<T extends BaseActivityNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topContentContainer, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.topContentContainer, "field 'contentContainer'");
    target.progress = finder.findRequiredView(source, R.id.progress_container, "field 'progress'");
    view = finder.findRequiredView(source, R.id.progress_edge, "field 'progressEdge'");
    target.progressEdge = finder.castView(view, R.id.progress_edge, "field 'progressEdge'");
    view = finder.findRequiredView(source, R.id.progress_dot, "field 'progressDot'");
    target.progressDot = finder.castView(view, R.id.progress_dot, "field 'progressDot'");
  }

  @Override public void unbind(T target) {
    target.contentContainer = null;
    target.progress = null;
    target.progressEdge = null;
    target.progressDot = null;
  }
}
