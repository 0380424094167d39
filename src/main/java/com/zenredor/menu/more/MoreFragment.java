/*
 * Builds the "more" page of the main pager: profile row, community tile buttons, recommendation
 * and scan lists, event links and account actions. initResources binds views, seeds tileButtons
 * from the cached container, sets translated labels and fonts, and registers a local broadcast
 * receiver. setFragment, that receiver and onCommunityListDismissed re-fetch tutorial cards and
 * the joined container through getData. Its response refills tileButtons, extracts a badge-scan
 * setting into isShowScan and redraws the scan section. Clicks open child fragments through
 * MainFragmentActivity.addFragment with a Bundle of arguments, and EventBus handlers refresh the
 * profile row, event program row and QR code button.
 */
package com.zenredor.menu.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BarcodeScanPDF417Activity;
import com.zenredor.activities.FloorplanActivity;
import com.zenredor.base.BasePagerFragment;
import com.zenredor.eventbus.EventProgramLoadedEvent;
import com.zenredor.eventbus.ProfileUpdatedEvent;
import com.zenredor.eventbus.QRCodeScanIdReturnedEvent;
import com.zenredor.eventbus.action.ActionOpenEventProgramEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.lists.ListExpandedFragment;
import com.zenredor.menu.MenuFragment;
import com.zenredor.menu.profile.AboutFragment;
import com.zenredor.menu.profile.ProfileFragment;
import com.zenredor.menu.swipe.Community.CommunityFilterDialogFragment;
import com.zenredor.menu.swipe.Community.CommunityProfileDialogFragment;
import com.zenredor.networking.QRCodeEndpoint;
import com.zenredor.tutorial.TutorialActivity;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NetworkUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.adapters.CommunityJoinedAdapter;
import com.zenredor.util.communities.AllCommunitiesFragment;
import com.zenredor.util.communities.TileButtonListViewFragment;
import com.zenredor.util.communities.TileButtonMemberListFragment;
import com.zenredor.util.communities.TileButtonWebviewFragment;
import com.zenredor.util.legacy.OldAlertDialog;
import com.zenredor.util.legacy.OldAlertDialogOptions;
import com.zenredor.util.pdf.NEWPDFViewerFragment;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.Extension;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.models.TutorialCards;
import com.zenredor.util.retrofit.models.UserLogged;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements DismissListener so that closing the community list triggers a reload through
 * onCommunityListDismissed.
 */
public class MoreFragment extends BasePagerFragment implements AllCommunitiesFragment.DismissListener {

    private static final int RC_BARCODE_CAPTURE = 9001;

    /**
     * Used as the log tag and as the tag argument of most addFragment calls made from this page.
     */
    public static final String TAG = MoreFragment.class.getName();

    /**
     * Filled by getInstance; nothing in this class resets it.
     */
    private static MoreFragment instance;

    /**
     * Created in initBroadcasters, then unregistered and nulled in onDestroyView, so each view
     * setup gets a new receiver.
     */
    BroadcastReceiver               clearListReceiver;

    /**
     * The community this page shows. It is set from App data in initResources and in the receiver,
     * and read by initData, setData and the community tile click.
     */
    private Container container;
    private Extension profileExtension;
    /**
     * Tiles shown by moreCommunityAdapter. onItemPressed reads entries by adapter position.
     * initData adds to the list only while it is empty, and getData clears and refills it from
     * each container response.
     */
    private ArrayList<Extension> tileButtons = new ArrayList<>();

