/*
 * Binds the no-connection screen's title, its platform-id text view and its retry button to the
 * activity. The button's click is passed, together with the clicked view, to retryClicked. Unlike
 * the other binders, this one implements ViewBinder directly and has no parent binder to call.
 */
package com.zenredor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NoConnectionActivity$$ViewBinder<T extends NoConnectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    // This id comes from the platform's android.R, not the app's R, so the layout must use that id
    // for this text view.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text'");
    target.text = finder.castView(view, android.R.id.text1, "field 'text'");
    view = finder.findRequiredView(source, R.id.try_again_button, "field 'tryAgainButton' and method 'retryClicked'");
    target.tryAgainButton = finder.castView(view, R.id.try_again_button, "field 'tryAgainButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retryClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // There is no parent binder, so unbind only clears these three fields.
    target.title = null;
    target.text = null;
    target.tryAgainButton = null;
  }
}
