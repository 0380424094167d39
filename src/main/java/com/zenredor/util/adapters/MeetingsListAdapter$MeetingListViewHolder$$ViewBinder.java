/*
 * Attaches the views of one meeting row to a MeetingListViewHolder through the ButterKnife
 * ViewBinder contract. bind looks up each required view by resource id in the inflated row, casts
 * it to the field's declared type and stores it. It also hooks five buttons to holder methods
 * through debouncing click listeners. unbind clears each field that bind assigned, so the holder
 * stops referencing the row's views. bind runs from ButterKnife.bind in the holder's constructor,
 * so all fields and listeners are in place before the adapter first binds data to the holder.
 */
package com.zenredor.util.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

/**
 * Generic over T so the same binder serves MeetingListViewHolder and any subclass. The holder's
 * fields have package access, so this class can write them only because it sits in the same
 * package.
 */
public class MeetingsListAdapter$MeetingListViewHolder$$ViewBinder<T extends MeetingsListAdapter.MeetingListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.meeting_header_tv, "field 'header'");
    // castView returns the view typed as the field's class (a TextView here). A view of another
    // class under this id makes it throw with the same description, instead of a
    // ClassCastException surfacing later.
    target.header = finder.castView(view, R.id.meeting_header_tv, "field 'header'");
    view = finder.findRequiredView(source, R.id.meeting_time_tv, "field 'time'");
    target.time = finder.castView(view, R.id.meeting_time_tv, "field 'time'");
    view = finder.findRequiredView(source, R.id.meeting_location_tv, "field 'location'");
    target.location = finder.castView(view, R.id.meeting_location_tv, "field 'location'");
    view = finder.findRequiredView(source, R.id.meeting_date_header_text_tv, "field 'dateHeader'");
    target.dateHeader = finder.castView(view, R.id.meeting_date_header_text_tv, "field 'dateHeader'");
    view = finder.findRequiredView(source, R.id.pending_badge, "field 'pendingBadge'");
    target.pendingBadge = finder.castView(view, R.id.pending_badge, "field 'pendingBadge'");
    view = finder.findRequiredView(source, R.id.meeting_date_header_ll, "field 'dateHeaderContainer'");
    target.dateHeaderContainer = finder.castView(view, R.id.meeting_date_header_ll, "field 'dateHeaderContainer'");
    view = finder.findRequiredView(source, R.id.meeting_information_ll, "field 'meetingInformationContainer'");
    target.meetingInformationContainer = finder.castView(view, R.id.meeting_information_ll, "field 'meetingInformationContainer'");
    view = finder.findRequiredView(source, R.id.buttons_container, "field 'buttonsContainer'");
    target.buttonsContainer = finder.castView(view, R.id.buttons_container, "field 'buttonsContainer'");
    view = finder.findRequiredView(source, R.id.meeting_accept_button, "field 'acceptButton'");
    target.acceptButton = finder.castView(view, R.id.meeting_accept_button, "field 'acceptButton'");
    view = finder.findRequiredView(source, R.id.meeting_reschedule_button, "field 'rescheduleButton'");
    target.rescheduleButton = finder.castView(view, R.id.meeting_reschedule_button, "field 'rescheduleButton'");
    view = finder.findRequiredView(source, R.id.meeting_cancel_button, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.meeting_cancel_button, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // divider, colorDivider, ratingButtonsContainer, arrow and the other plain View fields skip
    // castView because their declared type is already View.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.color_divider, "field 'colorDivider'");
    target.colorDivider = view;
    view = finder.findRequiredView(source, R.id.rating_buttons_container, "field 'ratingButtonsContainer'");
    target.ratingButtonsContainer = view;
    view = finder.findRequiredView(source, R.id.sent_status_icon, "field 'sentStatusIcon'");
    target.sentStatusIcon = finder.castView(view, R.id.sent_status_icon, "field 'sentStatusIcon'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = view;
    view = finder.findRequiredView(source, R.id.recommended_badge, "field 'recommendedBadge'");
    target.recommendedBadge = finder.castView(view, R.id.recommended_badge, "field 'recommendedBadge'");
    // The description names both the field and the method because this one view is stored and also
    // wired to a click handler, so a failed lookup reports both uses.
    view = finder.findRequiredView(source, R.id.recommended_add_to_schedule_button, "field 'recommendedAddToscheduleButton' and method 'onAddToScheduleClick'");
    target.recommendedAddToscheduleButton = finder.castView(view, R.id.recommended_add_to_schedule_button, "field 'recommendedAddToscheduleButton'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // reaches doClick once and onAddToScheduleClick does not send two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToScheduleClick();
      }
    });
    // Same pattern for skip, whose handler removes the item from the adapter's list and sends a
    // skip request; debouncing keeps one burst of taps to a single call.
    view = finder.findRequiredView(source, R.id.recommended_skip_button, "field 'recommendedSkipButton' and method 'onSkipClick'");
    target.recommendedSkipButton = finder.castView(view, R.id.recommended_skip_button, "field 'recommendedSkipButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recommended_buttons_container, "field 'recommendedButtonsContainer'");
    target.recommendedButtonsContainer = view;
    view = finder.findRequiredView(source, R.id.live_badge_text, "field 'liveBadge'");
    target.liveBadge = finder.castView(view, R.id.live_badge_text, "field 'liveBadge'");
    view = finder.findRequiredView(source, R.id.wave_session_disclaimer_container, "field 'waveSessionContainer'");
    target.waveSessionContainer = view;
    view = finder.findRequiredView(source, R.id.wave_session_disclaimer_label, "field 'waveSessionLabel'");
    target.waveSessionLabel = finder.castView(view, R.id.wave_session_disclaimer_label, "field 'waveSessionLabel'");
    view = finder.findRequiredView(source, R.id.hybrid_tag_virtual, "field 'hybridTagVirtual'");
    target.hybridTagVirtual = finder.castView(view, R.id.hybrid_tag_virtual, "field 'hybridTagVirtual'");
    view = finder.findRequiredView(source, R.id.hybrid_tag_in_person, "field 'hybridTagInPerson'");
    target.hybridTagInPerson = finder.castView(view, R.id.hybrid_tag_in_person, "field 'hybridTagInPerson'");
    // The three rating buttons are only wired to handlers and not stored in fields; the holder
    // shows and hides them as a group through ratingButtonsContainer.
    view = finder.findRequiredView(source, R.id.rating_button_good, "method 'onRatingLikeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_button_no_meeting, "method 'onRatingNoMeetingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingNoMeetingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_button_bad, "method 'onRatingDislikeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingDislikeClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.header = null;
    target.time = null;
    target.location = null;
    target.dateHeader = null;
    target.pendingBadge = null;
    target.dateHeaderContainer = null;
    target.meetingInformationContainer = null;
    target.buttonsContainer = null;
    target.acceptButton = null;
    target.rescheduleButton = null;
    target.cancelButton = null;
    target.divider = null;
    target.colorDivider = null;
    target.ratingButtonsContainer = null;
    target.sentStatusIcon = null;
    target.arrow = null;
    target.recommendedBadge = null;
    target.recommendedAddToscheduleButton = null;
    target.recommendedSkipButton = null;
    target.recommendedButtonsContainer = null;
    target.liveBadge = null;
    target.waveSessionContainer = null;
    target.waveSessionLabel = null;
    target.hybridTagVirtual = null;
    target.hybridTagInPerson = null;
  }
}