    /**
     * Filled by the generated binder and set to null by ButterKnife.unbind in onDestroyView, so
     * code that can run after that must check them.
     */
    @Bind(R.id.fragment_more_community_rv)                       RecyclerView fragmentMoreCommunityRv;
    @Bind(R.id.fagment_more_community_label_tv)                  TextView fagmentMoreCommunityLabelTv;
    @Bind(R.id.fagment_more_community_name_tv)                  TextView fagmentMoreCommunityNameTv;
    @Bind(R.id.fragment_more_community_iv)                       ImageView fragmentMoreCommunityIv;
    @Bind(R.id.fragment_more_loading_pb)                         ProgressBar fragmentMoreLoadingPb;
    @Bind(R.id.fragment_more_rec_interstedinyou_tv)              TextView fragmentMoreRecInterstedinyouTv;
    @Bind(R.id.fragment_more_rec_interstedinyou_fl)              FrameLayout fragmentMoreRecInterstedinyouFl;
    @Bind(R.id.fragment_more_rec_interested_tv)                  TextView fragmentMoreRecInterestedTv;
    @Bind(R.id.fragment_more_rec_interested_fl)                  FrameLayout fragmentMoreRecInterestedFl;
    @Bind(R.id.fragment_more_rec_skipped_tv)                     TextView fragmentMoreRecSkippedTv;
    @Bind(R.id.fragment_more_rec_skipped_fl)                     FrameLayout fragmentMoreRecSkippedFl;
    @Bind(R.id.fragment_more_about_us_tv)                        TextView fragmentMoreAboutUsTv;
    @Bind(R.id.fragment_more_tutorial_tv)                        TextView fragmentMoreTutorialTv;
    @Bind(R.id.fragment_more_user_feedback_tv)                   TextView fragmentMoreUserFeedbackTv;
    @Bind(R.id.fragment_more_user_feedback_fl)                   FrameLayout fragmentMoreUserFeedbackFl;
    @Bind(R.id.fragment_more_sign_out_tv)                        TextView fragmentMoreSignOutTv;
    @Bind(R.id.fragment_more_version_number)                     TextView fragmentMoreVersionNumberTv;
    @Bind(R.id.fragment_more_recommendations_tv)                 TextView fragmentMoreRecommendationsTv;
    @Bind(R.id.fragment_more_community_header_tv)                TextView fragmentMoreCommunityHeaderTv;
    @Bind(R.id.fragment_more_general_tv)                         TextView fragmentMoreGeneralTv;
    @Bind(R.id.fragment_more_shareapp_fl)                        FrameLayout fragmentMoreShareappFl;
    @Bind(R.id.fragment_more_shareapp_tv)                        TextView fragmentMoreShareappTv;
    @Bind(R.id.fragment_more_community_header_switch_tv)         TextView fragmentMoreSwitchTv;
    @Bind(R.id.item_more_community_fl)                           FrameLayout itemMoreCommunityFl;
    @Bind(R.id.fragment_more_sign_out_fl)                        FrameLayout fragmentMoreSignOutFl;
    @Bind(R.id.fragment_more_delete_button)                      Button fragmentMoreDeleteButton;
    @Bind(R.id.fragment_more_tutorial_fl)                        FrameLayout fragmentMoreTutorialFl;
    @Bind(R.id.fragment_more_about_us_fl)                        FrameLayout fragmentMoreAboutUsFl;
    @Bind(R.id.fragment_more_scan_tv)                            TextView fragmentMoreScanTv;
    @Bind(R.id.fragment_more_scan_ll)                            LinearLayout scanSectionContainer;
    @Bind(R.id.fragment_more_scan_scan_tv)                       TextView fragmentMoreScanScanTv;
    @Bind(R.id.fragment_more_scan_scan_fl)                       FrameLayout scanABadgeButtonContainer;
    @Bind(R.id.fragment_more_scan_list_tv)                       TextView fragmentMoreScanListTv;
    @Bind(R.id.fragment_more_scan_list_fl)                       FrameLayout yourScanListButtonContainer;
    @Bind(R.id.fragment_more_scan_scannedlist_tv)                TextView fragmentMoreScanScannedlistTv;
    @Bind(R.id.fragment_more_scan_scannedlist_fl)                FrameLayout yourScannedListButtonContainer;
    @Bind(R.id.your_profile_name)                                TextView yourProfileName;
    @Bind(R.id.your_profile_image)                               ImageView yourProfileImage;
    @Bind(R.id.logo_image)                                       ImageView logoImage;
    @Bind(R.id.toolbar_title)                                    TextView toolbarTitle;
    @Bind(R.id.switch_event_title)                               TextView switchEventTitle;
    @Bind(R.id.switch_event_image)                               ImageView switchEventIcon;
    @Bind(R.id.switch_event_container)                           View switchEventContainer;
    @Bind(R.id.privacy_policy_text)                              TextView privacyPolicyText;
    @Bind(R.id.usage_policy_text)                                TextView usagePolicyText;
    @Bind(R.id.event_program_text)                               TextView eventProgramText;
    @Bind(R.id.item_more_event_program_container)                View eventProgramContainer;
    @Bind(R.id.pellatro_floorplan_text)                           TextView pellatroFloorplanText;
    @Bind(R.id.item_more_pellatro_floorplan_container)            View pellatroFloorplanContainer;
    @Bind(R.id.qr_code_button_text)                           TextView qrCodeButtonText;
    @Bind(R.id.qr_code_button_container)   View  qrCodeButtonContainer;


    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static MoreFragment getInstance() {
        if(instance == null) {
            instance = new MoreFragment();
        }
        return instance;
    }

    private CommunityFilterDialogFragment communityFilterDialogFragment;

    /**
     * Built in initResources. initData may call notifyDataSetChanged on it, so initData must not
     * run before this exists while extensions are pending.
     */
    private MoreCommunityAdapter moreCommunityAdapter;

