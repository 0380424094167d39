/*
 * Attaches NewLoginEmailLinkActivity's views and its two click handlers after running the
 * BaseActivityNew binder. Each required view is found by id and cast into the activity's field.
 * The login button and the support button also get debouncing listeners that call oLoginClick and
 * onContactSupportClick. unbind clears the same six fields.
 */
package com.zenredor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NewLoginEmailLinkActivity$$ViewBinder<T extends NewLoginEmailLinkActivity> extends BaseActivityNew$$ViewBinder<T> {
  /**
   * findRequiredView and castView fail with the quoted description when an id is missing or a view
   * has the wrong type. A layout that lacks any of these views therefore fails during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.bannerImage = finder.castView(finder.<View>findRequiredView(source, R.id.banner, "field 'bannerImage'"), R.id.banner, "field 'bannerImage'");
    target.descriptionText = finder.castView(finder.<View>findRequiredView(source, R.id.description_text, "field 'descriptionText'"), R.id.description_text, "field 'descriptionText'");
    target.hintText = finder.castView(finder.<View>findRequiredView(source, R.id.hint_text, "field 'hintText'"), R.id.hint_text, "field 'hintText'");
    View view;
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'oLoginClick'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oLoginClick();
      }
    });
    target.havingTroubleText = finder.castView(finder.<View>findRequiredView(source, R.id.having_trouble_text, "field 'havingTroubleText'"), R.id.having_trouble_text, "field 'havingTroubleText'");
    view = finder.findRequiredView(source, R.id.contact_support_button, "field 'contactSupportButton' and method 'onContactSupportClick'");
    target.contactSupportButton = finder.castView(view, R.id.contact_support_button, "field 'contactSupportButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactSupportClick();
      }
    });
  }

  /**
   * Only the field references are cleared here; the two click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.bannerImage = null;
    target.descriptionText = null;
    target.hintText = null;
    target.loginButton = null;
    target.havingTroubleText = null;
    target.contactSupportButton = null;
  }
}
