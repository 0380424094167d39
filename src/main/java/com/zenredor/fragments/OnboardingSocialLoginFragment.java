/*
 * Runs the onboarding step where the user may link a Facebook or LinkedIn account to their profile
 * or simply move on. initResources fills the labels from the current translation, shows each
 * connect button only when its login is enabled, picks the sponsor image and creates the Facebook
 * callback manager. A Facebook tap logs in through the SDK when no valid token exists; the SDK's
 * result reaches fbCallbackManager through onActivityResult, and success saves the token and
 * starts the profile update. When the event bus delivers ProfileSocialUpdateCompletedEvent the
 * fragment posts NextStepEvent, the same event the next button posts, so a finished update
 * advances the flow.
 */
package com.zenredor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.onboarding.NextStepEvent;
import com.zenredor.eventbus.onboarding.ProfileSocialUpdateCompletedEvent;
import com.zenredor.login.LinkedInDialogFragment;
import com.zenredor.networking.SocialLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.UserLogged;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnboardingSocialLoginFragment extends BaseFragmentNew {

    public static final String ARGS_IMAGE_URL = "ARGS_IMAGE_URL";
    public static final String ARGS_NAME = "ARGS_NAME";

    /**
     * Kept so the dialog listener and onApiCallFailed can dismiss it; it stays null until the
     * first LinkedIn tap and afterwards holds the most recent dialog.
     */
    private LinkedInDialogFragment linkedInDialogFragment;
    /**
     * Created in initResources; onActivityResult relies on it being set before any result arrives.
     */
    private CallbackManager fbCallbackManager;

    @Bind(R.id.sponsor_image)
    ImageView sponsorImage;
    @Bind(R.id.next_button)
    Button nextButton;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.connect_linkedin_button)
    Button linkedinButton;
    @Bind(R.id.connect_facebook_button)
    Button facebookButton;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_onboarding_social_login;
    }

    @Override
    public void initResources(View view) {

        FontContainer.setFont(App.latoBold, nextButton);
        FontContainer.setFont(App.latoRegular, facebookButton, linkedinButton, description);

        String fullName = getArguments().getString(ARGS_NAME);
        String imageUrl = getArguments().getString(ARGS_IMAGE_URL);

        description.setText(App.data.getTranslation().onboardingSocialLoginDescription);
        facebookButton.setText(App.data.getTranslation().whitelabelSocialMediaConnectWithFacebook);
        facebookButton.setVisibility(Properties.getInstance().getFacebookLoginEnabled() ? View.VISIBLE : View.GONE);
        linkedinButton.setText(App.data.getTranslation().whitelabelSocialMediaConnectWithLinkedIn);
        linkedinButton.setVisibility(!Properties.getInstance().getLinkedILoginEnabled() ? View.GONE : View.VISIBLE);

        nextButton.setText(App.data.getTranslation().apptourNext);
        UIUtils.setBackgroundDrawableGlobalTint(nextButton);
        // A configured logo URL wins and loads at large size. With none, the bundled drawable
        // shows unless the string resource grip_has_sponsor_banner reads "false" in any case, so
        // "FALSE" also hides the image view entirely.
        if (TextUtils.isEmpty(Properties.getInstance().getSponsorLogoUrl())) {
            if (getResources().getString(R.string.grip_has_sponsor_banner).equalsIgnoreCase("false")) {
                sponsorImage.setVisibility(View.GONE);
            } else {
                App.loadImage(sponsorImage, R.drawable.image_sponsor, App.IMAGE_TRANSFORM_TYPE.NONE, true);
            }
        } else {
            App.loadImage(sponsorImage, Properties.getInstance().getSponsorLogoUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, true);
        }

        fbCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void setFragment() {

    }

    @OnClick(R.id.next_button)
    public void onNextClicked() {
        EventBus.getDefault().post(new NextStepEvent());
    }

    @OnClick(R.id.connect_facebook_button)
    public void onFacebookClick(View v) {
        ((BaseActivityNew) getActivity()).showProgress();
        // An existing unexpired token skips the login dialog and goes straight to the profile
        // update; a null or expired one starts a fresh login.
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager loginManager = LoginManager.getInstance();
            // Success does not hide the progress overlay shown above; only onCancel and onError
            // do.
            loginManager.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // store the token and persist app data
                    String tokenValue = loginResult.getAccessToken().getToken();
                    // The token goes into app data before the profile update is requested.
                    App.data.setFbToken(tokenValue);
                    App.getInstance().saveDataAsync();
                    SocialLoginEndpoint.updateProfileWithFacebook();
                }

                // A cancelled or failed sign-in hides the overlay the tap showed and leaves Next
                // and LinkedIn to the user.
                @Override
                public void onCancel() {
                    ((BaseActivityNew) getActivity()).hideProgress();
                    linkedinButton.setEnabled(true);
                }

                @Override
                public void onError(FacebookException exception) {
                    exception.printStackTrace();
                    ((BaseActivityNew) getActivity()).hideProgress();
                    linkedinButton.setEnabled(true);
                }
            });
            loginManager.logInWithReadPermissions(getActivity(), null);
        } else {
            SocialLoginEndpoint.updateProfileWithFacebook();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any activity result disables both connect buttons, whatever its request code. A cancelled
        // or failed Facebook sign-in enables LinkedIn again.
        linkedinButton.setEnabled(false);
        facebookButton.setEnabled(false);

        // Forwarding the result lets the Facebook SDK route it to the callback registered in
        // onFacebookClick.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.connect_linkedin_button)
    public void onLinkedInClick(View v) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // With the transaction on the back stack, pressing back removes the dialog.
        ft.addToBackStack(null);

        linkedInDialogFragment = new LinkedInDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARGS_IS_UPDATE_PROFILE_ONLY", true);
        linkedInDialogFragment.setArguments(args);
        linkedInDialogFragment.setOnLinkedInDialogListener(
                new LinkedInDialogFragment.OnLinkedInDialogListener() {
                    @Override
                    public void oLoginSucces(UserLogged user) {
                        // On success the fragment dismisses the dialog; on error it stays open and
                        // the translated social media error is shown.
                        if (linkedInDialogFragment != null) {
                            linkedInDialogFragment.dismiss();
                        }
                    }

                    @Override
                    public void oLoginError() {
                        showAndLogError(App.data.getTranslation().gripErrorSocialMedia);
                    }
                }
        );
        // The class's simple name serves as the fragment tag.
        linkedInDialogFragment.show(ft, linkedInDialogFragment.getClass().getSimpleName());
    }

    @Subscribe
    public void onProfileUpdated(ProfileSocialUpdateCompletedEvent event) {
        // Finishing either social profile update moves onboarding forward just as the next button
        // does.
        EventBus.getDefault().post(new NextStepEvent());
    }

    /**
     * Any failed API call closes a LinkedIn dialog left open, whether or not LinkedIn caused the
     * failure; before the first LinkedIn tap there is nothing to close.
     */
    @Subscribe
    public void onApiCallFailed(ApiCallFailedEvent event) {
        //dismiss linked in dialog
        if (linkedInDialogFragment != null) linkedInDialogFragment.dismiss();
    }
}
