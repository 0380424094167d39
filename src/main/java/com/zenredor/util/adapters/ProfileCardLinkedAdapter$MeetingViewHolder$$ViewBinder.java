/*
 * Looks up each view of a meeting row by resource id in the given source and stores it, cast to
 * the field's declared type, in the matching field of a
 * ProfileCardLinkedAdapter.MeetingViewHolder. unbind later sets the same eight fields back to
 * null, so the two methods must list the same fields.
 */
package com.zenredor.util.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class ProfileCardLinkedAdapter$MeetingViewHolder$$ViewBinder<T extends ProfileCardLinkedAdapter.MeetingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, and the
    // quoted text names the field in that error, so the row layout must contain every id bound
    // here.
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
    view = finder.findRequiredView(source, R.id.meeting_arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.meeting_arrow_icon, "field 'arrowIcon'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views, so the target cannot
    // reach those views after this.
    target.title = null;
    target.labelConfirmed = null;
    target.labelAwaitingResponse = null;
    target.labelPending = null;
    target.labelPast = null;
    target.arrowIcon = null;
    target.time = null;
    target.location = null;
  }
}
