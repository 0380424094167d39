/*
 * Connects ProfileFragment's fields and click handlers to the views of an inflated layout through
 * ButterKnife. bind first lets the parent binder fill the BaseFragmentNew fields. It then looks up
 * each id in source, casts the view to the field's type and stores it on target. Nine views also
 * get click listeners that call back into target. unbind reverses only the field part: it runs the
 * parent unbind and sets every field this class filled to null, which is why the fragment checks
 * for null or a missing view before touching them.
 */
package com.zenredor.menu.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.R;

/**
 * Typed on T so the same binder serves ProfileFragment and any subclass of it; the parent binder
 * handles the fields declared in BaseFragmentNew.
 */
public class ProfileFragment$$ViewBinder<T extends com.zenredor.menu.profile.ProfileFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
  /**
   * finder decides how source is searched for ids, so the same code binds whatever root the
   * fragment passes in. Every lookup here is required: if any id below is absent from the layout,
   * findRequiredView throws and the fields after it stay unset. The quoted text names the field or
   * method in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so that base-class fields are set before any of this class's lookups can fail.
    super.bind(finder, target, source);

    // Reused for every lookup; after each castView it still holds the raw view, which is the view
    // the click listeners are attached to.
    View view;
    view = finder.findRequiredView(source, R.id.profile_image_iv, "field 'profileImageIv'");
    // castView checks the view against the field's declared type, an ImageView here, and throws
    // with the quoted description if the layout uses an incompatible widget.
    target.profileImageIv = finder.castView(view, R.id.profile_image_iv, "field 'profileImageIv'");
    view = finder.findRequiredView(source, R.id.profile_name_tv, "field 'profileNameTv'");
    target.profileNameTv = finder.castView(view, R.id.profile_name_tv, "field 'profileNameTv'");
    view = finder.findRequiredView(source, R.id.profile_header_ll, "field 'profileHeaderLl'");
    target.profileHeaderLl = finder.castView(view, R.id.profile_header_ll, "field 'profileHeaderLl'");
    view = finder.findRequiredView(source, R.id.profile_recommendations_header_tv, "field 'profileRecommendationsHeaderTv'");
    target.profileRecommendationsHeaderTv = finder.castView(view, R.id.profile_recommendations_header_tv, "field 'profileRecommendationsHeaderTv'");
    view = finder.findRequiredView(source, R.id.profile_ltm_tv, "field 'profileLtmTv'");
    target.profileLtmTv = finder.castView(view, R.id.profile_ltm_tv, "field 'profileLtmTv'");
    view = finder.findRequiredView(source, R.id.profile_ltm_count_tv, "field 'profileLtmCountTv'");
    target.profileLtmCountTv = finder.castView(view, R.id.profile_ltm_count_tv, "field 'profileLtmCountTv'");
    // This view carries both a field and a handler, so one description covers both in any error
    // message.
    view = finder.findRequiredView(source, R.id.profile_ltm_fl, "field 'profileLtmFl' and method 'onCatClicked'");
    target.profileLtmFl = finder.castView(view, R.id.profile_ltm_fl, "field 'profileLtmFl'");
    // The listener captures target, not the field, so it keeps calling onCatClicked even after
    // unbind has cleared profileLtmFl. DebouncingOnClickListener drops clicks that arrive while an
    // earlier click is still being handled, so a quick double tap opens one screen.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on; onCatClicked switches on its id to tell this frame from
          // profile_interested_in_fl, which calls the same method.
          target.onCatClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_interested_in_tv, "field 'profileInterestedInTv'");
    target.profileInterestedInTv = finder.castView(view, R.id.profile_interested_in_tv, "field 'profileInterestedInTv'");
    view = finder.findRequiredView(source, R.id.profile_interested_in_count_tv, "field 'profileInterestedInCountTv'");
    target.profileInterestedInCountTv = finder.castView(view, R.id.profile_interested_in_count_tv, "field 'profileInterestedInCountTv'");
    view = finder.findRequiredView(source, R.id.profile_interested_in_fl, "field 'profileInterestedInFl' and method 'onCatClicked'");
    target.profileInterestedInFl = finder.castView(view, R.id.profile_interested_in_fl, "field 'profileInterestedInFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Same handler as the looking-to-meet frame; the view argument is what tells the two
          // apart.
          target.onCatClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_profile_header_tv, "field 'profileProfileHeaderTv'");
    target.profileProfileHeaderTv = finder.castView(view, R.id.profile_profile_header_tv, "field 'profileProfileHeaderTv'");
    view = finder.findRequiredView(source, R.id.profile_details_first_name_tv, "field 'profileDetailsFirstNameTv'");
    target.profileDetailsFirstNameTv = finder.castView(view, R.id.profile_details_first_name_tv, "field 'profileDetailsFirstNameTv'");
    view = finder.findRequiredView(source, R.id.profile_details_first_name_et, "field 'profileDetailsFirstNameEt'");
    target.profileDetailsFirstNameEt = finder.castView(view, R.id.profile_details_first_name_et, "field 'profileDetailsFirstNameEt'");
    view = finder.findRequiredView(source, R.id.profile_details_last_name_tv, "field 'profileDetailsLastNameTv'");
    target.profileDetailsLastNameTv = finder.castView(view, R.id.profile_details_last_name_tv, "field 'profileDetailsLastNameTv'");
    view = finder.findRequiredView(source, R.id.profile_details_last_name_et, "field 'profileDetailsLastNameEt'");
    target.profileDetailsLastNameEt = finder.castView(view, R.id.profile_details_last_name_et, "field 'profileDetailsLastNameEt'");
    view = finder.findRequiredView(source, R.id.profile_details_jobtitle_tv, "field 'profileDetailsJobtitleTv'");
    target.profileDetailsJobtitleTv = finder.castView(view, R.id.profile_details_jobtitle_tv, "field 'profileDetailsJobtitleTv'");
    view = finder.findRequiredView(source, R.id.profile_details_jobtitle_et, "field 'profileDetailsJobtitleEt'");
    target.profileDetailsJobtitleEt = finder.castView(view, R.id.profile_details_jobtitle_et, "field 'profileDetailsJobtitleEt'");
    view = finder.findRequiredView(source, R.id.profile_details_company_tv, "field 'profileDetailsCompanyTv'");
    target.profileDetailsCompanyTv = finder.castView(view, R.id.profile_details_company_tv, "field 'profileDetailsCompanyTv'");
    view = finder.findRequiredView(source, R.id.profile_details_company_et, "field 'profileDetailsCompanyEt'");
    target.profileDetailsCompanyEt = finder.castView(view, R.id.profile_details_company_et, "field 'profileDetailsCompanyEt'");
    view = finder.findRequiredView(source, R.id.profile_details_summary_tv, "field 'profileDetailsSummaryTv'");
    target.profileDetailsSummaryTv = finder.castView(view, R.id.profile_details_summary_tv, "field 'profileDetailsSummaryTv'");
    view = finder.findRequiredView(source, R.id.profile_details_summary_et, "field 'profileDetailsSummaryEt'");
    target.profileDetailsSummaryEt = finder.castView(view, R.id.profile_details_summary_et, "field 'profileDetailsSummaryEt'");
    view = finder.findRequiredView(source, R.id.fragment_menu_profile_sv, "field 'fragmentMenuProfileSv'");
    target.fragmentMenuProfileSv = finder.castView(view, R.id.fragment_menu_profile_sv, "field 'fragmentMenuProfileSv'");
    // profile_btn triggers the manual save through onViewClicked.
    view = finder.findRequiredView(source, R.id.profile_btn, "field 'profileBtn' and method 'onViewClicked'");
    target.profileBtn = finder.castView(view, R.id.profile_btn, "field 'profileBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_details_headline_tv, "field 'profileDetailsHeadlineTv'");
    target.profileDetailsHeadlineTv = finder.castView(view, R.id.profile_details_headline_tv, "field 'profileDetailsHeadlineTv'");
    view = finder.findRequiredView(source, R.id.profile_details_headline_et, "field 'profileDetailsHeadlineEt'");
    target.profileDetailsHeadlineEt = finder.castView(view, R.id.profile_details_headline_et, "field 'profileDetailsHeadlineEt'");
    view = finder.findRequiredView(source, R.id.profile_details_location_tv, "field 'profileDetailsLocationTv'");
    target.profileDetailsLocationTv = finder.castView(view, R.id.profile_details_location_tv, "field 'profileDetailsLocationTv'");
    view = finder.findRequiredView(source, R.id.profile_details_location_et, "field 'profileDetailsLocationEt'");
    target.profileDetailsLocationEt = finder.castView(view, R.id.profile_details_location_et, "field 'profileDetailsLocationEt'");
    view = finder.findRequiredView(source, R.id.profile_headline_tv, "field 'profileHeadlineTv'");
    target.profileHeadlineTv = finder.castView(view, R.id.profile_headline_tv, "field 'profileHeadlineTv'");
    view = finder.findRequiredView(source, R.id.profile_pb, "field 'profilePb'");
    target.profilePb = finder.castView(view, R.id.profile_pb, "field 'profilePb'");
    // Tapping the picture frame starts the image flow, where onImageClicked offers gallery or
    // camera.
    view = finder.findRequiredView(source, R.id.profile_image_fl, "field 'profileImageFl' and method 'onImageClicked'");
    target.profileImageFl = finder.castView(view, R.id.profile_image_fl, "field 'profileImageFl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // onImageClicked takes no argument, so the clicked view p0 is dropped.
          target.onImageClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.qr_code_text, "field 'qrCodeText'");
    target.qrCodeText = finder.castView(view, R.id.qr_code_text, "field 'qrCodeText'");
    view = finder.findRequiredView(source, R.id.qr_code_container, "field 'qrCodeContainer' and method 'showQRCode'");
    // No cast is needed because qrCodeContainer is declared as a plain View; showQRCode later
    // reads the scan id from this view's tag.
    target.qrCodeContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // showQRCode takes no argument; it reads the scan id from qrCodeContainer's tag instead.
          target.showQRCode();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_metadata_container, "field 'metadataContainer'");
    // Plain View fields need no cast; the fragment only toggles their visibility.
    target.metadataContainer = view;
    view = finder.findRequiredView(source, R.id.profile_metadata_text, "field 'profileMetadataText'");
    target.profileMetadataText = finder.castView(view, R.id.profile_metadata_text, "field 'profileMetadataText'");
    view = finder.findRequiredView(source, R.id.contact_sharing_container, "field 'contactSharingContainer'");
    target.contactSharingContainer = view;
    view = finder.findRequiredView(source, R.id.contact_sharing_header, "field 'contactSharingHeader'");
    target.contactSharingHeader = finder.castView(view, R.id.contact_sharing_header, "field 'contactSharingHeader'");
    view = finder.findRequiredView(source, R.id.contact_sharing_text, "field 'contactSharingText'");
    target.contactSharingText = finder.castView(view, R.id.contact_sharing_text, "field 'contactSharingText'");
    view = finder.findRequiredView(source, R.id.contact_sharing_value, "field 'contactSharingValue'");
    target.contactSharingValue = finder.castView(view, R.id.contact_sharing_value, "field 'contactSharingValue'");
    // question_button gets both its ImageView field and a handler that shows the explanation
    // balloon.
    view = finder.findRequiredView(source, R.id.question_button, "field 'questionButton' and method 'onQuestionButtonClicked'");
    target.questionButton = finder.castView(view, R.id.question_button, "field 'questionButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onQuestionButtonClicked();
        }
      });
    // Views from here on have a click handler but no field, so unbind has nothing to clear for
    // them and leaves them untouched.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked(p0);
        }
      });
    // This container opens the metadata-only onboarding flow through onChangeMetadataClick.
    view = finder.findRequiredView(source, R.id.profile_metadata_button_container, "method 'onChangeMetadataClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangeMetadataClick();
        }
      });
    // The id contains a double underscore and must match the layout exactly, or findRequiredView
    // throws.
    view = finder.findRequiredView(source, R.id.contact_sharing__button_container, "method 'onContactSharingClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContactSharingClick();
        }
      });
  }

  /**
   * Clears fields only; listeners set in bind are not removed and still point at target. Any later
   * access through these fields sees null, which ProfileFragment guards with checks such as
   * profileDetailsFirstNameEt == null or getView() == null.
   */
  @Override public void unbind(T target) {
    // Lets BaseFragmentNew's binder clear its own fields as well.
    super.unbind(target);
    target.profileImageIv = null;
    target.profileNameTv = null;
    target.profileHeaderLl = null;
    target.profileRecommendationsHeaderTv = null;
    target.profileLtmTv = null;
    target.profileLtmCountTv = null;
    target.profileLtmFl = null;
    target.profileInterestedInTv = null;
    target.profileInterestedInCountTv = null;
    target.profileInterestedInFl = null;
    target.profileProfileHeaderTv = null;
    target.profileDetailsFirstNameTv = null;
    target.profileDetailsFirstNameEt = null;
    target.profileDetailsLastNameTv = null;
    target.profileDetailsLastNameEt = null;
    target.profileDetailsJobtitleTv = null;
    target.profileDetailsJobtitleEt = null;
    target.profileDetailsCompanyTv = null;
    target.profileDetailsCompanyEt = null;
    target.profileDetailsSummaryTv = null;
    target.profileDetailsSummaryEt = null;
    target.fragmentMenuProfileSv = null;
    target.profileBtn = null;
    target.profileDetailsHeadlineTv = null;
    target.profileDetailsHeadlineEt = null;
    target.profileDetailsLocationTv = null;
    target.profileDetailsLocationEt = null;
    target.profileHeadlineTv = null;
    target.profilePb = null;
    target.profileImageFl = null;
    target.toolbarTitle = null;
    target.qrCodeText = null;
    target.qrCodeContainer = null;
    target.metadataContainer = null;
    target.profileMetadataText = null;
    target.contactSharingContainer = null;
    target.contactSharingHeader = null;
    target.contactSharingText = null;
    target.contactSharingValue = null;
    target.questionButton = null;
  }
}
