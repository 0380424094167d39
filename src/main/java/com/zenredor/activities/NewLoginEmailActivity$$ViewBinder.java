/*
 * Attaches NewLoginEmailActivity's views and handlers to the activity instance. bind lets the
 * BaseActivityNew binder run first. It then finds each required view by id, casts it into the
 * matching field, and adds listeners that pass clicks and text edits on to the activity's methods.
 * The toolbar login button and the arrow icon both call oLoginClick, and the back button gets a
 * listener but no field. unbind calls the superclass, then clears only the fields that bind set.
 */
package com.zenredor.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NewLoginEmailActivity$$ViewBinder<T extends NewLoginEmailActivity> extends BaseActivityNew$$ViewBinder<T> {
  /**
   * If a layout loses one of these ids, findRequiredView fails with the quoted description. If a
   * view has the wrong type, castView fails. Either way binding stops right away instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.bannerImage = finder.castView(finder.<View>findRequiredView(source, R.id.banner, "field 'bannerImage'"), R.id.banner, "field 'bannerImage'");
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_login_button, "field 'loginButton' and method 'oLoginClick'");
    target.loginButton = finder.castView(view, R.id.toolbar_login_button, "field 'loginButton'");
    // The debouncing listener drops clicks that come in before it resets, so a fast double tap
    // calls oLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oLoginClick();
      }
    });
    target.descriptionText = finder.castView(finder.<View>findRequiredView(source, R.id.description_text, "field 'descriptionText'"), R.id.description_text, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.email_edit, "field 'emailEdit' and method 'onTextChanged'");
    target.emailEdit = finder.castView(view, R.id.email_edit, "field 'emailEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.claim_account_button, "field 'claimAccountButton' and method 'onClaimAccountClick'");
    target.claimAccountButton = finder.castView(view, R.id.claim_account_button, "field 'claimAccountButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClaimAccountClick();
      }
    });
    target.hintText = finder.castView(finder.<View>findRequiredView(source, R.id.hint_text, "field 'hintText'"), R.id.hint_text, "field 'hintText'");
    target.errorText = finder.castView(finder.<View>findRequiredView(source, R.id.error_text, "field 'errorText'"), R.id.error_text, "field 'errorText'");
    target.havingTroubleText = finder.castView(finder.<View>findRequiredView(source, R.id.having_trouble_text, "field 'havingTroubleText'"), R.id.having_trouble_text, "field 'havingTroubleText'");
    view = finder.findRequiredView(source, R.id.contact_support_button, "field 'contactSupportButton' and method 'onContactSupportClick'");
    target.contactSupportButton = finder.castView(view, R.id.contact_support_button, "field 'contactSupportButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactSupportClick();
      }
    });
    // This is the same handler as the toolbar login button, so the activity enables and disables
    // both together.
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowButton' and method 'oLoginClick'");
    target.arrowButton = finder.castView(view, R.id.arrow_icon, "field 'arrowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oLoginClick();
      }
    });
    // The back button is looked up only to attach its listener, so unbind has no field to clear
    // for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * This clears the view references held by the activity; the listeners added in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.bannerImage = null;
    target.loginButton = null;
    target.descriptionText = null;
    target.emailEdit = null;
    target.claimAccountButton = null;
    target.hintText = null;
    target.errorText = null;
    target.havingTroubleText = null;
    target.contactSupportButton = null;
    target.arrowButton = null;
  }
}
