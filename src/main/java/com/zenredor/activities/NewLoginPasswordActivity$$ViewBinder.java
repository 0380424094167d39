/*
 * Connects the password login screen's views to the activity's fields, and sends their clicks and
 * text changes to its handler methods. bind first lets the parent binder bind its own views. It
 * then looks up each required view by id, casts it into the matching field and attaches a listener
 * where a handler is named. unbind calls the parent and then clears the same fields. The toolbar
 * login button and the arrow icon both lead to oLoginClick. The back button gets a listener but no
 * field.
 */
package com.zenredor.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NewLoginPasswordActivity$$ViewBinder<T extends NewLoginPasswordActivity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so the base activity's fields are set before this screen's fields.
    super.bind(finder, target, source);

    View view;
    // The description string is used only in the failure message when the inflated layout lacks
    // this id, so a renamed layout id fails here at bind time.
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
    view = finder.findRequiredView(source, R.id.toolbar_login_button, "field 'loginButton' and method 'oLoginClick'");
    target.loginButton = finder.castView(view, R.id.toolbar_login_button, "field 'loginButton'");
    // The debouncing listener ignores a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap does not start two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.greeting_text, "field 'greetingText'");
    target.greetingText = finder.castView(view, R.id.greeting_text, "field 'greetingText'");
    view = finder.findRequiredView(source, R.id.description_text, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.description_text, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit' and method 'onTextChanged'");
    target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.email_me_a_link_button, "field 'emailMeALinkButton' and method 'sendLinkClick'");
    target.emailMeALinkButton = finder.castView(view, R.id.email_me_a_link_button, "field 'emailMeALinkButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hint_text, "field 'hintText'");
    target.hintText = finder.castView(view, R.id.hint_text, "field 'hintText'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_text, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.login_success_container, "field 'loginSuccessView'");
    // The success container is kept as a plain View, so it needs no cast.
    target.loginSuccessView = view;
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowButton' and method 'oLoginClick'");
    target.arrowButton = finder.castView(view, R.id.arrow_icon, "field 'arrowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oLoginClick();
      }
    });
    // This view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields releases the activity's references to the views. The click and text
    // listeners set in bind stay attached to the views themselves.
    target.bannerImage = null;
    target.loginButton = null;
    target.greetingText = null;
    target.descriptionText = null;
    target.passwordEdit = null;
    target.emailMeALinkButton = null;
    target.hintText = null;
    target.errorText = null;
    target.loginSuccessView = null;
    target.arrowButton = null;
  }
}
