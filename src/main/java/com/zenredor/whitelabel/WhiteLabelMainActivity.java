/*
 * Runs the badge-id login screen and, when a token is already stored, signs the user in without
 * any input. onCreate sets up visibility, images, fonts and translated text, keeps the login
 * button enabled only while the badge field has text, then calls getMe. A login tap posts the
 * badge id and email, then posts a skip request with the returned token and registration id, and
 * only after both succeed stores the user and opens MainFragmentActivity. onStart reads a Branch
 * referral naming a community to open first, and onNewIntent keeps the held intent current for
 * that and for navigation.
 */
package com.zenredor.whitelabel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BadgeRetrievalActivity;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostRefidAndEmail;
import com.zenredor.util.retrofit.postmodels.PostSkip;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WhiteLabelMainActivity extends BaseActivityNew {

    private static final String TAG = "WhiteLabelMainActivity";
    /**
     * Stays -1 until a Branch link supplies a CommunityProfile; only values above 0 are passed on
     * to the app.
     */
    private int branchCommunityProfile = -1;
    /**
     * Held so onDestroy can unsubscribe the automatic profile request if the activity is destroyed
     * before it answers.
     */
    private Subscription getMeSubscription;

    // region Binding
    @Bind(R.id.title_tv)
    TextView title;

    @Bind(R.id.description_tv)
    TextView description;

    @Bind(R.id.error_tv)
    TextView errorText;

    @Bind(R.id.sponsor_tv)
    TextView sponsorText;

    @Bind(R.id.badge_retrieve_button)
    TextView badgeRecoveryButton;

    @Bind(R.id.toolbar_login_button)
    Button loginButton;

    @Bind(R.id.badge_id_et)
    EditText badgeId;

    @Bind(R.id.email_et)
    EditText email;

    @Bind(R.id.sponsor_iv)
    ImageView sponsorImage;

    @Bind(R.id.banner)
    ImageView bannerImage;
    // endregion

    // region -- ACTIVITY LIFECYCLE --
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_label_main_activity);

        FacebookSdk.sdkInitialize(this);

        // The email field exists in the layout in both modes; configuration only decides whether
        // it is shown, and loginClick sends its text either way, which is empty when it was never
        // filled.
        if (Properties.getInstance().getEmailILoginEnabled())
            email.setVisibility(View.VISIBLE);
        else
            email.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl()))
            App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);


        Properties.getInstance().getMixpanelKey();
        try {
            final JSONObject groupProperties = new JSONObject();
            groupProperties.put("GripAppId", Properties.getInstance().APP_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // INVISIBLE rather than GONE keeps the error's space reserved, so showing it later does
        // not shift the form.
        errorText.setVisibility(View.INVISIBLE);
        // Sponsor logo precedence: a configured URL wins; without one, a resource flag equal to
        // "false" in any case hides both logo and label, and any other value shows the bundled
        // drawable.
        if (TextUtils.isEmpty(Properties.getInstance().getSponsorLogoUrl())) {
            if (getResources().getString(R.string.grip_has_sponsor_banner).equalsIgnoreCase("false")) {
                sponsorImage.setVisibility(View.GONE);
                sponsorText.setVisibility(View.GONE);
            } else {
                App.loadImage(sponsorImage, R.drawable.image_sponsor, App.IMAGE_TRANSFORM_TYPE.NONE, true);
            }
        } else {
            App.loadImage(sponsorImage, Properties.getInstance().getSponsorLogoUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, true);
        }
        // Run once before the watcher is attached, so the button starts disabled when the badge
        // field is empty, as on first launch.
        showHideLoginBtn();
        FontContainer.setFont(App.latoBold, title, loginButton, badgeRecoveryButton);
        FontContainer.setFont(App.latoRegular, description, errorText, badgeId, sponsorText);

        badgeId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit clears an earlier error and re-checks whether the login button may be
                // enabled.
                errorText.setVisibility(View.INVISIBLE);
                showHideLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setTranslatedStrings();

        disableClipboard(email);
        disableClipboard(badgeId);
        // loadData only starts getMe, which skips this screen when a token is already stored.
        loadData();
    }

    /**
     * Title and description are looked up in the translations under configured keys and fall back
     * to string resources when empty. The fallback description replaces [community_name] and the
     * translated one replaces [app_name], both with the app name.
     */
    private void setTranslatedStrings() {
        // Email override
        if (TextUtils.isEmpty(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginTitle())))
            title.setText(getResources().getString(R.string.grip_login_header));
        else
            title.setText(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginTitle()));

        if (TextUtils.isEmpty(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginDescription())))
            description.setText(getResources().getString(R.string.grip_login_description).replace("[community_name]", Properties.getInstance().APP_NAME));
        else
            description.setText(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginDescription()).replace("[app_name]", Properties.getInstance().APP_NAME));

        // The error wording follows the login mode: a general login error when email login is on,
        // an invalid-code message when only the badge id is asked for.
        if (Properties.getInstance().getEmailILoginEnabled())
            errorText.setText(App.data.getTranslation().loginErrorGeneral);
        else
            errorText.setText(App.data.getTranslation().whiteLabelBadgeIdLandingScreenInvalidCode);

        badgeId.setHint(App.data.getTranslation().whiteLabelBadgeIdLandingScreenCodeTextHint);
        loginButton.setText(App.data.getTranslation().whiteLabelBadgeIdLandingScreeLoginButton);
        email.setHint(App.data.getTranslation().whiteLabelBadgeIdLandingScreenEmailHint);
        sponsorText.setText(App.data.getTranslation().whiteLabelBadgeIdLandingScreenSponsorLabel);

        // This runs after the sponsor block in onCreate, so it sets the label's final state in
        // every case, including where that block had set it GONE.
        sponsorText.setVisibility(View.INVISIBLE);

        // The link is the prompt followed by the press-here text, and indexOf finds where that
        // text starts so only it is underlined. For example, a prompt of "Lost your code? " (16
        // characters) and "Press here" (10) give a span from 16 to 26.
        String pressHereUnderlined = App.data.getTranslation().loginBadgeIdRetrieveLinkPressHere;
        String withoutHtml = App.data.getTranslation().loginBadgeIdRetrieveLink + pressHereUnderlined;
        Spannable spannable = new SpannableStringBuilder(withoutHtml);
        spannable.setSpan(new UnderlineSpan(),
                withoutHtml.indexOf(pressHereUnderlined)
                , withoutHtml.indexOf(pressHereUnderlined) + pressHereUnderlined.length()
                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        badgeRecoveryButton.setText(spannable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Branch init
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    try {
                        Log.i(TAG, "Branch - onInitFinished: " + referringParams.toString(3));
                        // Only CommunityProfile is acted on. A value such as "12" parses to 12, is
                        // stored as the first community to open and announced by an
                        // OPEN_REFERRAL_DIALOG local broadcast; "0" or a negative number is stored
                        // in the field with nothing else done, and a non-numeric value ends in the
                        // catch below.
                        if (referringParams.has("CommunityProfile")) {
                            String communityProfileEntryString = referringParams.getString("CommunityProfile");
                            branchCommunityProfile = Integer.parseInt(communityProfileEntryString);
                            if (branchCommunityProfile > 0) {
                                App.getInstance().firstCommunityToOpen = branchCommunityProfile;
                                Intent intent = new Intent("OPEN_REFERRAL_DIALOG");
                                LocalBroadcastManager.getInstance(WhiteLabelMainActivity.this).sendBroadcast(intent);
                            }
                            Log.i(TAG, "CommunityProfile: " + App.getInstance().firstCommunityToOpen);
                        }
                    } catch (JSONException | NumberFormatException j) {
                        Log.w("Branch", j.getMessage());
                    }
                } else {
                    Log.e("Branch", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only logs how the activity was launched; a missing auto_deeplink_key_1 throws
        // JSONException, which is printed and ignored.
        if (Branch.isAutoDeepLinkLaunch(this)) {
            try {
                Log.w(TAG, "Launched by Branch\n" + Branch.getInstance().getLatestReferringParams().toString(3));
                String value = Branch.getInstance().getLatestReferringParams().getString("auto_deeplink_key_1");
                Log.w(TAG, "Launched by Branch on auto deep linking!\n" + value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "Launched by normal application flow");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    // endregion

    // region -- CLICK LISTENERS --
    @OnClick(R.id.toolbar_login_button)
    public void loginClick(final View view) {

        // The button is greyed and disabled first, so another tap cannot start a second login
        // while this one runs.
        loginButton.setTextColor(getResources().getColor(R.color.text_grey));
        loginButton.setEnabled(false);
        hideKeyboard();

        showProgress();
        // Any earlier token is cleared before the request; the email is trimmed but the badge id
        // is sent exactly as typed.
        App.getInstance().clearToken();

        // The request runs on a new thread and results come back on the main thread, which lets
        // the callbacks below touch views.
        RetrofitApi.getInstance()
                .getApiInterface()
                .postRefidAndEmail(App.data.getGripToken(), new PostRefidAndEmail(badgeId.getText().toString(), email.getText().toString().trim()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<UserLogged>>() {
                    @Override
                    public void onCompleted() {
                        // Success only restores the button here; navigation happens from the skip
                        // callback. The null check covers the field having already been cleared.
                        if (loginButton != null) {
                            loginButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                            loginButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress is hidden, the error shown and the button
                        // restored so the user can try again.
                        hideProgress();
                        showAndLogError(e);

                        loginButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        loginButton.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel<UserLogged> userLoggedWrapper) {
                        // A successful login leads to a second request: the returned access token
                        // and registration id are posted as a skip, and the user is stored and the
                        // main screen opened only if that succeeds.
                        Log.d(TAG, "result: " + userLoggedWrapper.data.getName());

                        RetrofitApi.getInstance()
                                .getApiInterface()
                                .postSkip(userLoggedWrapper.data.getAccessToken(), new PostSkip(userLoggedWrapper.data.getRegistrationId()))
                                .enqueue(new Callback<BaseModel<UserLogged>>() {
                                    @Override
                                    public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
                                        // A non-2xx response is logged and the progress hidden,
                                        // but no user is set, so the login form stays in place.
                                        if (!response.isSuccessful()) {
                                            Log.e(TAG, response.message());
                                            Log.e(TAG, "On skip error");
                                            hideProgress();
                                            return;
                                        }
                                        // The user is set before saveDataAsync so the saved data
                                        // includes it; navigation then finishes this activity.
                                        App.getInstance().setUser(response.body().data);
                                        App.getInstance().saveDataAsync();

                                        goToMainFragmentActivity();
                                    }

                                    @Override
                                    public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
                                        Log.e(TAG, "On skip error");
                                        hideProgress();
                                    }
                                });
                    }

                });
    }
    // endregion
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the held intent makes onStart's Branch session and goToMainFragmentActivity
        // use the newest launch data instead of the first.
        setIntent(intent);
    }

    // region -- METHODS --
    private void showHideLoginBtn() {
        // Text in the badge field alone decides whether login is allowed; the email field plays no
        // part, even when shown.
        if (badgeId.getText().length() > 0) {
            loginButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            loginButton.setEnabled(true);
        } else {
            loginButton.setTextColor(getResources().getColor(R.color.text_grey));
            loginButton.setEnabled(false);
        }
    }

    public void loadData() {
        getMe();
    }
    // endregion

    @Override
    protected void onDestroy() {
        // Stops delivery of a pending getMe result, which would otherwise navigate or touch views
        // after destruction.
        if (getMeSubscription != null) {
            getMeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    // region -- NETWORK CALLS --
    private int getMe() {
        // A user counts as signed in with either a stored user holding an access token or an
        // ACCESS_TOKEN entry in shared preferences. Without either, nothing is requested and 401
        // is returned; otherwise the request starts and 200 is returned at once, before any
        // response.
        if ((App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null) || App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")) {

            showProgress();
            getMeSubscription = RetrofitApi.getInstance().getApiInterface().getMe()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel<UserLogged>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A NoInternetException falls back to the stored user instead of
                            // showing an error, so a signed-in user can still get in while
                            // offline.
                            if (e instanceof NoInternetException)
                                doOfflineLogin();
                            else {
                                hideProgress();
                                showAndLogError(e);
                            }
                        }

                        @Override
                        public void onNext(BaseModel<UserLogged> userBaseModel) {
                            App.getInstance().setUser(userBaseModel.data);
                            // After the fetched user is stored, the same check chooses between
                            // opening the main screen and staying on the form.
                            if ((App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null) || App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")) {
                                goToMainFragmentActivity();
                            } else {
                                hideProgress();
                            }
                        }
                    });
            return 200;
        }
        return 401;
    }

    private void doOfflineLogin() {
        // Unlike getMe's check, this one needs a stored user in every case; the shared-preferences
        // token only counts together with it.
        if (App.getInstance().hasUser() && (App.getInstance().getSignedInUser().getAccessToken() != null || App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN"))) {
            goToMainFragmentActivity();
        } else {
            hideProgress();
        }
    }
    // endregion

    // region -- ACTIVITY ROUTING --
    public void goToMainFragmentActivity() {
        // Same routing as the intro screen: the current extras and data go to
        // MainFragmentActivity, CLEAR_TOP reuses an existing instance in the task, and this screen
        // finishes.
        startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void goToBadgeRetrievalActivity() {
        // Started without finishing, so going back returns to this login screen.
        startActivity(new Intent(getBaseContext(), BadgeRetrievalActivity.class));
    }
    // endregion

    // region -- UI --
    private void hideLoginShowAnimation() {
        if ((App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null) || App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title.setVisibility(View.INVISIBLE);
                    description.setVisibility(View.INVISIBLE);
                    badgeId.setVisibility(View.INVISIBLE);
                    email.setVisibility(View.INVISIBLE);
                    loginButton.setVisibility(View.INVISIBLE);
                    badgeRecoveryButton.setVisibility(View.INVISIBLE);
                    showProgress();
                }
            });
        }
    }
    // endregion
    // region -- CLICK LISTENERS --
    public void badgeRecoveryClick(View view) {
        // Takes a View like a click handler but only delegates to goToBadgeRetrievalActivity.
        goToBadgeRetrievalActivity();
    }
    // endregion
}
