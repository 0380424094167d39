/*
 * Wires `ExtendedFeedbackDialog` to its layout: `bind` looks up each view by id, casts it into the
 * matching field on the target and attaches debounced click listeners that call the target's
 * handler methods; `unbind` nulls those fields again. Each lookup is required. A missing id makes
 * ButterKnife's finder throw, and the message quotes the description string passed here, such as
 * "field 'title'". The target's own `ButterKnife.bind` call reaches this class, so every field
 * must be bound before the dialog touches it.
 */
package com.zenredor.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

/**
 * The generic bound lets the same binder serve subclasses of the dialog, since it only touches
 * fields and methods declared on `ExtendedFeedbackDialog`.
 */
public class ExtendedFeedbackDialog$$ViewBinder<T extends ExtendedFeedbackDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `view` is reused for every lookup; each cast to the field's type happens inside `castView`,
    // which reports the id and description if the view has the wrong class.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.rating_buttons_good_text, "field 'ratingButtonsGoodText'");
    target.ratingButtonsGoodText = finder.castView(view, R.id.rating_buttons_good_text, "field 'ratingButtonsGoodText'");
    view = finder.findRequiredView(source, R.id.rating_buttons_bad_text, "field 'ratingButtonsBadText'");
    target.ratingButtonsBadText = finder.castView(view, R.id.rating_buttons_bad_text, "field 'ratingButtonsBadText'");
    view = finder.findRequiredView(source, R.id.rating_buttons_didnt_happen_text, "field 'ratingButtonsDidntHappenText'");
    target.ratingButtonsDidntHappenText = finder.castView(view, R.id.rating_buttons_didnt_happen_text, "field 'ratingButtonsDidntHappenText'");
    // One lookup feeds both the `skipButton` field and its click handler, which is why the
    // description names a field and a method together.
    view = finder.findRequiredView(source, R.id.button_skip, "field 'skipButton' and method 'onCancelClick'");
    target.skipButton = finder.castView(view, R.id.button_skip, "field 'skipButton'");
    // `DebouncingOnClickListener` drops further clicks until it re-enables itself, so a fast
    // double tap calls `onCancelClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_submit, "field 'submitButton' and method 'onSubmitClick'");
    target.submitButton = finder.castView(view, R.id.button_submit, "field 'submitButton'");
    // Debouncing matters most here: a double tap on submit would otherwise send the rating twice
    // before the dialog dismisses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.extended_feedback_options_container, "field 'feedbackOptionsContainer'");
    target.feedbackOptionsContainer = finder.castView(view, R.id.extended_feedback_options_container, "field 'feedbackOptionsContainer'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.content_container, "field 'contentContainer'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.rating_buttons_didnt_happen_icon, "field 'ratingButtonsDidntHappenIcon'");
    target.ratingButtonsDidntHappenIcon = finder.castView(view, R.id.rating_buttons_didnt_happen_icon, "field 'ratingButtonsDidntHappenIcon'");
    view = finder.findRequiredView(source, R.id.rating_buttons_good_icon, "field 'ratingButtonsGoodIcon'");
    target.ratingButtonsGoodIcon = finder.castView(view, R.id.rating_buttons_good_icon, "field 'ratingButtonsGoodIcon'");
    view = finder.findRequiredView(source, R.id.rating_buttons_bad_icon, "field 'ratingButtonsBadIcon'");
    target.ratingButtonsBadIcon = finder.castView(view, R.id.rating_buttons_bad_icon, "field 'ratingButtonsBadIcon'");
    // The three rating containers are looked up only to attach click handlers, so no field holds
    // them and `unbind` has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rating_buttons_good_container, "method 'onRatingLikeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRatingLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_buttons_didnt_happen_container, "method 'onRatingNoMeetingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRatingNoMeetingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_buttons_bad_container, "method 'onRatingDislikeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRatingDislikeClick();
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views and still reference the
   * target, so clicks after unbind would still call its methods.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.description = null;
    target.ratingButtonsGoodText = null;
    target.ratingButtonsBadText = null;
    target.ratingButtonsDidntHappenText = null;
    target.skipButton = null;
    target.submitButton = null;
    target.feedbackOptionsContainer = null;
    target.contentContainer = null;
    target.progress = null;
    target.ratingButtonsDidntHappenIcon = null;
    target.ratingButtonsGoodIcon = null;
    target.ratingButtonsBadIcon = null;
  }
}
