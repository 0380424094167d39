/*
 * Shows a screen that lets the temporary user kept by App connect a LinkedIn or Facebook account,
 * or skip that step. Each route ends in a server call whose returned user replaces the app's user
 * and is saved. loginCompleteNowNextStep then prefetches matches. Once the joined-container
 * request finishes, whether it succeeds or fails, goToStartSwipingActivity either takes the
 * tutorial path or opens MainFragmentActivity directly. Facebook login results come back through
 * onActivityResult, which forwards them to fbCallbackManager. The binder nulls the view fields on
 * unbind, so several callbacks check those fields before using them.
 */
package com.zenredor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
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
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.eventbus.ErrorMessageEvent;
import com.zenredor.login.LinkedInDialogFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.util.ErrorHandler;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.BaseThingCardModel;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.TutorialCards;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostRegistrationId;
import com.zenredor.util.retrofit.postmodels.PostSkip;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialMediaConnectActivity extends BaseActivityNew {

    /**
     * Log tag; it holds the full class name, not the simple one.
     */
    public static final String TAG = SocialMediaConnectActivity.class.getName();

    /**
     * Copied from the temporary user's current container in onCreate. startWithTutorial and
     * joinContainer send this id, while loginCompleteNowNextStep reads the container id from
     * App.data's user instead.
     */
    private int mCommunityId;
    private String mCommunityName;
    /**
     * Registration id of the temporary user; startLoginDialog passes it to the LinkedIn dialog
     * under the key "userRegistrationId".
     */
    private String mUserRegistrationId;
    private String mUserName;
    private String mCompanyName;
    /**
     * Created in onCreate. It receives the results that onActivityResult forwards and hands a
     * Facebook login result to the callback registered in onFacebookClick.
     */
    private CallbackManager fbCallbackManager;

    @Bind(R.id.title_tv)
    TextView title;

    @Bind(R.id.description_tv)
    TextView description;

    @Bind(R.id.discretion_tv)
    TextView discretion;

    @Bind(R.id.skip_tv)
    Button skipButton;

    @Bind(R.id.connect_linkedin_button)
    Button linkedinButton;

    @Bind(R.id.connect_facebook_button)
    Button facebookButton;

    @Bind(R.id.banner)
    ImageView bannerImage;

    /**
     * Temporary user as it was when the activity was created, or null if App held none.
     * setTranslatedStrings and loginWithFb both check it.
     */
    private UserLogged user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getExtras();

        // Without a temporary user the activity is finished. The rest of onCreate still runs, with
        // user null and the copied fields left at their defaults.
        if (App.getInstance().getTempUser() != null) {
            user = App.getInstance().getTempUser();

            mCommunityId = user.getCurrentContainerId();
            mUserRegistrationId = user.getRegistrationId();
            mUserName = user.getName();
            mCompanyName = user.getCompanyName();
            mCommunityName = "";

        } else {
            finish();
        }

        // Both the layout and the texts chosen in setTranslatedStrings depend on the same
        // white-label flag.
        setContentView(Properties.getInstance().IS_APP_WHITE_LABEL ? R.layout.white_label_social_media_connect_activity : R.layout.activity_grip_social_login);

        // This must exist before any Facebook login starts, because onActivityResult forwards
        // every result to it without a check.
        fbCallbackManager = CallbackManager.Factory.create();

        // The skip button is hidden only when the app is white-label and skipping is disabled. A
        // white-label app with skipping enabled shows it, and a non-white-label app always shows
        // it whatever the skip setting says.
        if (!Properties.getInstance().getSocialLoginSkipEnabled() && Properties.getInstance().IS_APP_WHITE_LABEL) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
        }

        // The Facebook and LinkedIn buttons are only ever hidden here. When their logins are
        // enabled, they keep whatever visibility the layout gives them.
        if (!Properties.getInstance().getFacebookLoginEnabled()) {
            facebookButton.setVisibility(View.GONE);
        }

        if (!Properties.getInstance().getLinkedILoginEnabled()) {
            linkedinButton.setVisibility(View.GONE);
        }

        // The banner is loaded only for a non-empty URL; otherwise the image view keeps what the
        // layout set.
        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
            App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
        }

        FontContainer.setFont(App.latoBold, title, skipButton);
        FontContainer.setFont(App.latoRegular, description, facebookButton, linkedinButton);
        FontContainer.setFont(App.latoitalic, discretion);

        // This runs last because it writes text into the views found and styled above.
        setTranslatedStrings();
    }

    private void setTranslatedStrings() {

        // A white-label app with a named user gets the title template with "[name]" replaced, so
        // "Welcome [name]" becomes "Welcome " followed by the user's name. In every other case,
        // including a null user, the non-white-label title is used.
        if (Properties.getInstance().IS_APP_WHITE_LABEL && user != null && user.getName() != null) {
            title.setText(App.data.getTranslation().whiteLabelSocialMediaConnectScreenTitle.replace("[name]", user.getName()));
        } else {
            title.setText(App.data.getTranslation().gripLoginSocialTitle);
        }

        // In the white-label text, both "[company_name]" and "[event_name]" are replaced with the
        // same grip_event_name string resource.
        if (Properties.getInstance().IS_APP_WHITE_LABEL) {
            description.setText(App.data.getTranslation().whiteLabelSocialMediaConnectScreenDescription
                    .replace("[company_name]", getString(R.string.grip_event_name))
                    .replace("[event_name]", getString(R.string.grip_event_name))
            );
        } else {
            description.setText(App.data.getTranslation().gripLoginSocialDescription);
        }

        discretion.setText(App.data.getTranslation().whiteLabelSocialMediaConnectScreenDiscretion);
        facebookButton.setText(App.data.getTranslation().whitelabelSocialMediaConnectWithFacebook);
        linkedinButton.setText(App.data.getTranslation().whitelabelSocialMediaConnectWithLinkedIn);
        skipButton.setText(App.data.getTranslation().apptourSkip);

        EventBus.getDefault().post(new ErrorMessageEvent("asdasdsa"));
    }

    /**
     * Only opens the LinkedIn dialog; its outcome comes back through the listener set in
     * startLoginDialog.
     */
    @OnClick(R.id.connect_linkedin_button)
    public void onLinkedInClick(View v) {
        // start logging in with LinkedIn
        startLoginDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.connect_facebook_button)
    public void onFacebookClick(View v) {
        // Progress shows at once. enableLogin hides it again after a cancel, an SDK error or a
        // failed server request, while a successful login leaves it showing as the screen moves
        // on.
        setProgressVisible(true);

        // A cached token that has not expired skips the SDK login and goes straight to the server
        // call. Otherwise the token has to come from the LoginManager result first.
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager manager = LoginManager.getInstance();
            manager.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The token is stored in App.data and saved before loginWithFb runs.
                    // loginWithFb itself reads the SDK's current access token, not this string.
                    String fbToken = loginResult.getAccessToken().getToken(); // this happens only after you logged in
                    App.data.setFbToken(fbToken);
                    App.getInstance().saveDataAsync();
                    loginWithFb();
                }

                @Override
                public void onCancel() {
                    enableLogin();
                }

                @Override
                public void onError(FacebookException error) {
                    error.printStackTrace();
                    enableLogin();
                }
            });
            // Starts the SDK login with no explicit permission list. Its outcome reaches the
            // callback above only through onActivityResult.
            manager.logInWithReadPermissions(this, null);
        } else {
            loginWithFb();
        }
    }

    @OnClick(R.id.skip_tv)
    public void onSkipClick(View v) {

        // The skip button is hidden while the request runs and comes back only on failure; on
        // success the screen navigates away with progress still showing.
        setProgressVisible(true);
        toggleSkip(false);

        // The access token argument is null when App.data already holds a user, and otherwise it
        // is the temporary user's token. Either way the body carries the temporary user's
        // registration id, so this call needs a temporary user.
        RetrofitApi.getInstance().getApiInterface().postSkip(App.data.getUser() != null ? null : App.getInstance().getTempUser().getAccessToken(), new PostSkip(App.getInstance().getTempUser().getRegistrationId())).
                enqueue(new Callback<BaseModel<UserLogged>>() {
                    @Override
                    public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, response.message());
                            Log.e(TAG, "On skip error");
                            setProgressVisible(false);
                            toggleSkip(true);
                        } else {
                            // The server's user must replace the app user before
                            // loginCompleteNowNextStep, which reads its container id.
                            App.getInstance().setUser(response.body().data);
                            App.getInstance().saveDataAsync();
                            loginCompleteNowNextStep();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
                        Log.e(TAG, "On skip error");
                        setProgressVisible(false);
                        toggleSkip(true);
                    }
                });
    }

    /**
     * true makes the skip button visible and false sets it to GONE, so it takes no space. Once the
     * views are unbound, the method returns without doing anything.
     */
    private void toggleSkip(boolean skip) {
        if (skipButton == null) return;

        if (skip) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows LinkedInDialogFragment through a transaction added to the back stack, and passes it
     * the registration id. On success with a user, it stores that user and token and continues the
     * flow. A null user shows the generic error, and a reported login error shows the translated
     * social-media error.
     */
    private void startLoginDialog() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.addToBackStack(null);
        final LinkedInDialogFragment mLinkedInDialogFragment = new LinkedInDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("userRegistrationId", mUserRegistrationId);
        mLinkedInDialogFragment.setArguments(bundle);
        mLinkedInDialogFragment.setOnLinkedInDialogListener(new LinkedInDialogFragment.OnLinkedInDialogListener() {
            @Override
            public void oLoginSucces(final UserLogged loggedUser) {
                if (loggedUser != null) {

                    try {
                        JSONObject peopleProperties = new JSONObject();
                        peopleProperties.put("$email", loggedUser.getEmail());
                        peopleProperties.put("$name", loggedUser.getName());
                        peopleProperties.put("$distinct_id", loggedUser.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The user must be set before loginCompleteNowNextStep, which reads the
                    // container id from it.
                    App.getInstance().setUser(loggedUser);
                    App.getInstance().saveDataAsync();

                    saveAccessToken(loggedUser.getAccessToken());

                    // The dialog is dismissed before the flow moves on; on the error paths it
                    // stays open.
                    if (mLinkedInDialogFragment != null) {
                        mLinkedInDialogFragment.dismiss();
                    }

                    loginCompleteNowNextStep();

                } else {
                    ErrorHandler.onError(SocialMediaConnectActivity.this, false, null);
                }

            }

            @Override
            public void oLoginError() {
                showAndLogError(App.data.getTranslation().gripErrorSocialMedia);
            }
        });
        mLinkedInDialogFragment.show(ft, mLinkedInDialogFragment.getClass().getSimpleName());

    }

    /**
     * Sends the SDK's current Facebook token and the temporary user's registration id to the
     * server. When there is no token, or the token has expired, it returns before sending
     * anything.
     */
    private void loginWithFb() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            return;
        }

        // Disabled during the request to block repeat submits. The success path, a refusal and
        // onFailure enable it again.
        facebookButton.setEnabled(false);
        // This reads App's tempUser field directly, not the user field captured in onCreate.
        Call<BaseModel<UserLogged>> call = RetrofitApi.getInstance().getApiInterface().postLoginFacebookWithRegId(accessToken.getToken(), new PostRegistrationId(App.getInstance().tempUser.getRegistrationId()));
        call.enqueue(new Callback<BaseModel<UserLogged>>() {

            @Override
            public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, response.message());
                    ErrorHandler.onError(SocialMediaConnectActivity.this, false, null);
                    enableLogin();

                } else {
                    // user is the temp user captured in onCreate; the token saved is the response body's.
                    if (user == null) {
                        ErrorHandler.onError(SocialMediaConnectActivity.this, false, null);
                        return;
                    }

                    // The user in the response body becomes the app user and is saved, and its own
                    // access token goes into shared preferences before the flow continues.
                    App.getInstance().setUser(response.body().data);
                    App.getInstance().saveDataAsync();
                    saveAccessToken(response.body().data.getAccessToken());

                    loginCompleteNowNextStep();
                    // The view may already be unbound by the time this callback arrives.
                    if (facebookButton != null) {
                        facebookButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                ErrorHandler.onError(SocialMediaConnectActivity.this, false, null);
                enableLogin();
            }
        });
    }

    /** After a Facebook sign-in that did not go through: the progress hides and both buttons work again. */
    private void enableLogin() {
        // The fields are nulled on unbind, so a callback arriving after teardown returns here.
        if (facebookButton == null) return;
        setProgressVisible(false);
        facebookButton.setEnabled(true);
        linkedinButton.setEnabled(true);
    }

    // Save access token to sharedPrefs
    public void saveAccessToken(String accessToken) {

        // commit writes synchronously, so the token is stored when this method returns. The fixed
        // key means each call replaces the previous token.
        SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
        editor.putString("ACCESS_TOKEN", accessToken);
        editor.commit();
    }

    /**
     * Both requests are sent together. Only the joined-container request decides when to navigate,
     * so the matches may still be loading when the next screen opens. The container id is read
     * from App.data's user, which every caller sets just before calling this.
     */
    private void loginCompleteNowNextStep() {

        // Get Matches here, so we have them ready
        RetrofitApi.getInstance().getApiInterface().getMatches(App.data.getUser().getCurrentContainerId()).enqueue(new Callback<BaseThingCardModel>() {

            @Override
            public void onResponse(Call<BaseThingCardModel> call, Response<BaseThingCardModel> response) {
                if (!response.isSuccessful()) {

                    // Ignore and continue flow
                    Log.e(TAG, response.message());
                } else {
                    // The list is cleared first so the cached matches mirror the response rather
                    // than pile up across logins.
                    App.data.getUserMatches().clear();
                    App.data.getUserMatches().addAll(response.body().data);

                    App.getInstance().saveDataAsync();
                }
            }

            // Ignore and continue flow
            @Override
            public void onFailure(Call<BaseThingCardModel> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

        // Get joined container
        RetrofitApi.getInstance().getApiInterface().getContainerJoined(App.data.getUser().getCurrentContainerId()).enqueue(new Callback<BaseModel<Container>>() {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                // Navigation follows this request whatever its outcome, and its body is not used.
                if (!response.isSuccessful()) {
                    Log.e(TAG, response.message());
                }
                goToStartSwipingActivity();
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                goToStartSwipingActivity();
            }
        });
    }

    /**
     * Returns true when the package manager finds the package name, and false when the lookup
     * throws NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void goToStartSwipingActivity() {

        Log.i(TAG, "goToStartSwipingActivity");
        // The request runs on a new thread and its result is delivered on the main thread, where
        // the activity can be started. An error goes straight to MainFragmentActivity, and
        // onCompleted does nothing.
        RetrofitApi.getInstance().getApiInterface().getTutorialCards()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayModel<TutorialCards>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        goToMainFragmentActivity();
                    }

                    @Override
                    public void onNext(BaseArrayModel<TutorialCards> tutorialCardsBaseArrayModel) {
                        // A null model, a null list or an empty list all lead to
                        // MainFragmentActivity; a single card is enough to take the tutorial path.
                        if (tutorialCardsBaseArrayModel != null && tutorialCardsBaseArrayModel.data != null && tutorialCardsBaseArrayModel.data.size() != 0) {
                            startWithTutorial();
                        } else {
                            goToMainFragmentActivity();
                        }
                    }
                });

    }

    /**
     * Passes this activity's extras and data URI on to MainFragmentActivity. With CLEAR_TOP, an
     * existing MainFragmentActivity in the task has the activities above it removed, and finish
     * closes this screen.
     */
    public void goToMainFragmentActivity() {
        startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
                .putExtras(getIntent())
                .setData(getIntent().getData())
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * First asks for the joined container of mCommunityId and ignores the reply, then sends a join
     * for the same id. If either call fails or the join is refused, joinContainer sends the join
     * again and navigates whatever happens.
     */
    public void startWithTutorial() {

        Log.i(TAG, "startWithTutorial");
        RetrofitApi.getInstance().getApiInterface().getContainerJoined(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {
                    @Override
                    public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                        if (!response.isSuccessful()) {
                            joinContainer();
                            Log.e(TAG, response.message());
                        } else {
                            // Navigation starts before the state updates below, which still run in
                            // this callback.
                            startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
                                    .putExtras(getIntent())
                                    .setData(getIntent().getData())
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();

                            if (!response.isSuccessful()) {
                                Log.e(TAG, response.message());
                            } else {
                                if (response.body().data != null) {
                                    // The joined container becomes the only swipable community and
                                    // the current container. The swipe fragment's flags mark its
                                    // filter and card stack to be rebuilt.
                                    App.data.getUserJoinedContainers().add(response.body().data);
                                    App.data.getUserCommunities().disableAllSwipables();
                                    App.data.getUserCommunities().enableSwipeById(response.body().data.getId(), true);
                                    App.data.setContainer(response.body().data);

                                    SwipeFragment.getInstance().communityFilterChanged = true;
                                    SwipeFragment.getInstance().cardStackChanged = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                        joinContainer();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                joinContainer();
            }
        });

    }

    /**
     * Sends the join for mCommunityId once more and opens MainFragmentActivity whether it succeeds
     * or fails. No local container state is updated on this path.
     */
    private void joinContainer() {

        RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both buttons are disabled on any result before forwarding. A cancelled or failed sign-in,
        // or a failed loginWithFb request, enables them again; loginWithFb's success enables the
        // Facebook button.
        linkedinButton.setEnabled(false);
        facebookButton.setEnabled(false);
        // This forwarding is what delivers a Facebook login result to the callback registered in
        // onFacebookClick. Results of other requests also pass through here.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts to the UI thread, so callbacks can show or hide the base activity's progress indicator
     * from any thread.
     */
    private void setProgressVisible(final boolean progressVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressVisible) {
                    showProgress();
                } else {
                    hideProgress();
                }
            }
        });
    }
}
