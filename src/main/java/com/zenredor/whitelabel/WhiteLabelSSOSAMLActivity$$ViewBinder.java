/*
 * Connects the activity's views and login click handler to the inflated layout, after the parent
 * binder has bound its own fields. bind looks up each required view by id and casts it into the
 * matching field. The btn_login view also gets a listener that forwards clicks to oLoginClick.
 * unbind clears the same four fields, so the activity no longer holds the views.
 */
package com.zenredor.whitelabel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class WhiteLabelSSOSAMLActivity$$ViewBinder<T extends WhiteLabelSSOSAMLActivity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginButton' and method 'oLoginClick'");
    target.loginButton = finder.castView(view, R.id.btn_login, "field 'loginButton'");
    // The debouncing listener ignores further clicks until the current one is handled, so a quick
    // double tap yields a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.oLoginClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.description = null;
    target.loginButton = null;
    target.bannerImage = null;
  }
}
