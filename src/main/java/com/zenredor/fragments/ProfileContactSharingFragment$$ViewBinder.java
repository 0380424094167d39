/*
 * Wires ProfileContactSharingFragment's fields and click handlers to views found in the inflated
 * source, after the base binder has bound what the superclass declares. bind looks up each id,
 * casts the view to the field's declared type and attaches debouncing click listeners that forward
 * to the fragment's handlers. unbind clears the same fields so the fragment holds no view
 * references once its layout is gone. Listeners are left on the views.
 */
package com.zenredor.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

// Generated code from Butter Knife. Do not modify!
public class ProfileContactSharingFragment$$ViewBinder<T extends ProfileContactSharingFragment> extends BaseFragmentNew$$ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes findRequiredView throw, and the quoted string
   * names the field or method in that error. A layout without any of these ids therefore fails at
   * bind time instead of leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup. castView converts it to the target field's type, and a
    // mismatch between the layout and the field type surfaces as an exception naming the field.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'");
    target.bottomText = finder.castView(view, R.id.bottom_text, "field 'bottomText'");
    view = finder.findRequiredView(source, R.id.sharing_settings_label, "field 'sharingSettingsLabel'");
    target.sharingSettingsLabel = finder.castView(view, R.id.sharing_settings_label, "field 'sharingSettingsLabel'");
    view = finder.findRequiredView(source, R.id.contact_details_label, "field 'contactDetailsLabel'");
    target.contactDetailsLabel = finder.castView(view, R.id.contact_details_label, "field 'contactDetailsLabel'");
    view = finder.findRequiredView(source, R.id.phone_number_label, "field 'phoneNumberLabel'");
    target.phoneNumberLabel = finder.castView(view, R.id.phone_number_label, "field 'phoneNumberLabel'");
    view = finder.findRequiredView(source, R.id.email_label, "field 'emailLabel'");
    target.emailLabel = finder.castView(view, R.id.email_label, "field 'emailLabel'");
    view = finder.findRequiredView(source, R.id.sharing_settings_value_private, "field 'sharingSettingsPrivate' and method 'onPrivateClicked'");
    target.sharingSettingsPrivate = finder.castView(view, R.id.sharing_settings_value_private, "field 'sharingSettingsPrivate'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts back to the main thread re-enables them. A quick double tap therefore reaches
    // onPrivateClicked only once. The clicked view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPrivateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.sharing_settings_value_connections_only, "field 'sharingSettingsConnectionsOnly' and method 'onConnectionClicked'");
    target.sharingSettingsConnectionsOnly = finder.castView(view, R.id.sharing_settings_value_connections_only, "field 'sharingSettingsConnectionsOnly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onConnectionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.sharing_settings_value_public, "field 'sharingSettingsPublic' and method 'onPublicClicked'");
    target.sharingSettingsPublic = finder.castView(view, R.id.sharing_settings_value_public, "field 'sharingSettingsPublic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPublicClicked();
      }
    });
    // The next button both fills a field and gets a handler, but its handler runs only while the
    // fragment keeps the button enabled, since a disabled view dispatches no clicks.
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'divider1'");
    // The dividers are plain Views, so the found view is assigned directly with no cast.
    target.divider1 = view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider2 = view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.question_button, "field 'questionButton' and method 'onQuestionButtonClicked'");
    target.questionButton = finder.castView(view, R.id.question_button, "field 'questionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onQuestionButtonClicked();
      }
    });
    // toolbar_back has no field, only a handler, so it is looked up but not stored and unbind has
    // nothing to clear for it. Unlike the other handlers, this one receives the clicked view.
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'backArrowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backArrowClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Base-class fields are cleared by the superclass, so this method clears only the fields that
    // bind set.
    super.unbind(target);

    target.title = null;
    target.bottomText = null;
    target.sharingSettingsLabel = null;
    target.contactDetailsLabel = null;
    target.phoneNumberLabel = null;
    target.emailLabel = null;
    target.sharingSettingsPrivate = null;
    target.sharingSettingsConnectionsOnly = null;
    target.sharingSettingsPublic = null;
    target.nextButton = null;
    target.progress = null;
    target.divider1 = null;
    target.divider2 = null;
    target.email = null;
    target.phoneNumber = null;
    target.questionButton = null;
  }
}
