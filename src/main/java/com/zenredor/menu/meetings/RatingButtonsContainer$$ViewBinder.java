/*
 * Connects a RatingButtonsContainer to its layout. bind looks up each required view by id under
 * the given source, stores it in the matching field of the target, and attaches click listeners
 * that forward to the target's four click methods. unbind sets each of those fields back to null.
 * bind must run before the target touches any view field, which RatingButtonsContainer does by
 * calling ButterKnife.bind first in init; the finder hides whether source is a View, an Activity
 * or a Dialog.
 */
package com.zenredor.menu.meetings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

/**
 * Generic over T so one binder serves RatingButtonsContainer and any subclass; ButterKnife finds
 * it by the target class name followed by the $$ViewBinder suffix.
 */
public class RatingButtonsContainer$$ViewBinder<T extends RatingButtonsContainer> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent, so one missing id aborts bind with an exception: fields looked up
   * before it stay assigned and later ones stay null.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // topLevelContainer is a plain View, so no cast is needed. findRequiredView throws when the id
    // is absent under source, and its message uses the quoted description naming the field.
    view = finder.findRequiredView(source, R.id.rating_buttons_container, "field 'topLevelContainer'");
    target.topLevelContainer = view;
    view = finder.findRequiredView(source, R.id.rating_buttons_title, "field 'ratingButtonsTitle'");
    // castView casts to the field's declared type, TextView here; a view of another type at this
    // id fails with an exception naming the same field.
    target.ratingButtonsTitle = finder.castView(view, R.id.rating_buttons_title, "field 'ratingButtonsTitle'");
    view = finder.findRequiredView(source, R.id.rating_buttons_subtitle, "field 'ratingButtonsSubtitle'");
    target.ratingButtonsSubtitle = finder.castView(view, R.id.rating_buttons_subtitle, "field 'ratingButtonsSubtitle'");
    view = finder.findRequiredView(source, R.id.rating_buttons_good_text, "field 'ratingButtonsGoodText'");
    target.ratingButtonsGoodText = finder.castView(view, R.id.rating_buttons_good_text, "field 'ratingButtonsGoodText'");
    view = finder.findRequiredView(source, R.id.rating_buttons_bad_text, "field 'ratingButtonsBadText'");
    target.ratingButtonsBadText = finder.castView(view, R.id.rating_buttons_bad_text, "field 'ratingButtonsBadText'");
    view = finder.findRequiredView(source, R.id.rating_buttons_didnt_happen_text, "field 'ratingButtonsDidntHappenText'");
    target.ratingButtonsDidntHappenText = finder.castView(view, R.id.rating_buttons_didnt_happen_text, "field 'ratingButtonsDidntHappenText'");
    // The description names both the field and the click method because this one id serves both,
    // so an error for a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.rating_buttons_didnt_happen_container, "field 'ratingButtonsDidntHappenContainer' and method 'onRatingNoMeetingClick'");
    target.ratingButtonsDidntHappenContainer = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after the previous click, so a quick double tap calls onRatingNoMeetingClick once; the
    // clicked view p0 is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRatingNoMeetingClick();
      }
    });
    // Same pattern as the didn't-happen container: the view is kept as a plain View and its clicks
    // go to onRatingLikeClick.
    view = finder.findRequiredView(source, R.id.rating_buttons_good_container, "field 'ratingButtonsGoodContainer' and method 'onRatingLikeClick'");
    target.ratingButtonsGoodContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRatingLikeClick();
      }
    });
    // Clicks on the bad container go to onRatingDislikeClick through the same debouncing listener.
    view = finder.findRequiredView(source, R.id.rating_buttons_bad_container, "field 'ratingButtonsBadContainer' and method 'onRatingDislikeClick'");
    target.ratingButtonsBadContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRatingDislikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_buttons_didnt_happen_icon, "field 'ratingButtonsDidntHappenIcon'");
    target.ratingButtonsDidntHappenIcon = finder.castView(view, R.id.rating_buttons_didnt_happen_icon, "field 'ratingButtonsDidntHappenIcon'");
    view = finder.findRequiredView(source, R.id.rating_buttons_good_icon, "field 'ratingButtonsGoodIcon'");
    target.ratingButtonsGoodIcon = finder.castView(view, R.id.rating_buttons_good_icon, "field 'ratingButtonsGoodIcon'");
    view = finder.findRequiredView(source, R.id.rating_buttons_bad_icon, "field 'ratingButtonsBadIcon'");
    target.ratingButtonsBadIcon = finder.castView(view, R.id.rating_buttons_bad_icon, "field 'ratingButtonsBadIcon'");
    view = finder.findRequiredView(source, R.id.existing_feedback_icon_arrow, "field 'existingFeedbackIconArrow'");
    target.existingFeedbackIconArrow = finder.castView(view, R.id.existing_feedback_icon_arrow, "field 'existingFeedbackIconArrow'");
    view = finder.findRequiredView(source, R.id.existing_feedback_icon, "field 'existingFeedbackIcon'");
    target.existingFeedbackIcon = finder.castView(view, R.id.existing_feedback_icon, "field 'existingFeedbackIcon'");
    view = finder.findRequiredView(source, R.id.feedback_label, "field 'feedbackLabel'");
    target.feedbackLabel = finder.castView(view, R.id.feedback_label, "field 'feedbackLabel'");
    view = finder.findRequiredView(source, R.id.feedback_value, "field 'feedbackValue'");
    target.feedbackValue = finder.castView(view, R.id.feedback_value, "field 'feedbackValue'");
    view = finder.findRequiredView(source, R.id.extended_feedback_label, "field 'extendedFeedbackLabel'");
    target.extendedFeedbackLabel = finder.castView(view, R.id.extended_feedback_label, "field 'extendedFeedbackLabel'");
    view = finder.findRequiredView(source, R.id.extended_feedback_value, "field 'extendedFeedbackValue'");
    target.extendedFeedbackValue = finder.castView(view, R.id.extended_feedback_value, "field 'extendedFeedbackValue'");
    view = finder.findRequiredView(source, R.id.extended_feedback_container, "field 'extendedFeedbackContainer'");
    target.extendedFeedbackContainer = finder.castView(view, R.id.extended_feedback_container, "field 'extendedFeedbackContainer'");
    view = finder.findRequiredView(source, R.id.already_existing_feedback_container, "field 'alreadyExistingFeedbackContainer' and method 'onExistingFeedbackClick'");
    // Unlike the three rating containers, this view is cast to ViewGroup, and the listener is then
    // attached to that same view.
    target.alreadyExistingFeedbackContainer = finder.castView(view, R.id.already_existing_feedback_container, "field 'alreadyExistingFeedbackContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // onExistingFeedbackClick always opens the extended feedback dialog, whatever feedback is
        // shown.
        target.onExistingFeedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttons_and_title_container, "field 'buttonsAndTitleContainer'");
    target.buttonsAndTitleContainer = finder.castView(view, R.id.buttons_and_title_container, "field 'buttonsAndTitleContainer'");
  }

  /**
   * Only clears the 21 field references so the target stops holding views; listeners added in bind
   * stay on the views, and bind can run again to fill the fields.
   */
  @Override public void unbind(T target) {
    target.topLevelContainer = null;
    target.ratingButtonsTitle = null;
    target.ratingButtonsSubtitle = null;
    target.ratingButtonsGoodText = null;
    target.ratingButtonsBadText = null;
    target.ratingButtonsDidntHappenText = null;
    target.ratingButtonsDidntHappenContainer = null;
    target.ratingButtonsGoodContainer = null;
    target.ratingButtonsBadContainer = null;
    target.ratingButtonsDidntHappenIcon = null;
    target.ratingButtonsGoodIcon = null;
    target.ratingButtonsBadIcon = null;
    target.existingFeedbackIconArrow = null;
    target.existingFeedbackIcon = null;
    target.feedbackLabel = null;
    target.feedbackValue = null;
    target.extendedFeedbackLabel = null;
    target.extendedFeedbackValue = null;
    target.extendedFeedbackContainer = null;
    target.alreadyExistingFeedbackContainer = null;
    target.buttonsAndTitleContainer = null;
  }
}
