/*
 * Binds the badge-reminder screen's views. Both the toolbar request button and the arrow icon call
 * onRequestBadgeClick. Typing in the email field calls onTextChanged, and the toolbar back button
 * calls onBackClick. bind and unbind run their parent versions first, and unbind clears the six
 * fields bound here.
 */
package com.zenredor.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NewLoginBadgeReminderActivity$$ViewBinder<T extends NewLoginBadgeReminderActivity> extends BaseActivityNew$$ViewBinder<T> {
  /**
   * Each required lookup throws if its id is missing from the layout. The local view is reassigned
   * each time, so every listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
    view = finder.findRequiredView(source, R.id.toolbar_request_button, "field 'requestButton' and method 'onRequestBadgeClick'");
    target.requestButton = finder.castView(view, R.id.toolbar_request_button, "field 'requestButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRequestBadgeClick();
      }
    });
    // A second listener on the arrow calls the same handler as the toolbar button. Both trigger
    // one reminder request per debounced tap.
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowButton' and method 'onRequestBadgeClick'");
    target.arrowButton = finder.castView(view, R.id.arrow_icon, "field 'arrowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRequestBadgeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.description_text, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.description_text, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.email_edit, "field 'emailEdit' and method 'onTextChanged'");
    target.emailEdit = finder.castView(view, R.id.email_edit, "field 'emailEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only the on-change callback forwards, and only with the new text. That is all the email
      // check needs to re-run.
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
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_text, "field 'errorText'");
    // The back button is bound only for its click. It has no field, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Clears the fields the activity reads. The click and text listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.bannerImage = null;
    target.requestButton = null;
    target.arrowButton = null;
    target.descriptionText = null;
    target.emailEdit = null;
    target.errorText = null;
  }
}
