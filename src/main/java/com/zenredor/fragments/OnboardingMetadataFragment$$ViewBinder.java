/*
 * Connects the views of an inflated onboarding metadata layout to the fields of an
 * OnboardingMetadataFragment and sends clicks on its add and next buttons to the fragment's
 * handlers. bind looks up each view by id, casts it to the field's type and assigns it, after the
 * base binder has bound its own fields. unbind clears those same fields after the base binder's
 * unbind. bind must run before the fragment uses any of these fields, and they are null again once
 * unbind returns.
 */
package com.zenredor.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class OnboardingMetadataFragment$$ViewBinder<T extends com.zenredor.fragments.OnboardingMetadataFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
  @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields declared by the base fragment are bound before this fragment's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, quoting the given description, when the id is absent from source,
    // so a layout missing any of these views stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.metadata_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.metadata_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.metadata_options_title, "field 'optionsTitle'");
    target.optionsTitle = (TextView) finder.castView(view, R.id.metadata_options_title, "field 'optionsTitle'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onAddClicked'");
    // The add button is bound as a plain TextView, because the fragment only sets its text, color
    // and enabled state.
    target.addButton = (TextView) finder.castView(view, R.id.add_button, "field 'addButton'");
    // The debouncing listener ignores taps that arrive before it re-arms itself, which keeps a
    // quick double tap from adding the same typed value twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View view) {
        target.onAddClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = (TextView) finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.freeform_edit, "field 'freeformEdit'");
    target.freeformEdit = (EditText) finder.castView(view, R.id.freeform_edit, "field 'freeformEdit'");
    view = finder.findRequiredView(source, R.id.selected_values_container, "field 'selectedValuesContainer'");
    target.selectedValuesContainer = (ViewGroup) finder.castView(view, R.id.selected_values_container, "field 'selectedValuesContainer'");
    view = finder.findRequiredView(source, R.id.available_values_container, "field 'availableValuesContainer'");
    target.availableValuesContainer = (ViewGroup) finder.castView(view, R.id.available_values_container, "field 'availableValuesContainer'");
    view = finder.findRequiredView(source, R.id.freeform_container, "field 'freeformContainer'");
    target.freeformContainer = (ViewGroup) finder.castView(view, R.id.freeform_container, "field 'freeformContainer'");
    view = finder.findRequiredView(source, R.id.next_button_container, "field 'nextButtonContainer'");
    target.nextButtonContainer = (ViewGroup) finder.castView(view, R.id.next_button_container, "field 'nextButtonContainer'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = (Button) finder.castView(view, R.id.next_button, "field 'nextButton'");
    // Debounced the same way, so a quick double tap does not start two save requests from
    // onNextClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View view) {
        target.onNextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops references to the destroyed view hierarchy, so any later use of
    // them in the fragment throws NullPointerException.
    target.title = null;
    target.optionsTitle = null;
    target.addButton = null;
    target.emptyText = null;
    target.freeformEdit = null;
    target.selectedValuesContainer = null;
    target.availableValuesContainer = null;
    target.freeformContainer = null;
    target.nextButtonContainer = null;
    target.nextButton = null;
    target.progressBar = null;
  }
}
