/*
 * Wires `ExternalMeetingDialog` to its layout: `bind` finds each required view by id, stores it in
 * the matching field on the target and attaches a debounced click listener that calls
 * `onCancelClick`. `unbind` nulls the same fields. A missing id makes the finder throw, with the
 * description string naming the field.
 */
package com.zenredor.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class ExternalMeetingDialog$$ViewBinder<T extends ExternalMeetingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.extenal_meeting_text, "field 'externalMeetingText'");
    target.externalMeetingText = finder.castView(view, R.id.extenal_meeting_text, "field 'externalMeetingText'");
    view = finder.findRequiredView(source, R.id.email_text, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.email_text, "field 'emailText'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // `divider` is declared as a plain `View`, so it is assigned directly with no cast.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = finder.castView(view, R.id.button_cancel, "field 'cancelButton'");
    // Debouncing keeps a quick double tap from calling `onCancelClick` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * The listener on the cancel button is not removed, so it still references the target after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.description = null;
    target.externalMeetingText = null;
    target.emailText = null;
    target.divider = null;
    target.cancelButton = null;
  }
}
