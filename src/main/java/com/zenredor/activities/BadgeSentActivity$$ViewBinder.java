/*
 * Binds the confirmation screen's title, description, login button and banner onto its activity,
 * after the parent binder's own views. Login-button taps go through a debouncing listener to
 * goToLoginClick. unbind clears those four fields after the parent unbinds.
 */
package com.zenredor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class BadgeSentActivity$$ViewBinder<T extends com.zenredor.activities.BadgeSentActivity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.description_tv, "field 'description'");
    target.description = finder.castView(view, R.id.description_tv, "field 'description'");
    // One lookup serves both the goToLoginButton field and its click method, so the same view is
    // cast and given the listener.
    view = finder.findRequiredView(source, R.id.go_to_login_btn, "field 'goToLoginButton' and method 'goToLoginClick'");
    target.goToLoginButton = finder.castView(view, R.id.go_to_login_btn, "field 'goToLoginButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.goToLoginClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
  }

  /**
   * Only the four field references are cleared; the listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.description = null;
    target.goToLoginButton = null;
    target.bannerImage = null;
  }
}
