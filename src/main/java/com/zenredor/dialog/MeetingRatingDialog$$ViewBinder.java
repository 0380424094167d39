/*
 * Connects a MeetingRatingDialog to its layout. bind finds each required view by id in the source,
 * casts it into the matching dialog field, and attaches click listeners that call the dialog's
 * handler methods. unbind clears those fields again. The cancel button gets both a field and a
 * listener. The three rating containers get only listeners, so unbind has no field of theirs to
 * clear.
 */
package com.zenredor.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class MeetingRatingDialog$$ViewBinder<T extends MeetingRatingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent. Every id listed
    // here must therefore exist in the layout that the source holds.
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
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = finder.castView(view, R.id.button_cancel, "field 'cancelButton'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // Clicks go to the rating containers rather than their text views, so a tap anywhere in a
    // container counts as a rating.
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
   * Only the field references are cleared here. The listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.description = null;
    target.ratingButtonsGoodText = null;
    target.ratingButtonsBadText = null;
    target.ratingButtonsDidntHappenText = null;
    target.cancelButton = null;
  }
}
