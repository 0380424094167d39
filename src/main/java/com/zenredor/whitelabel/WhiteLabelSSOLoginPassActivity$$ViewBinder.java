/*
 * Binds the password-login screen's views to the activity's fields after the base class's
 * bindings, and clears those fields on unbind. Each view is found by id in the given source and
 * cast to its field's type. The login button also gets a click listener that calls the activity's
 * login handler.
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

public class WhiteLabelSSOLoginPassActivity$$ViewBinder<T extends WhiteLabelSSOLoginPassActivity> extends BaseActivityNew$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base-class views are bound before this class's views. unbind keeps the same order by
        // calling super first.
        super.bind(finder, target, source);

        // Only the title is looked up as optional, so a layout without that id leaves the field
        // null. Every other lookup here is required and fails when its id is missing.
        target.title = finder.castView(finder.findOptionalView(source, R.id.title, null), R.id.title, "field 'title'");
        target.description = finder.castView(finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
        View view;
        // One lookup serves both the field and the click handler. Its description names both, so
        // an error about a missing id points to each.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'loginButton' and method 'oLoginClick'");
        target.loginButton = finder.castView(view, R.id.btn_login, "field 'loginButton'");
        // The debouncing listener ignores further clicks until the first one is handled, so a
        // quick double tap sends one login request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.oLoginClick(clickedView);
            }
        });
        target.email = finder.castView(finder.findRequiredView(source, R.id.email, "field 'email'"), R.id.email, "field 'email'");
        target.password = finder.castView(finder.findRequiredView(source, R.id.password, "field 'password'"), R.id.password, "field 'password'");
        target.errorText = finder.castView(finder.findRequiredView(source, R.id.error_tv, "field 'errorText'"), R.id.error_tv, "field 'errorText'");
        target.bannerImage = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'bannerImage'"), R.id.banner, "field 'bannerImage'");
        target.badgeRecoveryButton = finder.castView(finder.findRequiredView(source, R.id.badge_retrieve_button, "field 'badgeRecoveryButton'"), R.id.badge_retrieve_button, "field 'badgeRecoveryButton'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulls every field that bind set, so the activity keeps no view references after
        // unbinding.
        target.title = null;
        target.description = null;
        target.loginButton = null;
        target.email = null;
        target.password = null;
        target.errorText = null;
        target.bannerImage = null;
        target.badgeRecoveryButton = null;
    }
}
