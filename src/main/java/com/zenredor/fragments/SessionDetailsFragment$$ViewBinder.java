/*
 * Butter Knife binder that connects SessionDetailsFragment to its inflated layout. bind first lets
 * the parent binder fill the base fragment's views. It then looks up each required id in the
 * source, casts the view to the declared field type and stores it on the target, and attaches
 * click listeners that forward taps to the fragment's handler methods. unbind first calls the
 * parent, then sets every field this class bound back to null. bind must run after the layout
 * exists and before the fragment reads any of these fields, and after unbind the fields stay null
 * until the next bind.
 */
package com.zenredor.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

// Generated code from Butter Knife. Do not modify!
public class SessionDetailsFragment$$ViewBinder<T extends com.zenredor.fragments.SessionDetailsFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
  /**
   * The finder decides how ids are searched in source. findRequiredView throws, naming the quoted
   * field or method, when an id is absent, and castView throws when the view is not of the field's
   * type. A layout missing any of these ids therefore fails here rather than later in the
   * fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the base fragment's own views are in place as well; leaving
    // this out would leave them null.
    super.bind(finder, target, source);

    // One local is reused for every lookup, so each listener must be attached before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    // The description names both the field and the handler because the same view is stored and
    // also given the click listener right after the cast.
    view = finder.findRequiredView(source, R.id.add_to_schedule_button, "field 'addToScheduleButton' and method 'onAddToScheduleClick'");
    target.addToScheduleButton = finder.castView(view, R.id.add_to_schedule_button, "field 'addToScheduleButton'");
    // Butter Knife's debouncing listener drops taps that follow one another too quickly, and the
    // lock is shared by all such listeners, so a double tap reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddToScheduleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remove_from_schedule_button, "field 'removeFromScheduleButton' and method 'onRemoveFromScheduleClick'");
    target.removeFromScheduleButton = finder.castView(view, R.id.remove_from_schedule_button, "field 'removeFromScheduleButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRemoveFromScheduleClick(p0);
      }
    });
    // Fields declared as plain View are assigned directly, with no cast needed.
    view = finder.findRequiredView(source, R.id.description_container, "field 'descriptionContainer'");
    target.descriptionContainer = view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.participants_title, "field 'participantsTitle'");
    target.participantsTitle = finder.castView(view, R.id.participants_title, "field 'participantsTitle'");
    view = finder.findRequiredView(source, R.id.description_show_more, "field 'descriptionShowMore' and method 'onShowMoreClicked'");
    target.descriptionShowMore = finder.castView(view, R.id.description_show_more, "field 'descriptionShowMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowMoreClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.track_name, "field 'trackName'");
    target.trackName = finder.castView(view, R.id.track_name, "field 'trackName'");
    view = finder.findRequiredView(source, R.id.track_container, "field 'trackContainer'");
    target.trackContainer = finder.castView(view, R.id.track_container, "field 'trackContainer'");
    view = finder.findRequiredView(source, R.id.tags_container, "field 'tagsContainer'");
    target.tagsContainer = finder.castView(view, R.id.tags_container, "field 'tagsContainer'");
    view = finder.findRequiredView(source, R.id.speakers_container, "field 'speakersContainer'");
    target.speakersContainer = finder.castView(view, R.id.speakers_container, "field 'speakersContainer'");
    view = finder.findRequiredView(source, R.id.speakers_panel, "field 'speakersPanel'");
    target.speakersPanel = finder.castView(view, R.id.speakers_panel, "field 'speakersPanel'");
    view = finder.findRequiredView(source, R.id.track_icon, "field 'trackIcon'");
    target.trackIcon = view;
    view = finder.findRequiredView(source, R.id.time_icon, "field 'timeIcon'");
    target.timeIcon = finder.castView(view, R.id.time_icon, "field 'timeIcon'");
    view = finder.findRequiredView(source, R.id.location_icon, "field 'locationIcon'");
    target.locationIcon = finder.castView(view, R.id.location_icon, "field 'locationIcon'");
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow1, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.toolbar_back_arrow1, "field 'arrowIcon'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.places_left_container, "field 'placesLeftContainer'");
    target.placesLeftContainer = view;
    view = finder.findRequiredView(source, R.id.places_left_icon_text, "field 'placesLeftIconText'");
    target.placesLeftIconText = finder.castView(view, R.id.places_left_icon_text, "field 'placesLeftIconText'");
    view = finder.findRequiredView(source, R.id.places_left_text, "field 'placesLeftText'");
    target.placesLeftText = finder.castView(view, R.id.places_left_text, "field 'placesLeftText'");
    // onWebsiteClick takes no argument, so the clicked view is not passed along, unlike most
    // handlers here.
    view = finder.findRequiredView(source, R.id.website_container, "field 'websiteContainer' and method 'onWebsiteClick'");
    target.websiteContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWebsiteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.website_icon, "field 'websiteIcon'");
    target.websiteIcon = finder.castView(view, R.id.website_icon, "field 'websiteIcon'");
    view = finder.findRequiredView(source, R.id.website_text, "field 'websiteText'");
    target.websiteText = finder.castView(view, R.id.website_text, "field 'websiteText'");
    view = finder.findRequiredView(source, R.id.location_icon_arrow, "field 'locationIconArrow'");
    target.locationIconArrow = finder.castView(view, R.id.location_icon_arrow, "field 'locationIconArrow'");
    view = finder.findRequiredView(source, R.id.local_date_timezone, "field 'localDateTimezone'");
    target.localDateTimezone = finder.castView(view, R.id.local_date_timezone, "field 'localDateTimezone'");
    view = finder.findRequiredView(source, R.id.remote_timezone_date, "field 'remoteTimezoneDate'");
    target.remoteTimezoneDate = finder.castView(view, R.id.remote_timezone_date, "field 'remoteTimezoneDate'");
    view = finder.findRequiredView(source, R.id.live_video_button_text, "field 'liveVideoButtonText'");
    target.liveVideoButtonText = finder.castView(view, R.id.live_video_button_text, "field 'liveVideoButtonText'");
    // The video button is routed to the onLocationClick(View) overload, which reads the video URL
    // from this view's tag. The location row further down uses the no-argument overload instead.
    view = finder.findRequiredView(source, R.id.live_video_button, "field 'liveVideoButton' and method 'onLocationClick'");
    target.liveVideoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLocationClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.downloadable_content_container, "field 'downloadableContentContainer' and method 'onContentDownloadClick'");
    target.downloadableContentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContentDownloadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.downloadable_content_icon, "field 'downloadableContentIcon'");
    target.downloadableContentIcon = finder.castView(view, R.id.downloadable_content_icon, "field 'downloadableContentIcon'");
    view = finder.findRequiredView(source, R.id.downloadable_content_text, "field 'downloadableContentText'");
    target.downloadableContentText = finder.castView(view, R.id.downloadable_content_text, "field 'downloadableContentText'");
    view = finder.findRequiredView(source, R.id.wave_session_disclaimer_container, "field 'waveSessionContainer'");
    target.waveSessionContainer = view;
    view = finder.findRequiredView(source, R.id.wave_session_disclaimer_label, "field 'waveDisclaimerText'");
    target.waveDisclaimerText = finder.castView(view, R.id.wave_session_disclaimer_label, "field 'waveDisclaimerText'");
    view = finder.findRequiredView(source, R.id.session_sponsor_container, "field 'sessionSponsorContainer' and method 'onSponsorClicked'");
    target.sessionSponsorContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSponsorClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.session_sponsor_label, "field 'sessionSponsorLabel'");
    target.sessionSponsorLabel = finder.castView(view, R.id.session_sponsor_label, "field 'sessionSponsorLabel'");
    view = finder.findRequiredView(source, R.id.session_sponsor_name, "field 'sessionSponsorName'");
    target.sessionSponsorName = finder.castView(view, R.id.session_sponsor_name, "field 'sessionSponsorName'");
    view = finder.findRequiredView(source, R.id.session_sponsor_logo, "field 'sessionSponsorLogo'");
    target.sessionSponsorLogo = finder.castView(view, R.id.session_sponsor_logo, "field 'sessionSponsorLogo'");
    view = finder.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.titleDivider = view;
    view = finder.findRequiredView(source, R.id.places_available_disclaimer_container, "field 'placesLeftDisclaimerContainer'");
    target.placesLeftDisclaimerContainer = view;
    view = finder.findRequiredView(source, R.id.places_available_disclaimer_label, "field 'placesLeftDisclaimerText'");
    target.placesLeftDisclaimerText = finder.castView(view, R.id.places_available_disclaimer_label, "field 'placesLeftDisclaimerText'");
    // The location row has no field on the fragment, only a listener, so its description names
    // just the method.
    view = finder.findRequiredView(source, R.id.location_container, "method 'onLocationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    // The back button is likewise bound only for its click handler.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  /**
   * Reverses bind; the parent clears its own fields first.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling each field lets the old view tree be garbage-collected while the fragment object
    // itself is kept. The click listeners stay on the views and go away with them.
    target.title = null;
    target.toolbarTitle = null;
    target.time = null;
    target.date = null;
    target.location = null;
    target.progress = null;
    target.addToScheduleButton = null;
    target.removeFromScheduleButton = null;
    target.descriptionContainer = null;
    target.description = null;
    target.participantsTitle = null;
    target.descriptionShowMore = null;
    target.trackName = null;
    target.trackContainer = null;
    target.tagsContainer = null;
    target.speakersContainer = null;
    target.speakersPanel = null;
    target.trackIcon = null;
    target.timeIcon = null;
    target.locationIcon = null;
    target.arrowIcon = null;
    target.scrollView = null;
    target.placesLeftContainer = null;
    target.placesLeftIconText = null;
    target.placesLeftText = null;
    target.websiteContainer = null;
    target.websiteIcon = null;
    target.websiteText = null;
    target.locationIconArrow = null;
    target.localDateTimezone = null;
    target.remoteTimezoneDate = null;
    target.liveVideoButtonText = null;
    target.liveVideoButton = null;
    target.downloadableContentContainer = null;
    target.downloadableContentIcon = null;
    target.downloadableContentText = null;
    target.waveSessionContainer = null;
    target.waveDisclaimerText = null;
    target.sessionSponsorContainer = null;
    target.sessionSponsorLabel = null;
    target.sessionSponsorName = null;
    target.sessionSponsorLogo = null;
    target.titleDivider = null;
    target.placesLeftDisclaimerContainer = null;
    target.placesLeftDisclaimerText = null;
  }
}