    @Override
    public void initResources(View view) {
        ButterKnife.bind(this, view);

        // Tells the RecyclerView that adapter changes do not alter its own size.
        fragmentMoreCommunityRv.setHasFixedSize(true);

        container = App.getInstance().data.getContainer();

        // Seeds the tiles from the cached container so the list has content before getData's
        // request returns.
        if(container != null && container.getExtensions() != null) {
            tileButtons.addAll(container.getExtensions());
        }

        refreshProfileUI();
        loadLogo();
        loadScanId();
        // The event switcher row is hidden when App data reports a single event.
        switchEventContainer.setVisibility(App.data.isSingleEvent() ? View.GONE : View.VISIBLE);

        // Chooses the screen from the tile's type, then its layout, then its URL.
        moreCommunityAdapter = new MoreCommunityAdapter(tileButtons, new MoreCommunityAdapter.OnMoreCommunityAdapterListener() {
            @Override
            public void onItemPressed(int position) {
                /*
                TILE BUTTONS
                1. native -> new listview
                2. web -> webview
                 */

                Extension extension = tileButtons.get(position);

                // Types other than "native" and "web" fall through with no action.
                switch (extension.getType()) {
                    case "native":
                        // Open new native listview
                        if(extension.getLayout().equalsIgnoreCase("list")) {
                            // The special URL value "load_from_community" opens the member list
                            // instead of loading a URL.
                            if(extension.getUrl().equalsIgnoreCase("load_from_community")) {
                                Bundle bundle = new Bundle();
                                // Passes the signed-in user's last swiped community id, not the id
                                // of the container field.
                                bundle.putInt("community_id", App.getInstance().getSignedInUser().getLastCommunitySwipedId());
                                TileButtonMemberListFragment fragment = new TileButtonMemberListFragment();
                                getMainFragmentActivity().addFragment(fragment, bundle, MoreFragment.TAG, "Right", "Right");
                            }
                            else {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", extension.getUrl());
                                bundle.putString("title", extension.getName());
                                TileButtonListViewFragment fragment = new TileButtonListViewFragment();
                                getMainFragmentActivity().addFragment(fragment, bundle, MoreFragment.TAG, "Right", "Right");
                            }
                        }
                        // Show expanded fragment
                        else{
                            // Any native layout other than "list" goes to ListExpandedFragment,
                            // which receives layout, url, name and community id together.
                            Bundle bundle = new Bundle();
                            bundle.putString("layout", extension.getLayout());
                            bundle.putString("url", extension.getUrl());
                            bundle.putString("name", extension.getName());
                            bundle.putInt("community_id", App.getInstance().getSignedInUser().getLastCommunitySwipedId());
                            ListExpandedFragment fragment = new ListExpandedFragment();
                            getMainFragmentActivity().addFragment(fragment, bundle, MoreFragment.TAG, "Right", "Right");
                        }
                        break;
                    case "web":
                        // Mail links are checked first, so a mailto URL opens the mail app
                        // whatever the tile's layout.
                        if (isEmailLink(extension.getUrl())) {
                            openEmailClient(extension.getUrl());
                        } else if (extension.getLayout().equalsIgnoreCase("webview")) {
                            Bundle bundle = new Bundle();
                            boolean isPdf = isPdf(extension.getUrl());
                            // PDF URLs pass unchanged, while others go through
                            // addProtocolToUrlIfNeeded. The same isPdf result picks the viewer
                            // fragment two lines down.
                            bundle.putString("url", isPdf ? extension.getUrl() : NetworkUtils.addProtocolToUrlIfNeeded(extension.getUrl()));
                            bundle.putString("title", extension.getName());
                            BaseFragmentNew bfn = isPdf ? new NEWPDFViewerFragment() : new TileButtonWebviewFragment();
                            getMainFragmentActivity().addFragment(bfn, bundle, MoreFragment.TAG, "Right", "Right");
                        }
                        break;
                }

            }
        });

        fragmentMoreCommunityRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragmentMoreCommunityRv.setAdapter(moreCommunityAdapter);
        // With nested scrolling off, the list scrolls together with the enclosing page rather than
        // on its own.
        fragmentMoreCommunityRv.setNestedScrollingEnabled(false);

        // Every label comes from the loaded translation object, so App.data must already hold one
        // when the view is set up.
        fagmentMoreCommunityLabelTv.setText(App.data.getTranslation().swipeScreenNavbarLeftHeader);
        fragmentMoreAboutUsTv.setText(App.data.getTranslation().settingsAboutUs);
        fragmentMoreUserFeedbackTv.setText(App.data.getTranslation().settingsUserFeedback);
        fragmentMoreShareappTv.setText(App.data.getTranslation().myProfileShareTitle);
        fragmentMoreSignOutTv.setText(App.data.getTranslation().settingsLogout);
        fragmentMoreGeneralTv.setText(App.data.getTranslation().settingsGeneral);
        fragmentMoreCommunityHeaderTv.setText(App.data.getTranslation().settingsCommunity);
        fragmentMoreRecommendationsTv.setText(App.data.getTranslation().homeRecommendationsHeader);
        fragmentMoreRecInterstedinyouTv.setText(App.data.getTranslation().homeInterestedInYou);
        fragmentMoreRecInterestedTv.setText(App.data.getTranslation().homeInterested);
        fragmentMoreRecSkippedTv.setText(App.data.getTranslation().homeSkipped);
        fragmentMoreTutorialTv.setText(App.data.getTranslation().myProfileTutorialTitle);
        fragmentMoreDeleteButton.setText(App.data.getTranslation().editProfileDeleteAccount);
        fragmentMoreSwitchTv.setText(App.data.getTranslation().swipeScreenSwitchButton);
        fragmentMoreScanTv.setText(App.data.getTranslation().scanHeader);
        fragmentMoreScanListTv.setText(App.data.getTranslation().scannedListLabel);
        fragmentMoreScanScannedlistTv.setText(App.data.getTranslation().scannedByListLabel);
        fragmentMoreScanScanTv.setText(App.data.getTranslation().scanActionLabel);
        switchEventTitle.setText(App.data.getTranslation().communitiyNoCardsSwitch);
        privacyPolicyText.setText(App.data.getTranslation().moreTitlePrivacyPolicy);
        usagePolicyText.setText(App.data.getTranslation().moreTitleAcceptableUsePolicy);
        pellatroFloorplanText.setText(App.data.getTranslation().myProfileFloorplan);

        // The version label gets a " Dev" suffix when SWIPES_ENABLED is false.
        if(Properties.getInstance().SWIPES_ENABLED) {
            fragmentMoreVersionNumberTv.setText("v".concat("1.1.383"));
        } else {
            fragmentMoreVersionNumberTv.setText("v".concat("1.1.383").concat(" Dev"));
        }

        toolbarTitle.setText(App.data.getTranslation().toolbarMore);
        eventProgramText.setText(App.data.getTranslation().scheduleButtonsEventProgram);

        // Row labels use the regular weight; headers, the delete button and the profile name use
        // bold in the next call.
        FontContainer.setFont(App.latoRegular, fragmentMoreScanScanTv, fragmentMoreScanScannedlistTv,
                fragmentMoreScanListTv, fragmentMoreAboutUsTv, fragmentMoreUserFeedbackTv, fragmentMoreShareappTv,
                fragmentMoreSignOutTv, fragmentMoreTutorialTv, fragmentMoreVersionNumberTv, fragmentMoreRecInterstedinyouTv,
                fragmentMoreRecInterestedTv, fragmentMoreRecSkippedTv, switchEventTitle, privacyPolicyText, usagePolicyText,
                eventProgramText, pellatroFloorplanText);

        FontContainer.setFont(App.latoBold, toolbarTitle, fragmentMoreScanTv, fragmentMoreGeneralTv,
                fragmentMoreCommunityHeaderTv, fragmentMoreDeleteButton, fragmentMoreRecommendationsTv, yourProfileName);

        UIUtils.setImageGlobalTint(switchEventIcon);

        // Runs after the adapter exists because initData may notify it. The floor plan row's
        // visibility is decided last.
        initData();
        initBroadcasters();
        refreshProfileUI();
        setupPellatroFloorplanButton();
    }

