/*
 * Connects WhiteLabelMainActivity's view fields to the views of its layout and wires the login
 * button's click to loginClick. bind runs the parent class's binding first, then for each id finds
 * the view in the source, casts it to the field's type and assigns it. unbind runs the parent's
 * unbind and then nulls the same fields so the activity stops holding its views. The quoted
 * descriptions are used only in the errors raised when a view is missing or has the wrong type.
 */
package com.zenredor.whitelabel;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew$$ViewBinder;

public class WhiteLabelMainActivity$$ViewBinder<T extends WhiteLabelMainActivity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the source, so each of these views must
    // exist in the layout, including the email field that the activity may later hide.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.description_tv, "field 'description'");
    target.description = finder.castView(view, R.id.description_tv, "field 'description'");
    view = finder.findRequiredView(source, R.id.error_tv, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_tv, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.sponsor_tv, "field 'sponsorText'");
    target.sponsorText = finder.castView(view, R.id.sponsor_tv, "field 'sponsorText'");
    view = finder.findRequiredView(source, R.id.badge_retrieve_button, "field 'badgeRecoveryButton'");
    target.badgeRecoveryButton = finder.castView(view, R.id.badge_retrieve_button, "field 'badgeRecoveryButton'");
    view = finder.findRequiredView(source, R.id.toolbar_login_button, "field 'loginButton' and method 'loginClick'");
    target.loginButton = finder.castView(view, R.id.toolbar_login_button, "field 'loginButton'");
    // DebouncingOnClickListener ignores clicks that follow too closely on a handled one, so a
    // rapid double tap reaches loginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.badge_id_et, "field 'badgeId'");
    target.badgeId = finder.castView(view, R.id.badge_id_et, "field 'badgeId'");
    view = finder.findRequiredView(source, R.id.email_et, "field 'email'");
    target.email = finder.castView(view, R.id.email_et, "field 'email'");
    view = finder.findRequiredView(source, R.id.sponsor_iv, "field 'sponsorImage'");
    target.sponsorImage = finder.castView(view, R.id.sponsor_iv, "field 'sponsorImage'");
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
  }

  /**
   * Nulls the same ten fields that bind assigned; the click listener set on the login button in
   * bind is not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.description = null;
    target.errorText = null;
    target.sponsorText = null;
    target.badgeRecoveryButton = null;
    target.loginButton = null;
    target.badgeId = null;
    target.email = null;
    target.sponsorImage = null;
    target.bannerImage = null;
  }
}
