/*
 * Connects the personal message fragment to its layout: bind looks up the toolbar title, done
 * button and message field by id and stores them. It gives both the done button and the back arrow
 * container a debouncing listener that calls savePersonalMessage, so leaving by the back arrow
 * saves the text too. The back arrow container gets only a listener, so unbind clears just the
 * three stored fields after the superclass has cleared its own.
 */
package com.zenredor.fragments;

import android.view.View;

import com.zenredor.R;

public class PersonalMessageFragment$$ViewBinder<T extends com.zenredor.fragments.PersonalMessageFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Binding fails if any of these ids is absent from the layout.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.toolbar_done_button, "field 'doneButton' and method 'savePersonalMessage'");
    target.doneButton = finder.castView(view, R.id.toolbar_done_button, "field 'doneButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.savePersonalMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.personal_message_edit, "field 'personalMessageEditText'");
    target.personalMessageEditText = finder.castView(view, R.id.personal_message_edit, "field 'personalMessageEditText'");
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow_container, "method 'savePersonalMessage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.savePersonalMessage();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.doneButton = null;
    target.personalMessageEditText = null;
  }
}
