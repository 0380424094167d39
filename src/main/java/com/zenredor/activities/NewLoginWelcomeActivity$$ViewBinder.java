/*
 * Binds the welcome screen's three buttons and three display views to the activity's fields, after
 * the parent binder has bound the base activity's views. Each button is also given a debouncing
 * click listener that calls the activity's handler: login, claim account or register. unbind calls
 * the parent and then clears all six fields.
 */
package com.zenredor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NewLoginWelcomeActivity$$ViewBinder<T extends NewLoginWelcomeActivity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One description names both the field and the method, so if this id is missing from the
    // layout, the failure message points to both.
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginClick'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.claim_account_button, "field 'claimAccountButton' and method 'claimAccountClick'");
    target.claimAccountButton = finder.castView(view, R.id.claim_account_button, "field 'claimAccountButton'");
    // Debouncing drops a repeated tap that arrives while an earlier one is being handled, so a
    // screen is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.claimAccountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'registerClick'");
    target.registerButton = finder.castView(view, R.id.register_button, "field 'registerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerClick();
      }
    });
    // The logo and the two text views are display only and get no listener.
    view = finder.findRequiredView(source, R.id.logo_image, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.logo_image, "field 'logoImage'");
    view = finder.findRequiredView(source, R.id.welcome_text, "field 'welcomeText'");
    target.welcomeText = finder.castView(view, R.id.welcome_text, "field 'welcomeText'");
    view = finder.findRequiredView(source, R.id.description_text, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.description_text, "field 'descriptionText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops the activity's references to the views; the listeners remain on
    // the views.
    target.loginButton = null;
    target.claimAccountButton = null;
    target.registerButton = null;
    target.logoImage = null;
    target.welcomeText = null;
    target.descriptionText = null;
  }
}
