/*
 * Wires the views of the fragment_more layout into MoreFragment and routes their clicks to its
 * handler methods. bind asks the Butter Knife finder for each required view by resource id, casts
 * it to the type of the matching field and stores it on the target. For clickable views it then
 * attaches a debouncing listener that calls one of the fragment's handlers. unbind clears the same
 * fields so the fragment keeps no views once its view is destroyed. Both methods run the
 * BaseFragmentNew binder first, so the base class's views are handled before these.
 */
package com.zenredor.menu.more;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.R;

// Generated code from Butter Knife. Do not modify!
public class MoreFragment$$ViewBinder<T extends com.zenredor.menu.more.MoreFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
  /**
   * Called with the fragment as target and its inflated layout as source. Lookups run top to
   * bottom, and the first missing or mistyped view stops binding with an exception, so every field
   * after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass fields are bound before any lookup here, so they are in place even if a
    // lookup below fails.
    super.bind(finder, target, source);

    // One scratch reference is reused for every lookup. Each listener below is attached to
    // whatever this points to at that moment, so a lookup and its setOnClickListener must stay
    // next to each other.
    View view;
    // findRequiredView throws when the id is absent from source. The quoted text is used only to
    // name the field in that error.
    view = finder.findRequiredView(source, R.id.fragment_more_shareapp_tv, "field 'fragmentMoreShareappTv'");
    // castView converts the view to the declared field type and reports the field name if the view
    // has a different type.
    target.fragmentMoreShareappTv = finder.castView(view, R.id.fragment_more_shareapp_tv, "field 'fragmentMoreShareappTv'");
    // The description names both the field and the handler because this one view is stored and
    // also made clickable.
    view = finder.findRequiredView(source, R.id.fragment_more_shareapp_fl, "field 'fragmentMoreShareappFl' and method 'onViewClicked'");
    target.fragmentMoreShareappFl = finder.castView(view, R.id.fragment_more_shareapp_fl, "field 'fragmentMoreShareappFl'");
    // Butter Knife's debouncing listener shares one enabled flag across all such listeners and
    // re-enables it by posting back to the main thread. Two taps landing before that post runs
    // trigger only the first handler, even if they hit different rows.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on because onViewClicked serves seven containers and tells
          // them apart by view id.
          target.onViewClicked(p0);
        }
      });
    // Same pattern as the share row: first a label field, then its container, which carries the
    // click.
    view = finder.findRequiredView(source, R.id.fragment_more_about_us_tv, "field 'fragmentMoreAboutUsTv'");
    target.fragmentMoreAboutUsTv = finder.castView(view, R.id.fragment_more_about_us_tv, "field 'fragmentMoreAboutUsTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_about_us_fl, "field 'fragmentMoreAboutUsFl' and method 'onViewClicked'");
    target.fragmentMoreAboutUsFl = finder.castView(view, R.id.fragment_more_about_us_fl, "field 'fragmentMoreAboutUsFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The tutorial container is both stored and clickable. MoreFragment later hides it when no
    // tutorial cards are returned.
    view = finder.findRequiredView(source, R.id.fragment_more_tutorial_tv, "field 'fragmentMoreTutorialTv'");
    target.fragmentMoreTutorialTv = finder.castView(view, R.id.fragment_more_tutorial_tv, "field 'fragmentMoreTutorialTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_tutorial_fl, "field 'fragmentMoreTutorialFl' and method 'onViewClicked'");
    target.fragmentMoreTutorialFl = finder.castView(view, R.id.fragment_more_tutorial_fl, "field 'fragmentMoreTutorialFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Feedback row: a label plus a container routed to onViewClicked.
    view = finder.findRequiredView(source, R.id.fragment_more_user_feedback_tv, "field 'fragmentMoreUserFeedbackTv'");
    target.fragmentMoreUserFeedbackTv = finder.castView(view, R.id.fragment_more_user_feedback_tv, "field 'fragmentMoreUserFeedbackTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_user_feedback_fl, "field 'fragmentMoreUserFeedbackFl' and method 'onViewClicked'");
    target.fragmentMoreUserFeedbackFl = finder.castView(view, R.id.fragment_more_user_feedback_fl, "field 'fragmentMoreUserFeedbackFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Sign-out row. Its container click reaches onViewClicked, which opens the logout
    // confirmation.
    view = finder.findRequiredView(source, R.id.fragment_more_sign_out_tv, "field 'fragmentMoreSignOutTv'");
    target.fragmentMoreSignOutTv = finder.castView(view, R.id.fragment_more_sign_out_tv, "field 'fragmentMoreSignOutTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_sign_out_fl, "field 'fragmentMoreSignOutFl' and method 'onViewClicked'");
    target.fragmentMoreSignOutFl = finder.castView(view, R.id.fragment_more_sign_out_fl, "field 'fragmentMoreSignOutFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The delete button is the click target itself, with no separate container view.
    view = finder.findRequiredView(source, R.id.fragment_more_delete_button, "field 'fragmentMoreDeleteButton' and method 'onViewClicked'");
    target.fragmentMoreDeleteButton = finder.castView(view, R.id.fragment_more_delete_button, "field 'fragmentMoreDeleteButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here down to the community tile, the views are display-only: they get fields but no
    // listeners.
    view = finder.findRequiredView(source, R.id.fragment_more_general_tv, "field 'fragmentMoreGeneralTv'");
    target.fragmentMoreGeneralTv = finder.castView(view, R.id.fragment_more_general_tv, "field 'fragmentMoreGeneralTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_community_iv, "field 'fragmentMoreCommunityIv'");
    target.fragmentMoreCommunityIv = finder.castView(view, R.id.fragment_more_community_iv, "field 'fragmentMoreCommunityIv'");
    view = finder.findRequiredView(source, R.id.fagment_more_community_label_tv, "field 'fagmentMoreCommunityLabelTv'");
    target.fagmentMoreCommunityLabelTv = finder.castView(view, R.id.fagment_more_community_label_tv, "field 'fagmentMoreCommunityLabelTv'");
    view = finder.findRequiredView(source, R.id.fagment_more_community_name_tv, "field 'fagmentMoreCommunityNameTv'");
    target.fagmentMoreCommunityNameTv = finder.castView(view, R.id.fagment_more_community_name_tv, "field 'fagmentMoreCommunityNameTv'");
    // The tile list is only found here. MoreFragment.initResources sets its layout manager and
    // adapter.
    view = finder.findRequiredView(source, R.id.fragment_more_community_rv, "field 'fragmentMoreCommunityRv'");
    target.fragmentMoreCommunityRv = finder.castView(view, R.id.fragment_more_community_rv, "field 'fragmentMoreCommunityRv'");
    view = finder.findRequiredView(source, R.id.fragment_more_loading_pb, "field 'fragmentMoreLoadingPb'");
    target.fragmentMoreLoadingPb = finder.castView(view, R.id.fragment_more_loading_pb, "field 'fragmentMoreLoadingPb'");
    // The id and the field name differ here; the error text reports the field name.
    view = finder.findRequiredView(source, R.id.fragment_more_version_number, "field 'fragmentMoreVersionNumberTv'");
    target.fragmentMoreVersionNumberTv = finder.castView(view, R.id.fragment_more_version_number, "field 'fragmentMoreVersionNumberTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_community_header_tv, "field 'fragmentMoreCommunityHeaderTv'");
    target.fragmentMoreCommunityHeaderTv = finder.castView(view, R.id.fragment_more_community_header_tv, "field 'fragmentMoreCommunityHeaderTv'");
    // This view has two handlers. The generated listener calls onViewClicked first and then
    // onCommunityClicked.
    view = finder.findRequiredView(source, R.id.item_more_community_fl, "field 'itemMoreCommunityFl', method 'onViewClicked', and method 'onCommunityClicked'");
    target.itemMoreCommunityFl = finder.castView(view, R.id.item_more_community_fl, "field 'itemMoreCommunityFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
          // onCommunityClicked takes no view argument, so it is called without p0.
          target.onCommunityClicked();
        }
      });
    // Only the header switch label is bound here. The switch action is bound further down, on
    // switch_event_container.
    view = finder.findRequiredView(source, R.id.fragment_more_community_header_switch_tv, "field 'fragmentMoreSwitchTv'");
    target.fragmentMoreSwitchTv = finder.castView(view, R.id.fragment_more_community_header_switch_tv, "field 'fragmentMoreSwitchTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_recommendations_tv, "field 'fragmentMoreRecommendationsTv'");
    target.fragmentMoreRecommendationsTv = finder.castView(view, R.id.fragment_more_recommendations_tv, "field 'fragmentMoreRecommendationsTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_rec_interstedinyou_tv, "field 'fragmentMoreRecInterstedinyouTv'");
    target.fragmentMoreRecInterstedinyouTv = finder.castView(view, R.id.fragment_more_rec_interstedinyou_tv, "field 'fragmentMoreRecInterstedinyouTv'");
    // onListClicked is shared by three recommendation rows and reads the clicked view's id to pick
    // the list type.
    view = finder.findRequiredView(source, R.id.fragment_more_rec_interstedinyou_fl, "field 'fragmentMoreRecInterstedinyouFl' and method 'onListClicked'");
    target.fragmentMoreRecInterstedinyouFl = finder.castView(view, R.id.fragment_more_rec_interstedinyou_fl, "field 'fragmentMoreRecInterstedinyouFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onListClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_more_rec_interested_tv, "field 'fragmentMoreRecInterestedTv'");
    target.fragmentMoreRecInterestedTv = finder.castView(view, R.id.fragment_more_rec_interested_tv, "field 'fragmentMoreRecInterestedTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_rec_interested_fl, "field 'fragmentMoreRecInterestedFl' and method 'onListClicked'");
    target.fragmentMoreRecInterestedFl = finder.castView(view, R.id.fragment_more_rec_interested_fl, "field 'fragmentMoreRecInterestedFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onListClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_more_rec_skipped_tv, "field 'fragmentMoreRecSkippedTv'");
    target.fragmentMoreRecSkippedTv = finder.castView(view, R.id.fragment_more_rec_skipped_tv, "field 'fragmentMoreRecSkippedTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_rec_skipped_fl, "field 'fragmentMoreRecSkippedFl' and method 'onListClicked'");
    target.fragmentMoreRecSkippedFl = finder.castView(view, R.id.fragment_more_rec_skipped_fl, "field 'fragmentMoreRecSkippedFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onListClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_more_scan_tv, "field 'fragmentMoreScanTv'");
    target.fragmentMoreScanTv = finder.castView(view, R.id.fragment_more_scan_tv, "field 'fragmentMoreScanTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_scan_scan_tv, "field 'fragmentMoreScanScanTv'");
    target.fragmentMoreScanScanTv = finder.castView(view, R.id.fragment_more_scan_scan_tv, "field 'fragmentMoreScanScanTv'");
    // The field name differs from the id. This container starts the badge scan through
    // onScanViewPressed.
    view = finder.findRequiredView(source, R.id.fragment_more_scan_scan_fl, "field 'scanABadgeButtonContainer' and method 'onScanViewPressed'");
    target.scanABadgeButtonContainer = finder.castView(view, R.id.fragment_more_scan_scan_fl, "field 'scanABadgeButtonContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onScanViewPressed(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_more_scan_list_tv, "field 'fragmentMoreScanListTv'");
    target.fragmentMoreScanListTv = finder.castView(view, R.id.fragment_more_scan_list_tv, "field 'fragmentMoreScanListTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_scan_list_fl, "field 'yourScanListButtonContainer' and method 'onScanListClicked'");
    target.yourScanListButtonContainer = finder.castView(view, R.id.fragment_more_scan_list_fl, "field 'yourScanListButtonContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // onScanListClicked takes no parameters, so the clicked view p0 is dropped.
          target.onScanListClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_more_scan_scannedlist_tv, "field 'fragmentMoreScanScannedlistTv'");
    target.fragmentMoreScanScannedlistTv = finder.castView(view, R.id.fragment_more_scan_scannedlist_tv, "field 'fragmentMoreScanScannedlistTv'");
    view = finder.findRequiredView(source, R.id.fragment_more_scan_scannedlist_fl, "field 'yourScannedListButtonContainer' and method 'onScannedByListClicked'");
    target.yourScannedListButtonContainer = finder.castView(view, R.id.fragment_more_scan_scannedlist_fl, "field 'yourScannedListButtonContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // onScannedByListClicked also takes no parameters, so p0 is dropped here too.
          target.onScannedByListClicked();
        }
      });
    // The whole scan section. MoreFragment shows or hides it and the rows inside it according to
    // the scan setting and the QR code.
    view = finder.findRequiredView(source, R.id.fragment_more_scan_ll, "field 'scanSectionContainer'");
    target.scanSectionContainer = finder.castView(view, R.id.fragment_more_scan_ll, "field 'scanSectionContainer'");
    view = finder.findRequiredView(source, R.id.your_profile_name, "field 'yourProfileName'");
    target.yourProfileName = finder.castView(view, R.id.your_profile_name, "field 'yourProfileName'");
    view = finder.findRequiredView(source, R.id.your_profile_image, "field 'yourProfileImage'");
    target.yourProfileImage = finder.castView(view, R.id.your_profile_image, "field 'yourProfileImage'");
    view = finder.findRequiredView(source, R.id.logo_image, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.logo_image, "field 'logoImage'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.switch_event_title, "field 'switchEventTitle'");
    target.switchEventTitle = finder.castView(view, R.id.switch_event_title, "field 'switchEventTitle'");
    view = finder.findRequiredView(source, R.id.switch_event_image, "field 'switchEventIcon'");
    target.switchEventIcon = finder.castView(view, R.id.switch_event_image, "field 'switchEventIcon'");
    view = finder.findRequiredView(source, R.id.switch_event_container, "field 'switchEventContainer' and method 'onSwitchClicked'");
    // The field is declared as a plain View, so the found view is stored directly with no castView
    // type check.
    target.switchEventContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Opens the community filter screen on the fragment.
          target.onSwitchClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.privacy_policy_text, "field 'privacyPolicyText'");
    target.privacyPolicyText = finder.castView(view, R.id.privacy_policy_text, "field 'privacyPolicyText'");
    view = finder.findRequiredView(source, R.id.usage_policy_text, "field 'usagePolicyText'");
    target.usagePolicyText = finder.castView(view, R.id.usage_policy_text, "field 'usagePolicyText'");
    view = finder.findRequiredView(source, R.id.event_program_text, "field 'eventProgramText'");
    target.eventProgramText = finder.castView(view, R.id.event_program_text, "field 'eventProgramText'");
    view = finder.findRequiredView(source, R.id.item_more_event_program_container, "field 'eventProgramContainer' and method 'onEventProgramClick'");
    // Also a plain View field, assigned without a cast.
    target.eventProgramContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onEventProgramClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pellatro_floorplan_text, "field 'pellatroFloorplanText'");
    target.pellatroFloorplanText = finder.castView(view, R.id.pellatro_floorplan_text, "field 'pellatroFloorplanText'");
    view = finder.findRequiredView(source, R.id.item_more_pellatro_floorplan_container, "field 'pellatroFloorplanContainer' and method 'onPellatroFloorplanClick'");
    // Plain View again. MoreFragment shows this container only when floor plans are enabled and a
    // venue id exists.
    target.pellatroFloorplanContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPellatroFloorplanClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qr_code_button_text, "field 'qrCodeButtonText'");
    target.qrCodeButtonText = finder.castView(view, R.id.qr_code_button_text, "field 'qrCodeButtonText'");
    view = finder.findRequiredView(source, R.id.qr_code_button_container, "field 'qrCodeButtonContainer' and method 'showQRCode'");
    // Plain View. Its tag later holds the scan id that showQRCode reads back.
    target.qrCodeButtonContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // showQRCode takes no arguments. It reads the code from this container's tag rather than
          // from p0.
          target.showQRCode();
        }
      });
    // From here on the views get only a listener. The fragment keeps no field for them, so unbind
    // has nothing to clear.
    view = finder.findRequiredView(source, R.id.your_profile_container, "method 'onProfileClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onProfileClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.privacy_policy_container, "method 'onPrivacyPolicyClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPrivacyPolicyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.usage_policy_container, "method 'onUsagePolicyClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onUsagePolicyClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared, after the base binder's own cleanup; the listeners stay attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // After this, MoreFragment code that touches these fields must null-check them. This is why
    // its async callbacks test getView() or a field first.
    target.fragmentMoreShareappTv = null;
    target.fragmentMoreShareappFl = null;
    target.fragmentMoreAboutUsTv = null;
    target.fragmentMoreAboutUsFl = null;
    target.fragmentMoreTutorialTv = null;
    target.fragmentMoreTutorialFl = null;
    target.fragmentMoreUserFeedbackTv = null;
    target.fragmentMoreUserFeedbackFl = null;
    target.fragmentMoreSignOutTv = null;
    target.fragmentMoreSignOutFl = null;
    target.fragmentMoreDeleteButton = null;
    target.fragmentMoreGeneralTv = null;
    target.fragmentMoreCommunityIv = null;
    target.fagmentMoreCommunityLabelTv = null;
    target.fagmentMoreCommunityNameTv = null;
    target.fragmentMoreCommunityRv = null;
    target.fragmentMoreLoadingPb = null;
    target.fragmentMoreVersionNumberTv = null;
    target.fragmentMoreCommunityHeaderTv = null;
    target.itemMoreCommunityFl = null;
    target.fragmentMoreSwitchTv = null;
    target.fragmentMoreRecommendationsTv = null;
    target.fragmentMoreRecInterstedinyouTv = null;
    target.fragmentMoreRecInterstedinyouFl = null;
    target.fragmentMoreRecInterestedTv = null;
    target.fragmentMoreRecInterestedFl = null;
    target.fragmentMoreRecSkippedTv = null;
    target.fragmentMoreRecSkippedFl = null;
    target.fragmentMoreScanTv = null;
    target.fragmentMoreScanScanTv = null;
    target.scanABadgeButtonContainer = null;
    target.fragmentMoreScanListTv = null;
    target.yourScanListButtonContainer = null;
    target.fragmentMoreScanScannedlistTv = null;
    target.yourScannedListButtonContainer = null;
    target.scanSectionContainer = null;
    target.yourProfileName = null;
    target.yourProfileImage = null;
    target.logoImage = null;
    target.toolbarTitle = null;
    target.switchEventTitle = null;
    target.switchEventIcon = null;
    target.switchEventContainer = null;
    target.privacyPolicyText = null;
    target.usagePolicyText = null;
    target.eventProgramText = null;
    target.eventProgramContainer = null;
    target.pellatroFloorplanText = null;
    target.pellatroFloorplanContainer = null;
    target.qrCodeButtonText = null;
    // Clearing this field also drops the fragment's route to the scan id stored in that view's
    // tag.
    target.qrCodeButtonContainer = null;
  }
}
