/*
 * Binds ProfileQRCodeFragment's toolbar title, image and progress views from the inflated source
 * and routes back_button clicks to onBackClicked through a debouncing listener. unbind clears the
 * five fields that bind set and leaves base-class fields to the superclass.
 */
package com.zenredor.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

// Generated code from Butter Knife. Do not modify!
public class ProfileQRCodeFragment$$ViewBinder<T extends ProfileQRCodeFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    // progressContainer is declared as a plain View, so it is assigned without a cast.
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.progress_edge, "field 'progressEdge'");
    target.progressEdge = finder.castView(view, R.id.progress_edge, "field 'progressEdge'");
    view = finder.findRequiredView(source, R.id.progress_dot, "field 'progressDot'");
    target.progressDot = finder.castView(view, R.id.progress_dot, "field 'progressDot'");
    // back_button has no field, only a handler, so it is looked up but nothing is stored or
    // cleared for it. A missing id still makes the lookup throw.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.image = null;
    target.progressContainer = null;
    target.progressEdge = null;
    target.progressDot = null;
  }
}