    /**
     * Splits a mailto link into address and subject. For "mailto:team?subject=Hi", queryIndex is
     * 11, so the address is characters 7 to 10, "team". The subject starts 9 characters past the
     * index of "?subject=", giving "Hi". Without a "?", everything after the prefix is the address
     * and the subject stays empty.
     */
    private void openEmailClient(String link) {
        String address = "";
        String subject = "";
        try {
            int queryIndex = link.indexOf("?");
            address = queryIndex < 0 ? link.substring(7) : link.substring(7, queryIndex);
            if (queryIndex >= 0) subject = link.substring(link.indexOf("?subject=") + 9);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // The data URI is a bare "mailto:", which limits the choice to mail apps; address and
        // subject travel as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The intent starts only if some app can handle it; otherwise the tap does nothing.
        if(emailIntent.resolveActivity(getContext().getPackageManager()) != null){
            startActivity(emailIntent);
        }
    }

    /**
     * A case-insensitive check on the last three letters, so "Report.PDF" matches. Null or empty
     * input gives false.
     */
    private boolean isPdf(String url) {
        if(TextUtils.isEmpty(url)) return false;
        if(url.toLowerCase().endsWith("pdf")) return true;
        return false;
    }

    /**
     * The prefix test is case-insensitive, so "MAILTO:" also matches. openEmailClient cuts a fixed
     * seven characters, which fits both spellings.
     */
    private boolean isEmailLink(String url) {
        if(TextUtils.isEmpty(url)) return false;
        if(url.toLowerCase().startsWith("mailto:")) return true;
        return false;
    }

    /**
     * Returns quietly when no user is cached or the view is unbound. The picture loads only when a
     * URL exists; otherwise the image view is left as it is.
     */
    private void refreshProfileUI() {
        if(App.data.getUser() == null || yourProfileName == null) return;
        yourProfileName.setText(App.data.getUser().getName());
        if(!TextUtils.isEmpty(App.data.getUser().getPictureUrl())) {
            App.loadImage(yourProfileImage, App.data.getUser().getPictureUrl(), App.IMAGE_SIZE.SMALL, App.IMAGE_TRANSFORM_TYPE.NONE, true);
        }
    }

    private void getUserInfo() {
        RetrofitApi.getInstance().getApiInterface().getMeCall().enqueue(new Callback<BaseModel<UserLogged>>() {
            @Override
            public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
                if(!response.isSuccessful() || response.body().data == null) return;
                App.data.setUser(response.body().data);
                refreshProfileUI();
            }

            @Override
            public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the container's sponsor logo, then the banner URL from Properties, and falls back to
     * the bundled horizontal logo when both are empty.
     */
    private void loadLogo() {
        // Build flavour check: the base app type shows no logo here
        if("client".equalsIgnoreCase("eventapp")) return;
        String logoUrl = App.data.getContainer() == null ? null : App.data.getContainer().getSponsorLogoUrl();
        if(TextUtils.isEmpty(logoUrl)) {
            logoUrl = Properties.getInstance().getBannerUrl();
        }

        if(!TextUtils.isEmpty(logoUrl)) {
            App.loadImage(logoImage, logoUrl, App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
        } else {
            App.loadImage(logoImage, R.drawable.horizontal_logo, App.IMAGE_TRANSFORM_TYPE.NONE, true);
        }
    }

    private void initBroadcasters() {
        clearListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Re-reads the container first so initData and getData work on the current
                // community.
                container = App.getInstance().data.getContainer();
                getTutorialCards();
                initData();
                getData();
            }
        };
        // Only intents sent through LocalBroadcastManager in this process with exactly this action
        // reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(clearListReceiver, new IntentFilter("LOCALBROADCAST_SWIPE_FRAGMENT_CLEAR_LIST"));
    }

    @Override
    public void setFragment() {
        // Full refresh: tutorial cards and the container request both run asynchronously, and
        // initData updates from cached data in the meantime.
        getTutorialCards();
        initData();
        getData();
    }

    @Override
    public void onPageSelected() {
        // Page selection refreshes only from cached data, with no network request.
        initData();
    }

    @Override
    public void onCommunityListDismissed() {
        //Get tutorial cards as well
        getTutorialCards();
        getData();
    }

    /**
     * The request runs on a new thread and delivers to the main thread. onError does nothing, so
     * on failure the tutorial row keeps its current visibility.
     */
    public void getTutorialCards() {
        RetrofitApi.getInstance().getApiInterface().getTutorialCards()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<BaseArrayModel<TutorialCards>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseArrayModel<TutorialCards> tutorialCardsBaseArrayModel) {
                        // The cards are cached in App data before the view check, so they are
                        // saved even when the view is gone.
                        App.getInstance().data.setTutorialCards(tutorialCardsBaseArrayModel.data);
                        if(fragmentMoreTutorialFl == null) return;

                        // A missing or empty card list hides the tutorial row.
                        if(tutorialCardsBaseArrayModel == null || tutorialCardsBaseArrayModel.data == null || tutorialCardsBaseArrayModel.data.size() == 0) {
                            fragmentMoreTutorialFl.setVisibility(View.GONE);
                        }else{
                            fragmentMoreTutorialFl.setVisibility(View.VISIBLE);

                        }
                    }
                });
    }

    /**
     * Shows the community row from the cached container, or hides it when there is none. The event
     * program row is refreshed either way.
     */
    public void initData() {
        if(container != null && fragmentMoreCommunityIv != null) {

            // Adds extensions only when tileButtons is empty, so repeated calls do not duplicate
            // tiles. Unlike getData, this path does not remove badge_scan settings.
            if(container.getExtensions() != null && container.getExtensions().size() != 0 && tileButtons.size() == 0){
                tileButtons.addAll(container.getExtensions());
                moreCommunityAdapter.notifyDataSetChanged();
                fragmentMoreLoadingPb.setVisibility(View.GONE);
            }

            UIUtils.loadCommunityIcon(fragmentMoreCommunityIv, container);
            fagmentMoreCommunityNameTv.setText(container.getName());
            itemMoreCommunityFl.setVisibility(View.VISIBLE);
        } else {
            if(itemMoreCommunityFl != null) {
                itemMoreCommunityFl.setVisibility(View.GONE);
            }
        }

        refreshEventProgramContainerButton();
    }

    private void refreshEventProgramContainerButton() {
        if(eventProgramContainer != null) {
            // Hidden while the event program is empty. onEventProgramLoaded reruns this once the
            // program arrives.
            eventProgramContainer.setVisibility(App.data.isEventProgramEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Unlike initData, this loads the community picture as a medium circular image. It returns
     * without effect when the view, the container or the bound fields are gone.
     */
    public void setData() {
        if(getView() == null || container == null || fragmentMoreCommunityIv == null)
            return;

        App.loadImage(fragmentMoreCommunityIv,
                container.getPictureUrl(),
                App.IMAGE_SIZE.MEDIUM,
                App.IMAGE_TRANSFORM_TYPE.CIRCLE,
                true);

        fagmentMoreCommunityNameTv.setText(container.getName());
        itemMoreCommunityFl.setVisibility(View.VISIBLE);

        moreCommunityAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.your_profile_container)
    public void onProfileClick(View view) {
        // Passes no arguments; ProfileFragment is opened with a null bundle.
        ProfileFragment profileFragment = new ProfileFragment();
        getMainFragmentActivity().addFragment(profileFragment, null, MoreFragment.TAG, "Right", "Right");
    }

    @OnClick(R.id.item_more_event_program_container)
    public void onEventProgramClick(View view){
        // The menu page is switched before the event is posted.
        MenuFragment.setCurrentPage(2);
        EventBus.getDefault().post(new ActionOpenEventProgramEvent());
    }

    @OnClick(R.id.item_more_pellatro_floorplan_container)
    public void onPellatroFloorplanClick(View view) {
        // Assumes a current community. After initResources, setupPellatroFloorplanButton leaves
        // this button visible only when one exists with a venue id.
        FloorplanActivity.showMapActivityForVenue(getActivity(), App.data.getContainer().getFloorplanVenueId());
    }

    private void setupPellatroFloorplanButton() {
        // The row is visible only when floor plans are enabled and the current container has a
        // non-empty venue id; any other case hides it.
        boolean hasVenueId = App.data.getContainer() != null
                && !TextUtils.isEmpty(App.data.getContainer().getFloorplanVenueId());
        if(Properties.getInstance().isFloorPlansEnabled() && hasVenueId) {
            pellatroFloorplanContainer.setVisibility(View.VISIBLE);
        } else {
            pellatroFloorplanContainer.setVisibility(View.GONE);
        }
    }

    public void clearData() {
        // Empties the tile list; the adapter is not notified here.
        if(tileButtons != null) tileButtons.clear();
    }

    public void getData() {
        Log.d(TAG, "Getdata");
        // The spinner is shown first; both request callbacks hide it again when the view still
        // exists.
        if(getView() != null)
            fragmentMoreLoadingPb.setVisibility(View.VISIBLE);

        if(App.getInstance().getSignedInUser() == null)
            return;

        // The scan flag is reset before the request, so the section reflects only the latest
        // response. toggleSettingsView applies the reset state right away.
        isShowScan =(false);
        toggleSettingsView();

        // Shows the cached container while the request is in flight.
        setData();

        RetrofitApi.getInstance().getApiInterface().getContainerJoined(App.getInstance().getSignedInUser().getCurrentContainerId()).enqueue(new Callback<BaseModel<Container>>() {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {

                // Runs before the success check, so the spinner is hidden on HTTP errors too.
                if(getView() != null) {
                    setData();
                    fragmentMoreLoadingPb.setVisibility(View.GONE);
                }

                if (!response.isSuccessful()) {
                    Log.e(TAG, "No succesfull: " + response);
                    return;
                }

                // The response's extension list is edited in place by the loop below.
                Container newContainer = response.body().data;

                if(moreCommunityAdapter != null && newContainer != null && newContainer.getExtensions() != null) {
                    tileButtons.clear();
                    for (int i = 0; i < newContainer.getExtensions().size(); i++){
                        // Example: with extensions [web, setting/badge_scan, native], index 1 is
                        // removed and i drops back to 0. The loop's increment then lands on
                        // native, now at index 1, so no entry is skipped.
                        if(newContainer.getExtensions().get(i).getType().equalsIgnoreCase("setting") && newContainer.getExtensions().get(i).getLayout().equalsIgnoreCase("badge_scan")){
                            isShowScan = true;
                            newContainer.getExtensions().remove(i);
                            i--;
                        }

                    }
                    // isShowScan is final here, so the scan section is redrawn once for this
                    // response.
                    toggleSettingsView();
                    // Tiles are added after the removal, so a badge_scan setting never appears as
                    // a tile.
                    tileButtons.addAll(newContainer.getExtensions());
                    moreCommunityAdapter.notifyDataSetChanged();
                }

                // tileButtons is now non-empty, so initData only refreshes the community row and
                // the event program row.
                initData();
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" for the log.
                Log.e(TAG, String.valueOf(t.getMessage()));
                if(getView() != null) {
                    setData();
                    fragmentMoreLoadingPb.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses the scan id cached for the user's current container id; without a cached user (the session
     * has ended) nothing changes.
     */
    private void toggleSettingsView() {
        UserLogged user = App.data.getUser();
        if (getView() == null || user == null) return;
        showScanSection(App.data.getScanId(user.getCurrentContainerId()));
    }

    /**
     * Shows every scan row including the QR code button.
     */
    private void showEntireScanSection() {
        scanSectionContainer.setVisibility(View.VISIBLE);
        scanABadgeButtonContainer.setVisibility(View.VISIBLE);
        yourScanListButtonContainer.setVisibility(View.VISIBLE);
        yourScannedListButtonContainer.setVisibility(View.VISIBLE);
        qrCodeButtonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the scan rows but hides the QR code button; showScanSection may reveal it again.
     */
    private void showScanSectionNoQRCode() {
        scanSectionContainer.setVisibility(View.VISIBLE);
        scanABadgeButtonContainer.setVisibility(View.VISIBLE);
        yourScanListButtonContainer.setVisibility(View.VISIBLE);
        yourScannedListButtonContainer.setVisibility(View.VISIBLE);
        qrCodeButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Shows only the QR code button inside the section.
     */
    private void showQRCodeSectionOnly() {
        scanSectionContainer.setVisibility(View.VISIBLE);
        qrCodeButtonContainer.setVisibility(View.VISIBLE);
        scanABadgeButtonContainer.setVisibility(View.GONE);
        yourScanListButtonContainer.setVisibility(View.GONE);
        yourScannedListButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound first; removing the receiver then keeps broadcasts from reaching a
        // fragment that has no views.
        ButterKnife.unbind(this);
        if (clearListReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(clearListReceiver);
            clearListReceiver = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // Binds the views right after inflation, before the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_more;
    }

    // The community tile is handled in onViewClicked
    @OnClick(R.id.item_more_community_fl)
    public void onCommunityClicked() {
    }

    @OnClick(R.id.switch_event_container)
    public void onSwitchClicked(View v) {
        // Both listeners are empty, so clearing or changing the filter in the dialog causes
        // nothing on this page.
        communityFilterDialogFragment = new CommunityFilterDialogFragment();
        communityFilterDialogFragment.setCommunityFilterClearListener(new CommunityFilterDialogFragment.CommunityFilterClearListener() {
            @Override
            public void onCommunityFilterCleared() {
            }
        });

        communityFilterDialogFragment.setCommunityFilterChanged(new CommunityJoinedAdapter.CommunityFilterChangedListener() {
            @Override
            public void onCommunityFilterChanged() {
            }
        });

        getMainFragmentActivity().addFragment(communityFilterDialogFragment, null, MoreFragment.TAG, "Right", "Right");

    }

    @OnClick(R.id.privacy_policy_container)
    public void onPrivacyPolicyClick(View v) {
        Bundle bundle = new Bundle();
        // Opens a fixed policy URL in the web view fragment with a translated title.
        bundle.putString("url", "https://eventapp.example/privacy-policy/");
        bundle.putString("title", App.data.getTranslation().moreTitlePrivacyPolicy);
        TileButtonWebviewFragment mWebViewFragment =  new TileButtonWebviewFragment();
        getMainFragmentActivity().addFragment(mWebViewFragment, bundle, "Privacy Policy", "Right", "Right");
    }

    @OnClick(R.id.usage_policy_container)
    public void onUsagePolicyClick(View v) {
        Bundle bundle = new Bundle();
        // Same as the privacy policy screen, with a different URL and title; the tag argument is
        // the same.
        bundle.putString("url", "https://eventapp.example/acceptable-use-policy/");
        bundle.putString("title", App.data.getTranslation().moreTitleAcceptableUsePolicy);
        TileButtonWebviewFragment mWebViewFragment =  new TileButtonWebviewFragment();
        getMainFragmentActivity().addFragment(mWebViewFragment, bundle, "Privacy Policy", "Right", "Right");
    }

    @OnClick({R.id.fragment_more_tutorial_fl, R.id.fragment_more_about_us_fl, R.id.fragment_more_shareapp_fl, R.id.fragment_more_sign_out_fl, R.id.fragment_more_delete_button, R.id.item_more_community_fl, R.id.fragment_more_user_feedback_fl})
    public void onViewClicked(View view) {
        // Branches on the clicked id; the binder routes seven containers here.
        switch (view.getId()) {
            case R.id.fragment_more_user_feedback_fl:
                openFeedback();
                break;
            case R.id.fragment_more_tutorial_fl:
                startActivity(new Intent(getActivity(), TutorialActivity.class));
                break;
            case R.id.fragment_more_about_us_fl:
                AboutFragment aboutFragment = new AboutFragment();
                getMainFragmentActivity().addFragment(aboutFragment, null, AboutFragment.class.getName(), "Bottom", "Bottom");
                break;
            case R.id.fragment_more_shareapp_fl:
                // Share: pins the share intent to an installed app whose package matches the
                // prefix below, or else opens a web share page.
                boolean redirected = false;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://eventapp.example");

                // Lists the apps that accept a plain-text share, and pins the intent to the first
                // one whose package name starts with the checked prefix.
                List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        shareIntent.setPackage(info.activityInfo.packageName);
                        redirected = true;
                        break;
                    }
                }

                // Fall back to the Facebook web sharer when the app is not installed
                if(!redirected) {
                    String uriToOpen = "https://www.facebook.com/sharer/sharer.php?u=" + "https://eventapp.example";
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriToOpen));
                }

                // Starts either the pinned share intent or the browser view intent.
                startActivity(shareIntent);
                break;
            case R.id.fragment_more_sign_out_fl:
                showLogoutDialog();
                break;
            case R.id.fragment_more_delete_button:

                // Delete account: a confirmation dialog that cannot be dismissed by touching
                // outside. Only the right button calls inactivateUser.
                OldAlertDialogOptions options = new OldAlertDialogOptions();
                options.setCancelOnTouchOutside(false);
                options.setFonts(App.latoBold, App.latoRegular, App.latoBold);
                options.setCustomTheme(R.layout.dialog_two_buttons_red_confirm);
                options.setStrings(App.data.getTranslation().editProfileDeleteAccount,
                        App.data.getTranslation().editProfileConfirmDeleteAccount,
                        App.data.getTranslation().utilCancel,
                        App.data.getTranslation().utilDelete);

                OldAlertDialog oldAlertDialog = new OldAlertDialog(getActivity(), options, new OldAlertDialog.AlertListener() {
                    @Override
                    public void onLeftClicked() {

                    }

                    @Override
                    public void onRightClicked() {
                        inactivateUser();
                    }
                });
                oldAlertDialog.applyOldAlertDialogOptions();
                oldAlertDialog.show();
                break;
            case R.id.item_more_community_fl:
                Bundle bundle = new Bundle();
                // Hands the current container to the community profile screen as a Serializable.
                bundle.putSerializable("container", container);
                CommunityProfileDialogFragment communityProfileDialogFragment =  new CommunityProfileDialogFragment();
                getMainFragmentActivity().addFragment(communityProfileDialogFragment, bundle, MoreFragment.TAG, "Right", "Right");
                break;
        }
    }

    private void openFeedback() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://feedback.example/to/FORM_ID");
        bundle.putString("title", App.data.getTranslation().feedbackEmailSubject);
        TileButtonWebviewFragment mWebViewFragment =  new TileButtonWebviewFragment();
        getMainFragmentActivity().addFragment(mWebViewFragment, bundle, "Web Feedback", "Right", "Right");
    }

    private void showLogoutDialog() {
        OldAlertDialogOptions options = new OldAlertDialogOptions();
        options.setCancelOnTouchOutside(false);
        options.setFonts(App.latoBold, App.latoRegular, App.latoBold);
        options.setCustomTheme(R.layout.dialog_two_buttons_red_confirm);
        // The strings are title, message, left button and right button; the title is passed as
        // null here.
        options.setStrings(null, App.data.getTranslation().myProfileLogoutAlert, App.data.getTranslation().utilCancel, App.data.getTranslation().myProfileLogout);

        OldAlertDialog oldAlertDialog = new OldAlertDialog(getActivity(), options, new OldAlertDialog.AlertListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                // Only the right button logs out; the left button closes the dialog with no
                // further effect.
                getMainFragmentActivity().oLogout();
            }
        });
        oldAlertDialog.applyOldAlertDialogOptions();
        oldAlertDialog.show();
    }

    /**
     * Asks the server to delete the account. Only a successful reply shows the completion toast
     * and logs the user out.
     */
    private void inactivateUser() {
        RetrofitApi.getInstance().getApiInterface().postDeleteuser().enqueue(new Callback<BaseModel<MessageReturn>>() {
            @Override
            public void onResponse(Call<BaseModel<MessageReturn>> call, Response<BaseModel<MessageReturn>> response) {

                // A non-success reply is only logged, and the user stays signed in.
                if (!response.isSuccessful()) {
                    Log.e(TAG, response.message());
                    if(getActivity() == null ) return;
                    return;
                }

                // The reply can arrive after the fragment has detached, when getActivity() is null
                // and neither a toast nor logout is possible.
                if(getActivity() == null ) return;

                Toast.makeText(getActivity(), App.getInstance().data.getTranslation().editProfileDeleteCompleted, Toast.LENGTH_LONG).show();
                getMainFragmentActivity().oLogout();
            }

            @Override
            public void onFailure(Call<BaseModel<MessageReturn>> call, Throwable t) {
                if(getActivity() == null ) return;
                // Network failures are reported through showAndLogError, but only while the
                // fragment is attached.
                showAndLogError(t);
            }
        });
    }

    @OnClick({R.id.fragment_more_rec_interstedinyou_fl, R.id.fragment_more_rec_interested_fl, R.id.fragment_more_rec_skipped_fl})
    public void onListClicked(View view) {
        Bundle bundle = new Bundle();
        // Every row opens ListProfileFragment; only the BUNDLE_INTERESTED_TYPE string differs.
        switch (view.getId()) {
            case R.id.fragment_more_rec_interstedinyou_fl:
                bundle.putString("BUNDLE_INTERESTED_TYPE", "interested_in_you");
                getMainFragmentActivity().addFragment(new ListProfileFragment(), bundle, MoreFragment.TAG, "Right", "Right");
                break;
            case R.id.fragment_more_rec_interested_fl:
                bundle.putString("BUNDLE_INTERESTED_TYPE", "interested");
                getMainFragmentActivity().addFragment(new ListProfileFragment(), bundle, MoreFragment.TAG, "Right", "Right");
                break;
            case R.id.fragment_more_rec_skipped_fl:
                bundle.putString("BUNDLE_INTERESTED_TYPE", "skipped");
                getMainFragmentActivity().addFragment(new ListProfileFragment(), bundle, MoreFragment.TAG, "Right", "Right");
                break;
        }
    }

    @OnClick(R.id.fragment_more_scan_scan_fl)
    public void onScanViewPressed(View view){
        // The activity shows the barcode scanner.
        getMainFragmentActivity().showBarcodeScanner();
    }

    private void startPDF417Scan() {
        Bundle bundle = new Bundle();
        startActivity(new Intent(getContext(), BarcodeScanPDF417Activity.class).putExtras(bundle));
    }

    @OnClick(R.id.fragment_more_scan_list_fl)
    public void onScanListClicked(){
        Bundle bundle = new Bundle();
        // Same list screen as the recommendation rows, with type "scanned".
        bundle.putString("BUNDLE_INTERESTED_TYPE", "scanned");
        getMainFragmentActivity().addFragment(new ListProfileFragment(), bundle, MoreFragment.TAG, "Right", "Right");
    }

    @OnClick(R.id.fragment_more_scan_scannedlist_fl)
    public void onScannedByListClicked(){
        Bundle bundle = new Bundle();
        // Same list screen, with type "scanned_you".
        bundle.putString("BUNDLE_INTERESTED_TYPE", "scanned_you");
        getMainFragmentActivity().addFragment(new ListProfileFragment(), bundle, MoreFragment.TAG, "Right", "Right");
    }

    @Subscribe
    public void onProfileUpdated(ProfileUpdatedEvent event) {
        // Handler for ProfileUpdatedEvent: refreshes the name and picture from the cached user.
        refreshProfileUI();
    }

    @Subscribe
    public void onEventProgramLoaded(EventProgramLoadedEvent event) {
        // Handler for EventProgramLoadedEvent: re-evaluates whether the event program row is
        // visible.
        refreshEventProgramContainerButton();
    }

    /**
     * A cached scan id for the current container is shown at once. Otherwise a request goes to
     * QRCodeEndpoint, and onQRCodeReturned handles the event that carries a scan id.
     */
    private void loadScanId() {
        if(App.data.getContainer() != null) {
            if(App.data.getScanId(App.data.getContainer().getId()) != null) {
                showScanSection(App.data.getScanId(App.data.getContainer().getId()));
            } else {
                QRCodeEndpoint.getInstance().getQRCodeScanId(App.data.getContainer().getId());
            }
        }
    }

    /**
     * True only when the latest container response contained a badge_scan setting.
     */
    private boolean isShowScan;

    /**
     * Example: isShowScan true with code "X" shows all scan rows and the QR button. isShowScan
     * false with "X" shows only the QR button. isShowScan false with null hides the whole section.
     */
    private void showScanSection(String qrCode) {
        if (isShowScan) {
            // The preset hides the QR button first; showQRCodeButton then reveals it only when a
            // code exists.
            showScanSectionNoQRCode();
            if (qrCode != null) showQRCodeButton(qrCode);
        } else if(qrCode != null) {
            showQRCodeSectionOnly();
            showQRCodeButton(qrCode);
        } else {
            scanSectionContainer.setVisibility(View.GONE);
        }
    }

    private void showQRCodeButton(String qrCode) {
        // The tag is the only place this code is kept, and showQRCode reads it back from here.
        qrCodeButtonContainer.setTag(qrCode);
        // Replaces "[event_name]" in the translated text with the container's name, so a current
        // container must exist.
        qrCodeButtonText.setText(App.data.getTranslation().moreQRCodeText.replace("[event_name]", App.data.getContainer().getName()));
        qrCodeButtonContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.qr_code_button_container)
    public void showQRCode() {
        // The tag holds the last code passed to showQRCodeButton; it is null if that never ran.
        MainFragmentActivity.getInstance().showQRCodeScreen((String) qrCodeButtonContainer.getTag());
    }

    @Subscribe
    public void onQRCodeReturned(QRCodeScanIdReturnedEvent event) {
        // Ignores scan ids for any container other than the current one.
        if(App.data.getContainer() == null
                || App.data.getContainer().getId() != event.getContainerId()) {
            return;
        }
        // The id is cached before it is shown, so loadScanId finds it on the next view setup
        // without a request.
        App.data.saveScanId(event.getScanId(), App.data.getContainer().getId());
        showScanSection(event.getScanId());
    }
}
