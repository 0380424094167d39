/*
 * Binds the seven TextView fields of a meeting row holder to views with matching ids inside
 * source, and clears them again on unbind. bind looks up each id with findRequiredView, which
 * fails with an error naming the field if the view is absent, then casts the view to the field's
 * type. unbind sets the same seven fields back to null.
 */
package com.zenredor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class ProfileMeetingAdapter$MeetingViewHolder$$ViewBinder<T extends ProfileMeetingAdapter.MeetingViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so each id used here must exist in the inflated row layout or
    // binding the row throws before any later field is set.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.meeting_status_label_confirmed, "field 'labelConfirmed'");
    target.labelConfirmed = finder.castView(view, R.id.meeting_status_label_confirmed, "field 'labelConfirmed'");
    view = finder.findRequiredView(source, R.id.meeting_status_label_awaiting_response, "field 'labelAwaitingResponse'");
    target.labelAwaitingResponse = finder.castView(view, R.id.meeting_status_label_awaiting_response, "field 'labelAwaitingResponse'");
    view = finder.findRequiredView(source, R.id.meeting_status_label_pending, "field 'labelPending'");
    target.labelPending = finder.castView(view, R.id.meeting_status_label_pending, "field 'labelPending'");
    view = finder.findRequiredView(source, R.id.meeting_status_label_past, "field 'labelPast'");
    target.labelPast = finder.castView(view, R.id.meeting_status_label_past, "field 'labelPast'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are dropped; the views themselves are untouched, and the fields must be
    // bound again before setData can use them.
    target.title = null;
    target.labelConfirmed = null;
    target.labelAwaitingResponse = null;
    target.labelPending = null;
    target.labelPast = null;
    target.time = null;
    target.location = null;
  }
}
