/*
 * Wires a session row's views to the row holder and routes two clickable areas to its handlers.
 * bind looks up each required view by id, casting the typed ones, and attaches click listeners to
 * the sponsor container and the calendar icon container. unbind nulls the view fields but leaves
 * the listeners on the views. The holder's setData and click handlers read these fields, so bind
 * must run before any row is filled.
 */
package com.zenredor.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class EventProgramFragment$EventProgramSessionsViewHolder$$ViewBinder<T extends EventProgramFragment.EventProgramSessionsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    // castView checks the found view against the field's declared type, so a layout id on the
    // wrong kind of widget fails here rather than later.
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.description = finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
    // Views used only for visibility or background color are kept as plain View and skip the cast.
    target.colorDivider = (View) finder.findRequiredView(source, R.id.color_divider, "field 'colorDivider'");
    target.timeText = finder.castView((View) finder.findRequiredView(source, R.id.time_text, "field 'timeText'"), R.id.time_text, "field 'timeText'");
    target.location = finder.castView((View) finder.findRequiredView(source, R.id.location, "field 'location'"), R.id.location, "field 'location'");
    target.calendarIcon = finder.castView((View) finder.findRequiredView(source, R.id.calendar_icon, "field 'calendarIcon'"), R.id.calendar_icon, "field 'calendarIcon'");
    target.progress = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
    target.locationIcon = (View) finder.findRequiredView(source, R.id.location_icon, "field 'locationIcon'");
    target.trackNameDivider = (View) finder.findRequiredView(source, R.id.track_name_divider, "field 'trackNameDivider'");
    target.trackName = finder.castView((View) finder.findRequiredView(source, R.id.track_name, "field 'trackName'"), R.id.track_name, "field 'trackName'");
    target.recommendedBadge = finder.castView((View) finder.findRequiredView(source, R.id.recommended_badge, "field 'recommendedBadge'"), R.id.recommended_badge, "field 'recommendedBadge'");
    target.waveDisclaimerContainer = (View) finder.findRequiredView(source, R.id.wave_session_disclaimer_container, "field 'waveDisclaimerContainer'");
    target.waveDisclaimerText = finder.castView((View) finder.findRequiredView(source, R.id.wave_session_disclaimer_label, "field 'waveDisclaimerText'"), R.id.wave_session_disclaimer_label, "field 'waveDisclaimerText'");
    target.noPlacesDisclaimerContainer = (View) finder.findRequiredView(source, R.id.no_places_disclaimer_container, "field 'noPlacesDisclaimerContainer'");
    target.noPlacesDisclaimerText = finder.castView((View) finder.findRequiredView(source, R.id.no_places_disclaimer_label, "field 'noPlacesDisclaimerText'"), R.id.no_places_disclaimer_label, "field 'noPlacesDisclaimerText'");
    // The sponsor container is both stored as a field and given a click listener, so one lookup
    // serves both and its description names both uses.
    View view;
    view = (View) finder.findRequiredView(source, R.id.session_sponsor_container, "field 'sessionSponsorContainer' and method 'onSponsorClicked'");
    target.sessionSponsorContainer = (View) view;
    // DebouncingOnClickListener ignores a further click that arrives before the first one has been
    // handled, so a quick double tap opens the sponsor profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onSponsorClicked();
      }
    });
    target.sessionSponsorLabel = finder.castView((View) finder.findRequiredView(source, R.id.session_sponsor_label, "field 'sessionSponsorLabel'"), R.id.session_sponsor_label, "field 'sessionSponsorLabel'");
    target.sessionSponsorName = finder.castView((View) finder.findRequiredView(source, R.id.session_sponsor_name, "field 'sessionSponsorName'"), R.id.session_sponsor_name, "field 'sessionSponsorName'");
    target.sessionSponsorLogo = finder.castView((View) finder.findRequiredView(source, R.id.session_sponsor_logo, "field 'sessionSponsorLogo'"), R.id.session_sponsor_logo, "field 'sessionSponsorLogo'");
    // The calendar icon container gets no field, only a listener; the clicked view is passed on to
    // onCalendarClicked, which adds the session to the user's schedule or removes it.
    view = (View) finder.findRequiredView(source, R.id.calendar_icon_container, "method 'onCalendarClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onCalendarClicked(clicked);
      }
    });
  }

  /**
   * Releases every field bound above; the calendar icon container has no field, so nothing for it
   * appears here.
   */
  @Override public void unbind(T target) {

    target.title = null;
    target.description = null;
    target.colorDivider = null;
    target.timeText = null;
    target.location = null;
    target.calendarIcon = null;
    target.progress = null;
    target.locationIcon = null;
    target.trackNameDivider = null;
    target.trackName = null;
    target.recommendedBadge = null;
    target.waveDisclaimerContainer = null;
    target.waveDisclaimerText = null;
    target.noPlacesDisclaimerContainer = null;
    target.noPlacesDisclaimerText = null;
    target.sessionSponsorContainer = null;
    target.sessionSponsorLabel = null;
    target.sessionSponsorName = null;
    target.sessionSponsorLogo = null;
  }
}
