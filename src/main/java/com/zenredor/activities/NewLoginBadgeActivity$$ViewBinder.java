/*
 * Wires the badge-entry screen's view fields to their views in the inflated layout, and routes
 * clicks and typing to the screen's handler methods. bind runs the parent binder first, so
 * base-class views are set before these. Each view is looked up once. It is then cast into its
 * field, and any listener is attached to that same view. unbind runs the parent unbind and then
 * clears the same fields. The listeners stay attached to the views.
 */
package com.zenredor.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NewLoginBadgeActivity$$ViewBinder<T extends NewLoginBadgeActivity> extends BaseActivityNew$$ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the layout. So a layout that lacks any one
   * of these ids fails here, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each listener below must be attached right after its
    // own findRequiredView, or it would land on the previous view.
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
    // This handler is also bound to the arrow icon further down. Either view starts the same badge
    // verification.
    view = finder.findRequiredView(source, R.id.toolbar_login_button, "field 'loginButton' and method 'oLoginClick'");
    target.loginButton = finder.castView(view, R.id.toolbar_login_button, "field 'loginButton'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread posts its
    // reset. A fast double tap calls the handler once, so only one verify request is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.description_text, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.description_text, "field 'descriptionText'");
    // The edit field gets a text listener instead of a click listener. The activity method is not
    // a View.OnClickListener.
    view = finder.findRequiredView(source, R.id.badge_edit, "field 'badgeEdit' and method 'onTextChanged'");
    target.badgeEdit = finder.castView(view, R.id.badge_edit, "field 'badgeEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only this callback forwards. It passes just the new text and drops start, before and
      // count, because the handler only needs to re-check the content.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      // Left empty because the activity needs a single notification per edit.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.already_claimed_hint_text, "field 'alreadyClaimedHintText'");
    target.alreadyClaimedHintText = finder.castView(view, R.id.already_claimed_hint_text, "field 'alreadyClaimedHintText'");
    view = finder.findRequiredView(source, R.id.go_to_login_button, "field 'goToLoginButton' and method 'loginClick'");
    target.goToLoginButton = finder.castView(view, R.id.go_to_login_button, "field 'goToLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dont_know_badge_hint_text, "field 'dontKnowBadgeHintText'");
    target.dontKnowBadgeHintText = finder.castView(view, R.id.dont_know_badge_hint_text, "field 'dontKnowBadgeHintText'");
    view = finder.findRequiredView(source, R.id.request_reminder_button, "field 'contactSupportButton' and method 'requestReminderClick'");
    target.contactSupportButton = finder.castView(view, R.id.request_reminder_button, "field 'contactSupportButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestReminderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.already_have_badge_hint_text, "field 'alreadyHaveBadgeHintText'");
    target.alreadyHaveBadgeHintText = finder.castView(view, R.id.already_have_badge_hint_text, "field 'alreadyHaveBadgeHintText'");
    view = finder.findRequiredView(source, R.id.scan_badge_button, "field 'scanBadgeButton'");
    target.scanBadgeButton = finder.castView(view, R.id.scan_badge_button, "field 'scanBadgeButton'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_text, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowButton' and method 'oLoginClick'");
    target.arrowButton = finder.castView(view, R.id.arrow_icon, "field 'arrowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oLoginClick();
      }
    });
    // The back button has a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to the views. Any use of these fields after
   * unbind sees null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.bannerImage = null;
    target.loginButton = null;
    target.descriptionText = null;
    target.badgeEdit = null;
    target.alreadyClaimedHintText = null;
    target.goToLoginButton = null;
    target.dontKnowBadgeHintText = null;
    target.contactSupportButton = null;
    target.alreadyHaveBadgeHintText = null;
    target.scanBadgeButton = null;
    target.errorText = null;
    target.arrowButton = null;
  }
}
