/*
 * Wires the card view holder to its layout: for each view ID the card needs, it finds the view
 * inside the layout passed as source and stores it in a field of the holder, and it attaches click
 * handlers that call back into the holder. A ButterKnife Finder does every lookup, so bind must
 * run before the holder reads any of these fields. unbind later sets the same fields back to null.
 * Both methods work only on the target they are given and keep no state of their own between
 * calls.
 */
package com.zenredor.util.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;
import com.zenredor.menu.swipe.SwipeScrollView;

/**
 * T is any CardViewHolder subtype, so one binder serves the holder class and its subclasses; every
 * field and callback it touches must exist on CardViewHolder or be inherited by it.
 */
public class ProfileCardLinkedAdapter$CardViewHolder$$ViewBinder<T extends ProfileCardLinkedAdapter.CardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per holder and fills the fields in the order the lookups are written; if any
   * required lookup fails, the call stops at that line and leaves the rest of the fields
   * unassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each click listener below must be attached straight
    // after its own lookup, before the next assignment replaces view.
    View view;
    // findRequiredView throws, with the quoted text in its message, when source has no view with
    // this ID, so every ID here must exist in the inflated card layout or binding fails at once;
    // castView then casts the found view to the declared type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.card_image_iv, "field 'cardImage'");
    target.cardImage = finder.castView(view, R.id.card_image_iv, "field 'cardImage'");
    view = finder.findRequiredView(source, R.id.card_ll, "field 'cardLl'");
    target.cardLl = finder.castView(view, R.id.card_ll, "field 'cardLl'");
    view = finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
    target.cardNameTv = finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
    view = finder.findRequiredView(source, R.id.card_location_tv, "field 'cardLocation'");
    target.cardLocation = finder.castView(view, R.id.card_location_tv, "field 'cardLocation'");
    view = finder.findRequiredView(source, R.id.card_thing_type, "field 'thingType'");
    target.thingType = finder.castView(view, R.id.card_thing_type, "field 'thingType'");
    view = finder.findRequiredView(source, R.id.card_booth, "field 'cardBooth'");
    target.cardBooth = finder.castView(view, R.id.card_booth, "field 'cardBooth'");
    // The divider goes into a field typed as a plain View, so no cast is needed and any view type
    // with this ID is accepted.
    view = finder.findRequiredView(source, R.id.booth_divider, "field 'cardBoothDivider'");
    target.cardBoothDivider = view;
    view = finder.findRequiredView(source, R.id.card_headline_tv, "field 'cardHeadlineTv'");
    target.cardHeadlineTv = finder.castView(view, R.id.card_headline_tv, "field 'cardHeadlineTv'");
    view = finder.findRequiredView(source, R.id.profile_save_headline_tv, "field 'profileSaveHeadlineTv'");
    target.profileSaveHeadlineTv = finder.castView(view, R.id.profile_save_headline_tv, "field 'profileSaveHeadlineTv'");
    view = finder.findRequiredView(source, R.id.represents_container_layout_ll, "field 'representsContainerLayoutLl'");
    target.representsContainerLayoutLl = finder.castView(view, R.id.represents_container_layout_ll, "field 'representsContainerLayoutLl'");
    view = finder.findRequiredView(source, R.id.card_full_summary_tv, "field 'cardFullSummaryTv'");
    target.cardFullSummaryTv = finder.castView(view, R.id.card_full_summary_tv, "field 'cardFullSummaryTv'");
    view = finder.findRequiredView(source, R.id.card_summary_ll, "field 'cardSummaryLl'");
    target.cardSummaryLl = finder.castView(view, R.id.card_summary_ll, "field 'cardSummaryLl'");
    view = finder.findRequiredView(source, R.id.card_summary_header_tv, "field 'cardSummaryHeaderTv'");
    target.cardSummaryHeaderTv = finder.castView(view, R.id.card_summary_header_tv, "field 'cardSummaryHeaderTv'");
    view = finder.findRequiredView(source, R.id.rtm_container_layout_ll, "field 'rtmContainerLayoutLl'");
    target.rtmContainerLayoutLl = finder.castView(view, R.id.rtm_container_layout_ll, "field 'rtmContainerLayoutLl'");
    view = finder.findRequiredView(source, R.id.extra_info_layout_tv, "field 'extraInfoLayoutTv'");
    target.extraInfoLayoutTv = finder.castView(view, R.id.extra_info_layout_tv, "field 'extraInfoLayoutTv'");
    view = finder.findRequiredView(source, R.id.extra_info_website_tv, "field 'extraInfoWebsiteTv'");
    target.extraInfoWebsiteTv = finder.castView(view, R.id.extra_info_website_tv, "field 'extraInfoWebsiteTv'");
    view = finder.findRequiredView(source, R.id.extra_info_website_fl, "field 'extraInfoWebsiteFl'");
    target.extraInfoWebsiteFl = finder.castView(view, R.id.extra_info_website_fl, "field 'extraInfoWebsiteFl'");
    view = finder.findRequiredView(source, R.id.extra_info_twitter_tv, "field 'extraInfoTwitterTv'");
    target.extraInfoTwitterTv = finder.castView(view, R.id.extra_info_twitter_tv, "field 'extraInfoTwitterTv'");
    view = finder.findRequiredView(source, R.id.extra_info_twitter_fl, "field 'extraInfoTwitterFl'");
    target.extraInfoTwitterFl = finder.castView(view, R.id.extra_info_twitter_fl, "field 'extraInfoTwitterFl'");
    view = finder.findRequiredView(source, R.id.extra_info_facebook_tv, "field 'extraInfoFacebookTv'");
    target.extraInfoFacebookTv = finder.castView(view, R.id.extra_info_facebook_tv, "field 'extraInfoFacebookTv'");
    view = finder.findRequiredView(source, R.id.extra_info_facebook_fl, "field 'extraInfoFacebookFl'");
    target.extraInfoFacebookFl = finder.castView(view, R.id.extra_info_facebook_fl, "field 'extraInfoFacebookFl'");
    view = finder.findRequiredView(source, R.id.extra_info_linkedin_tv, "field 'extraInfoLinkedinTv'");
    target.extraInfoLinkedinTv = finder.castView(view, R.id.extra_info_linkedin_tv, "field 'extraInfoLinkedinTv'");
    view = finder.findRequiredView(source, R.id.extra_info_linkedin_fl, "field 'extraInfoLinkedinFl'");
    target.extraInfoLinkedinFl = finder.castView(view, R.id.extra_info_linkedin_fl, "field 'extraInfoLinkedinFl'");
    view = finder.findRequiredView(source, R.id.extra_info_container_layout_ll, "field 'extraInfoContainerLayoutLl'");
    target.extraInfoContainerLayoutLl = finder.castView(view, R.id.extra_info_container_layout_ll, "field 'extraInfoContainerLayoutLl'");
    // The skip and interested buttons are only stored here with no listener attached; whatever
    // reacts to them must set its own handler after bind.
    view = finder.findRequiredView(source, R.id.card_skip_button, "field 'cardSkipButton'");
    target.cardSkipButton = finder.castView(view, R.id.card_skip_button, "field 'cardSkipButton'");
    view = finder.findRequiredView(source, R.id.card_interested_button, "field 'cardInterestedButton'");
    target.cardInterestedButton = finder.castView(view, R.id.card_interested_button, "field 'cardInterestedButton'");
    view = finder.findRequiredView(source, R.id.card_buttons_main_ll, "field 'swipeActionButtonsContainer'");
    target.swipeActionButtonsContainer = finder.castView(view, R.id.card_buttons_main_ll, "field 'swipeActionButtonsContainer'");
    view = finder.findRequiredView(source, R.id.interested_status_container, "field 'swipeActionStatusContainer'");
    target.swipeActionStatusContainer = finder.castView(view, R.id.interested_status_container, "field 'swipeActionStatusContainer'");
    // The quoted text names both the field and the handler, so a missing view reports both in one
    // error.
    view = finder.findRequiredView(source, R.id.interested_status_button, "field 'connectionStatusButton' and method 'onInterestedStatusClick'");
    target.connectionStatusButton = finder.castView(view, R.id.interested_status_button, "field 'connectionStatusButton'");
    // The listener is set on the found view itself, and it is also the object stored in
    // connectionStatusButton, so replacing the field later does not move the handler.
    // DebouncingOnClickListener drops a click that arrives before the previous accepted click's
    // reset has run on the main thread, so fast repeated taps call onInterestedStatusClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final in bind, which lets the anonymous listener capture it; the handler takes
        // no arguments, so it cannot tell which view was tapped.
        target.onInterestedStatusClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_card_skills_overlay_skip_tv, "field 'layoutCardSkillsOverlaySkipTv'");
    target.layoutCardSkillsOverlaySkipTv = finder.castView(view, R.id.layout_card_skills_overlay_skip_tv, "field 'layoutCardSkillsOverlaySkipTv'");
    view = finder.findRequiredView(source, R.id.layout_card_skills_overlay_later_fl, "field 'layoutCardSkillsOverlayLaterFl'");
    target.layoutCardSkillsOverlayLaterFl = finder.castView(view, R.id.layout_card_skills_overlay_later_fl, "field 'layoutCardSkillsOverlayLaterFl'");
    view = finder.findRequiredView(source, R.id.layout_card_skills_overlay_interested_tv, "field 'layoutCardSkillsOverlayInterestedTv'");
    target.layoutCardSkillsOverlayInterestedTv = finder.castView(view, R.id.layout_card_skills_overlay_interested_tv, "field 'layoutCardSkillsOverlayInterestedTv'");
    view = finder.findRequiredView(source, R.id.layout_card_skills_overlay_interested_fl, "field 'layoutCardSkillsOverlayInterestedFl'");
    target.layoutCardSkillsOverlayInterestedFl = finder.castView(view, R.id.layout_card_skills_overlay_interested_fl, "field 'layoutCardSkillsOverlayInterestedFl'");
    // Lookups reach nested views as well, because the finder searches the whole hierarchy under
    // source, so the outer card view and the views inside it come from the same root.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    // The three separator views below are kept as plain Views, like the booth divider, and need no
    // cast.
    view = finder.findRequiredView(source, R.id.rtm_container_seperator_v, "field 'rtmSeperatorView'");
    target.rtmSeperatorView = view;
    view = finder.findRequiredView(source, R.id.represents_container_seperator_v, "field 'representsSeperatorView'");
    target.representsSeperatorView = view;
    view = finder.findRequiredView(source, R.id.card_summary_view, "field 'summarySeperatorView'");
    target.summarySeperatorView = view;
    view = finder.findRequiredView(source, R.id.profile_meeting_layout_fl, "field 'mMeetingFl'");
    target.mMeetingFl = finder.castView(view, R.id.profile_meeting_layout_fl, "field 'mMeetingFl'");
    view = finder.findRequiredView(source, R.id.profile_meeting_header_tv, "field 'mMeetingHeaderTv'");
    target.mMeetingHeaderTv = finder.castView(view, R.id.profile_meeting_header_tv, "field 'mMeetingHeaderTv'");
    view = finder.findRequiredView(source, R.id.profile_meeting_date_tv, "field 'mMeetingDateTv'");
    target.mMeetingDateTv = finder.castView(view, R.id.profile_meeting_date_tv, "field 'mMeetingDateTv'");
    view = finder.findRequiredView(source, R.id.profile_meeting_time_tv, "field 'mMeetingTimeTv'");
    target.mMeetingTimeTv = finder.castView(view, R.id.profile_meeting_time_tv, "field 'mMeetingTimeTv'");
    view = finder.findRequiredView(source, R.id.profile_meeting_location_tv, "field 'mMeetingLocationTv'");
    target.mMeetingLocationTv = finder.castView(view, R.id.profile_meeting_location_tv, "field 'mMeetingLocationTv'");
    view = finder.findRequiredView(source, R.id.profile_meeting_comment_tv, "field 'mMeetingCommentTv'");
    target.mMeetingCommentTv = finder.castView(view, R.id.profile_meeting_comment_tv, "field 'mMeetingCommentTv'");
    view = finder.findRequiredView(source, R.id.profile_meeting_right_btn, "field 'mMeetingPositiveButton'");
    target.mMeetingPositiveButton = finder.castView(view, R.id.profile_meeting_right_btn, "field 'mMeetingPositiveButton'");
    view = finder.findRequiredView(source, R.id.profile_meeting_left_btn, "field 'mMeetingNegativeButton'");
    target.mMeetingNegativeButton = finder.castView(view, R.id.profile_meeting_left_btn, "field 'mMeetingNegativeButton'");
    view = finder.findRequiredView(source, R.id.card_icons_meet_btn, "field 'cardIconsMeetBtn'");
    target.cardIconsMeetBtn = finder.castView(view, R.id.card_icons_meet_btn, "field 'cardIconsMeetBtn'");
    view = finder.findRequiredView(source, R.id.card_icons_ll, "field 'cardIconsContainer'");
    target.cardIconsContainer = finder.castView(view, R.id.card_icons_ll, "field 'cardIconsContainer'");
    view = finder.findRequiredView(source, R.id.card_icons_more_btn, "field 'cardIconsMoreBtn'");
    target.cardIconsMoreBtn = finder.castView(view, R.id.card_icons_more_btn, "field 'cardIconsMoreBtn'");
    view = finder.findRequiredView(source, R.id.card_icons_message_btn, "field 'cardIconsMessageBtn'");
    target.cardIconsMessageBtn = finder.castView(view, R.id.card_icons_message_btn, "field 'cardIconsMessageBtn'");
    view = finder.findRequiredView(source, R.id.card_icons_linkedin_btn, "field 'cardIconsLinkedinBtn'");
    target.cardIconsLinkedinBtn = finder.castView(view, R.id.card_icons_linkedin_btn, "field 'cardIconsLinkedinBtn'");
    view = finder.findRequiredView(source, R.id.badge_featured, "field 'badgeFeatured'");
    target.badgeFeatured = finder.castView(view, R.id.badge_featured, "field 'badgeFeatured'");
    // The scroll view is cast to the app's own SwipeScrollView type, so the view with this ID must
    // be declared as that class in the layout or castView throws.
    view = finder.findRequiredView(source, R.id.card_swipe_scrollview, "field 'swipeScrollView'");
    target.swipeScrollView = finder.castView(view, R.id.card_swipe_scrollview, "field 'swipeScrollView'");
    // This field and linksTopContainer and progress below take the plain View with no cast, so
    // their layout elements may be of any view type.
    view = finder.findRequiredView(source, R.id.speaker_sessions_top_container, "field 'speakerSessionsTopContainer'");
    target.speakerSessionsTopContainer = view;
    view = finder.findRequiredView(source, R.id.speaker_sessions_container, "field 'speakerSessionsContainer'");
    target.speakerSessionsContainer = finder.castView(view, R.id.speaker_sessions_container, "field 'speakerSessionsContainer'");
    view = finder.findRequiredView(source, R.id.speaker_sessions_title, "field 'speakerSessionsTitle'");
    target.speakerSessionsTitle = finder.castView(view, R.id.speaker_sessions_title, "field 'speakerSessionsTitle'");
    view = finder.findRequiredView(source, R.id.view_on_map_title, "field 'linksTitle'");
    target.linksTitle = finder.castView(view, R.id.view_on_map_title, "field 'linksTitle'");
    view = finder.findRequiredView(source, R.id.view_on_map_top_container, "field 'linksTopContainer'");
    target.linksTopContainer = view;
    view = finder.findRequiredView(source, R.id.view_on_map_text, "field 'viewOnMapText'");
    target.viewOnMapText = finder.castView(view, R.id.view_on_map_text, "field 'viewOnMapText'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.profile_meetings_container, "field 'meetingsContainer'");
    target.meetingsContainer = finder.castView(view, R.id.profile_meetings_container, "field 'meetingsContainer'");
    view = finder.findRequiredView(source, R.id.meeting_container_new, "field 'meetingsTopContainer'");
    target.meetingsTopContainer = finder.castView(view, R.id.meeting_container_new, "field 'meetingsTopContainer'");
    // Like the status button, this button gets both a field and a debounced handler; the handler
    // is tied to the view found here, not to the field.
    view = finder.findRequiredView(source, R.id.new_request_meeting_button, "field 'requestMeetingButtonNew' and method 'onCreateMeetingNewClick'");
    target.requestMeetingButtonNew = finder.castView(view, R.id.new_request_meeting_button, "field 'requestMeetingButtonNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateMeetingNewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.meetings_title, "field 'meetingsLabel'");
    target.meetingsLabel = finder.castView(view, R.id.meetings_title, "field 'meetingsLabel'");
    view = finder.findRequiredView(source, R.id.hybrid_tags_container, "field 'hybridTagsContainer'");
    target.hybridTagsContainer = finder.castView(view, R.id.hybrid_tags_container, "field 'hybridTagsContainer'");
    // The in-person and virtual tags each get their own handler method, so the holder does not
    // need to inspect which view fired.
    view = finder.findRequiredView(source, R.id.hybrid_tag_in_person, "field 'hybridTagInPerson' and method 'onInPersonTagClicked'");
    target.hybridTagInPerson = finder.castView(view, R.id.hybrid_tag_in_person, "field 'hybridTagInPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInPersonTagClicked();
      }
    });
    // Same pattern as the in-person tag: the view is stored as hybridTagVirtual and its clicks go
    // to onVirtualTagClicked.
    view = finder.findRequiredView(source, R.id.hybrid_tag_virtual, "field 'hybridTagVirtual' and method 'onVirtualTagClicked'");
    target.hybridTagVirtual = finder.castView(view, R.id.hybrid_tag_virtual, "field 'hybridTagVirtual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVirtualTagClicked();
      }
    });
    // The phone number and email views both route to the same onClick and pass the clicked view as
    // p0, so onClick has to branch on that view, for example by its ID, to know which contact was
    // tapped.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'onClick'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A second listener object is created here rather than reusing the phone listener, but both
    // call the same target method with their own view.
    view = finder.findRequiredView(source, R.id.email, "field 'email' and method 'onClick'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // contactsPrivate is stored without a listener; it is the last field this binder assigns.
    view = finder.findRequiredView(source, R.id.contacts_private, "field 'contactsPrivate'");
    target.contactsPrivate = finder.castView(view, R.id.contacts_private, "field 'contactsPrivate'");
    // This view is looked up only to attach onMapClick and is never stored in a field, so unbind
    // has nothing to clear for it, and the quoted text names only the method.
    view = finder.findRequiredView(source, R.id.view_on_map_item_container, "method 'onMapClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Because no field holds this view, the holder can reach it only through its listener
        // callback, and onMapClick receives no view argument.
        target.onMapClick();
      }
    });
  }

  /**
   * Clears, on the given target, every field that bind assigned, leaving the holder with no
   * references to the layout's views; the map item view needs no entry here because bind stores it
   * in no field.
   */
  @Override
  public void unbind(T target) {
    // Only fields are reset: the listeners attached in bind stay on their views and still refer to
    // target, so a tap that reaches one of those views after unbind still calls the holder's
    // handler, which must cope with its view fields now being null.
    target.cardImage = null;
    target.cardLl = null;
    target.cardNameTv = null;
    target.cardLocation = null;
    target.thingType = null;
    target.cardBooth = null;
    target.cardBoothDivider = null;
    target.cardHeadlineTv = null;
    target.profileSaveHeadlineTv = null;
    target.representsContainerLayoutLl = null;
    target.cardFullSummaryTv = null;
    target.cardSummaryLl = null;
    target.cardSummaryHeaderTv = null;
    target.rtmContainerLayoutLl = null;
    target.extraInfoLayoutTv = null;
    target.extraInfoWebsiteTv = null;
    target.extraInfoWebsiteFl = null;
    target.extraInfoTwitterTv = null;
    target.extraInfoTwitterFl = null;
    target.extraInfoFacebookTv = null;
    target.extraInfoFacebookFl = null;
    target.extraInfoLinkedinTv = null;
    target.extraInfoLinkedinFl = null;
    target.extraInfoContainerLayoutLl = null;
    target.cardSkipButton = null;
    target.cardInterestedButton = null;
    target.swipeActionButtonsContainer = null;
    target.swipeActionStatusContainer = null;
    target.connectionStatusButton = null;
    target.layoutCardSkillsOverlaySkipTv = null;
    target.layoutCardSkillsOverlayLaterFl = null;
    target.layoutCardSkillsOverlayInterestedTv = null;
    target.layoutCardSkillsOverlayInterestedFl = null;
    target.cardView = null;
    target.rtmSeperatorView = null;
    target.representsSeperatorView = null;
    target.summarySeperatorView = null;
    target.mMeetingFl = null;
    target.mMeetingHeaderTv = null;
    target.mMeetingDateTv = null;
    target.mMeetingTimeTv = null;
    target.mMeetingLocationTv = null;
    target.mMeetingCommentTv = null;
    target.mMeetingPositiveButton = null;
    target.mMeetingNegativeButton = null;
    target.cardIconsMeetBtn = null;
    target.cardIconsContainer = null;
    target.cardIconsMoreBtn = null;
    target.cardIconsMessageBtn = null;
    target.cardIconsLinkedinBtn = null;
    target.badgeFeatured = null;
    target.swipeScrollView = null;
    target.speakerSessionsTopContainer = null;
    target.speakerSessionsContainer = null;
    target.speakerSessionsTitle = null;
    target.linksTitle = null;
    target.linksTopContainer = null;
    target.viewOnMapText = null;
    target.progress = null;
    target.meetingsContainer = null;
    target.meetingsTopContainer = null;
    target.requestMeetingButtonNew = null;
    target.meetingsLabel = null;
    target.hybridTagsContainer = null;
    target.hybridTagInPerson = null;
    target.hybridTagVirtual = null;
    target.phoneNumber = null;
    target.email = null;
    // The list of nulled fields must track the fields assigned in bind; a field added to bind but
    // not here keeps its view after unbind, and a field removed from the holder must be removed
    // from both methods or the class will not compile.
    target.contactsPrivate = null;
  }
}
