/*
 * Signs a user in through the configured single sign-on provider with a username or email and a
 * password, then routes them into the app. On start it fills translated texts and keeps the login
 * button enabled only while the inputs pass validation. If a stored access token exists, it
 * fetches the current user and goes straight to the main screen. A login click posts the
 * credentials; on success the user and token are stored, matches and the joined container are
 * fetched, and the tutorial-card check chooses between opening the main screen directly and first
 * joining the user's current container, whose id mCommunityId carries to that step.
 */
package com.zenredor.whitelabel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BadgeRetrievalActivity;
import com.zenredor.activities.BaseActivityNew;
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
import com.zenredor.util.retrofit.postmodels.PostSSOLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WhiteLabelSSOLoginPassActivity  extends BaseActivityNew {
    private static final String TAG = WhiteLabelSSOLoginPassActivity.class.getSimpleName();
    /**
     * These are the keys of the credentials map in the SSO login body. The username entry carries
     * whatever is typed in the email field.
     */
    public static final String PARAM_SSO_DATA_USERNAME = "username";
    public static final String PARAM_SSO_DATA_PASSWORD = "password";


    /**
     * The title is the only optional binding; every other view below must exist in the layout.
     */
    @Nullable
    @Bind(R.id.title) TextView title;
    @Bind(R.id.description) TextView description;
    @Bind(R.id.btn_login) Button loginButton;
    @Bind(R.id.email) EditText email;
    @Bind(R.id.password) EditText password;
    @Bind(R.id.error_tv) TextView errorText;
    @Bind(R.id.banner) ImageView bannerImage;
    @Bind(R.id.badge_retrieve_button) TextView badgeRecoveryButton;


    private boolean shouldValidateEmail;
    private String mCommunityName ="";
    /**
     * Set from the logged-in user's current container id, and used by startWithTutorial and
     * joinContainer for the join requests.
     */
    private int mCommunityId;
    /**
     * Kept so onDestroy can cancel the pending current-user request.
     */
    private Subscription getMeSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_proprietary);


        //set fonts
        FontContainer.setFont(App.latoBold, title, loginButton, badgeRecoveryButton);
        FontContainer.setFont(App.latoRegular, description, errorText, email, password);

        //set translations
        setTranslationStrings();
        // Both fields share one watcher, so editing either one re-runs validation and hides the
        // error text.
        email.addTextChangedListener(emailAndPassValidatingListener);
        password.addTextChangedListener(emailAndPassValidatingListener);

        // The banner is loaded only when a banner URL is configured.
        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
            App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
        }


        // Starts the stored-token check, which can leave this screen before the user types
        // anything.
        loadData();

        disableClipboard(email);
        disableClipboard(password);

        // The recovery link is shown only when a password reset URL is configured.
        if (TextUtils.isEmpty((Properties.getInstance().passwordResetUrl))) {
            badgeRecoveryButton.setVisibility(View.GONE);
        } else {
            badgeRecoveryButton.setVisibility(View.VISIBLE);
        }

        // Sets the first button state. The watchers fire only on later edits, so without this call
        // the button would keep its layout state until the first keystroke.
        updateLoginButton();

    }



    /**
     * Fills the texts from the server-provided translation, and falls back to bundled string
     * resources when a translation key resolves to empty.
     */
    private void setTranslationStrings(){
        if(Properties.getInstance() != null) {

            // Title and description
            if (TextUtils.isEmpty(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginTitle())))
                title.setText(getResources().getString(R.string.grip_login_header));
            else
                title.setText(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginTitle()));


            // The fallback description replaces [community_name] with the app name and is set as
            // plain text. A translated description replaces [app_name] instead and is parsed as
            // HTML, so its anchors become links in the global color.
            if (TextUtils.isEmpty(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginDescription())))
                description.setText(getResources().getString(R.string.grip_login_description).replace("[community_name]", Properties.getInstance().APP_NAME));
            else {

                String tempDescription = App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginDescription()).replace("[app_name]", Properties.getInstance().APP_NAME);
                Spannable sp = new SpannableStringBuilder(Html.fromHtml(tempDescription));

                description.setText(sp);

                description.setLinkTextColor(Properties.getInstance().getGlobalColor());
                // Link spans respond to taps only when the text view has this movement method.
                description.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }

        loginButton.setText(App.data.getTranslation().whiteLabelBadgeIdLandingScreeLoginButton);

        // The hint asks for an email only when the SSO metadata requires a valid email, which
        // matches the check in updateLoginButton.
        if (Properties.getInstance().SSO_METADATA != null && Properties.getInstance().SSO_METADATA.getValidEmailRequired()){
            email.setHint(App.data.getTranslation().loginSSOEmail);
        } else {
            email.setHint(App.data.getTranslation().loginSSOLoginHint);
        }

        password.setHint(App.data.getTranslation().loginSSOPassword);
        // The text is prepared here, but the login callback makes it visible only for a
        // non-success response.
        errorText.setText(App.data.getTranslation().loginErrorGeneral);


        String badgeIdRetrieveLinkWithPressHere = App.data.getTranslation().loginBadgeIdRetrieveLink +  App.data.getTranslation().loginBadgeIdRetrieveLinkPressHere;

        SpannableStringBuilder ss = new SpannableStringBuilder(badgeIdRetrieveLinkWithPressHere);
        UnderlineSpan spanUnderline = new UnderlineSpan();
        // The underline starts at the first occurrence of the press-here text in the joined
        // string. Example: "Forgot badge? " plus "Press here" gives index 14 and length 10, so
        // characters 14 to 24 are underlined.
        ss.setSpan(spanUnderline, badgeIdRetrieveLinkWithPressHere.indexOf(App.data.getTranslation().loginBadgeIdRetrieveLinkPressHere),
                badgeIdRetrieveLinkWithPressHere.indexOf(App.data.getTranslation().loginBadgeIdRetrieveLinkPressHere) +  App.data.getTranslation().loginBadgeIdRetrieveLinkPressHere.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        badgeRecoveryButton.setText(ss);


    }

    /**
     * Replaces up to two event-link anchors in the text with their link text
     * and makes that text open the anchor's url in the browser when clicked.
     */
    private Spannable processDescription(Spannable sp) {

        // Anchors are recognised only by this exact opening text. A text without it is returned
        // unchanged.
        String linkTag = "<a class=\"event-link\"";
        String endTag = "</a>";
        int startPosition = -1;
        int endPosition = -1;
        String firstLink = "";
        String firstText = "";
        try {
            if (!sp.toString().contains(linkTag)) {
                return sp;
            }
            startPosition = sp.toString().indexOf(linkTag);
            // The end is the first closing tag in the whole string plus its four characters, so
            // the slice includes "</a>".
            endPosition = sp.toString().indexOf(endTag) + 4;
            String url_link = sp.toString().substring(startPosition, endPosition);
            // The link is read from offset 28 of the anchor up to the character before its first
            // '>'. The link text lies between that '>' and the closing tag.
            firstLink = url_link.substring(28, url_link.indexOf(">") - 1);
            firstText = url_link.substring(url_link.indexOf(">") + 1, url_link.indexOf(endTag));
            // Replacing the anchor with its text puts the link text at startPosition in the new
            // string, which is where its span is placed later.
            String html = sp.toString().replace(url_link, firstText);
            sp = new SpannableStringBuilder(html);
        } catch (Exception e) {
            e.printStackTrace();
            return sp;
        }

        //handle second link
        try {
            // This search runs on the text with the first anchor already replaced, so it finds the
            // next anchor, and its position is measured in that text.
            boolean hasSecondLink = sp.toString().contains(linkTag);
            int secondPosition = -1;
            String secondText = "";
            secondLink = "";
            if (hasSecondLink) {
                secondPosition = sp.toString().indexOf(linkTag);
                endPosition = sp.toString().indexOf(endTag) + 4;
                String url_link = sp.toString().substring(secondPosition, endPosition);
                secondLink = url_link.substring(28, url_link.indexOf(">") - 1);
                secondText = url_link.substring(url_link.indexOf(">") + 1, url_link.indexOf(endTag));
                String html = sp.toString().replace(url_link, secondText);


                sp = new SpannableStringBuilder(html);
            }

            // Spans are added only after both replacements, because each replacement builds a new
            // builder from a plain String and would drop spans set earlier.
            spannableStringWithLink(startPosition, firstText, sp, firstLink);
            if (hasSecondLink) {
                spannableStringWithLink(secondPosition, secondText, sp, secondLink);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return sp;
    }

    /**
     * Set by processDescription for the second anchor; the first anchor's link stays in a local
     * variable.
     */
    private String secondLink;

    /**
     * Colors and makes clickable the range from startPosition to startPosition plus the text's
     * length in sp. A tap opens the given link.
     */
    private void spannableStringWithLink(final int startPosition, final String text, Spannable sp, final String link) {
        // styling
        sp.setSpan(new ForegroundColorSpan(Properties.getInstance().getGlobalColor()), startPosition, startPosition + text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                openLink(link);
            }

            // An empty updateDrawState stops ClickableSpan from applying its default underline and
            // link color, so only the foreground color span styles the text.
            @Override
            public void updateDrawState(TextPaint textPaint) {

            }
        };
        sp.setSpan(clickableSpan, startPosition, startPosition + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Any failure to parse the link or start a viewer for it is caught and printed, so the tap
     * then does nothing.
     */
    private void openLink(String link) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed credentials, the configured SSO protocol and the identity-provider name as
     * one asynchronous Retrofit call. On Android its callbacks run on the main thread, so they can
     * update views.
     */
    @OnClick(R.id.btn_login)
    public void oLoginClick(View v){

        hideKeyboard();
        showProgress();


        Map<String, String> params  = new HashMap<>();
        params.put(PARAM_SSO_DATA_USERNAME, email.getText().toString()); //(XXX it is just email)
        params.put(PARAM_SSO_DATA_PASSWORD, password.getText().toString());

        PostSSOLogin postSSOLogin = new  PostSSOLogin(Properties.getInstance().getSsoProtocol(), Properties.getInstance().getSsoIdpName(),params);

        Call<BaseModel<UserLogged>> call  = RetrofitApi.getInstance().getApiInterface().loginWithSSO(postSSOLogin);
        call.enqueue(new Callback<BaseModel<UserLogged>>() {

            @Override
            public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {

                // A non-success response shows the general error text, which stays until either
                // field is edited. A transport failure goes to showAndLogError instead.
                if (response.isSuccessful()) {
                    loginSuccessful(response.body().data);

                } else {
                    hideProgress();
                    errorText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
                hideProgress();
                showAndLogError(t);

                t.printStackTrace();
            }
        });


    }

    /**
     * Null login data goes to the shared error handler. Otherwise the user, saved app data and
     * access token are stored before the next requests start.
     */
    public void loginSuccessful(final UserLogged loginData) {
        if (loginData == null) ErrorHandler.onError(this, false, null);

        else {

            try {
                JSONObject prop = new JSONObject();
                prop.put("$email", loginData.getEmail());
                prop.put("$name", loginData.getName());
                prop.put("$distinct_id", loginData.getId()); //user id
            } catch (Exception e) {
                e.printStackTrace();
            }

            App.getInstance().setUser(loginData);
            App.getInstance().saveDataAsync();
            // Stores the token under ACCESS_TOKEN, the preference key that getMe checks to skip
            // this screen.
            saveAccessToken(loginData.getAccessToken());

            // Remember the user's current container
            mCommunityId = loginData.getCurrentContainerId();

            loginCompleteNowNextStep();

        }
    }

    public void saveAccessToken(String accessToken){
        SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
        editor.putString("ACCESS_TOKEN", accessToken);
        // commit writes synchronously, so the token is saved before the follow-up requests are
        // sent.
        editor.commit();
    }

    /**
     * Two requests run in parallel. The matches request only refreshes cached data, while
     * navigation waits on the joined-container request and continues after either its response or
     * its failure.
     */
    private void loginCompleteNowNextStep() {

        RetrofitApi.getInstance().getApiInterface().getMatches(App.data.getUser().getCurrentContainerId()).enqueue(new Callback<BaseThingCardModel>() {
            @Override
            public void onResponse(Call<BaseThingCardModel> call, Response<BaseThingCardModel> response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, response.message());
                } else {
                    // Clearing before adding replaces the cached matches instead of appending to
                    // them.
                    App.data.getUserMatches().clear();
                    App.data.getUserMatches().addAll(response.body().data);
                    App.getInstance().saveDataAsync();
                }
            }

            @Override
            public void onFailure(Call<BaseThingCardModel> call, Throwable t) {
                t.printStackTrace();
            }
        });

        RetrofitApi.getInstance().getApiInterface().getContainerJoined(App.data.getUser().getCurrentContainerId()).enqueue(new Callback<BaseModel<Container>>() {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, response.message());
                }
                goToStartSwipingActivity();
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                t.printStackTrace();
                goToStartSwipingActivity();

            }
        });
    }
    /**
     * Chooses the next screen from the tutorial cards. A request error or a missing or empty list
     * opens the main screen, and at least one card leads to startWithTutorial.
     */
    private void goToStartSwipingActivity() {
        Log.i(TAG, "goToStartSwipingActivity");


        // The request runs on a new thread and its results are observed on the main thread, so the
        // callbacks can start activities.
        RetrofitApi.getInstance().getApiInterface().getTutorialCards().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseArrayModel<TutorialCards>>() {

            @Override
            public void onError(Throwable e) {
                goToMainFragmentActivity();
            }

            @Override
            public void onNext(BaseArrayModel<TutorialCards> baseArrayModel) {

                if (baseArrayModel == null || baseArrayModel.data == null || baseArrayModel.data.size() == 0) {
                    Log.i(TAG, "SocialMEdia 1");
                    goToMainFragmentActivity();

                } else {
                    startWithTutorial();
                }

            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Opens the main screen with this activity's extras and data passed on and CLEAR_TOP set, then
     * finishes this screen so back does not return to login.
     */
    public void goToMainFragmentActivity() {


        startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(
                getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private void updateLoginButton() {

        boolean isEmailEnteredAndValid = Properties.getInstance().SSO_METADATA!= null  && Properties.getInstance().SSO_METADATA.getValidEmailRequired();
        if (isEmailEnteredAndValid){
            isEmailEnteredAndValid = !TextUtils.isEmpty(email.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
        } else {
            isEmailEnteredAndValid = true;// no email validation required
        }

        boolean isPasswordEntered = !TextUtils.isEmpty(password.getText().toString());


        if (isEmailEnteredAndValid && isPasswordEntered) {
            loginButton.setTextColor(Properties.getInstance().getGlobalColor());
            loginButton.setEnabled(true);
        } else {
            loginButton.setTextColor(getResources().getColor(R.color.text_grey));
            loginButton.setEnabled(false);
        }
    }

    /**
     * Only onTextChanged acts, so each edit hides the login error and recomputes the button state.
     */
    private TextWatcher emailAndPassValidatingListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // hide error message
            errorText.setVisibility(View.GONE);

            updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Fetches the user's current container, then sends the join request whatever that fetch
     * returned. Only a fetch failure goes straight to joinContainer.
     */
    public void startWithTutorial() {
        Log.i(TAG, "startWithTutorial");
        RetrofitApi.getInstance().getApiInterface().getContainerJoined(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {

            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {

                    @Override
                    public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {

                        // A rejected join falls back to joinContainer, which repeats the join once
                        // and opens the main screen whatever the outcome.
                        if (!response.isSuccessful()) {
                            joinContainer();
                            Log.e(TAG, response.message());
                            return;
                        }

                        // finish() only marks the activity to close, so the state updates below
                        // still run after the main screen is requested.
                        startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(
                                getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();


                        if (!response.isSuccessful()) {
                            Log.e(TAG, response.message());
                        } else {
                            // When container data is present, it is recorded as joined, made the
                            // only swipeable community and the current container. The swipe screen
                            // is then flagged to rebuild its filter and cards.
                            if (response.body().data != null) {
                                App.data.getUserJoinedContainers().add(response.body().data);
                                App.data.getUserCommunities().disableAllSwipables();
                                App.data.getUserCommunities().enableSwipeById(response.body().data.getId(), true);
                                App.data.setContainer(response.body().data);
                                SwipeFragment.getInstance().communityFilterChanged = true;
                                SwipeFragment.getInstance().cardStackChanged = true;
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
     * This is the last step of the join path: both a response and a failure open the main screen.
     */
    private void joinContainer() {
        RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>() {

            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {

                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(
                        getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();

            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(
                        getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
    private void loadData() {

       getMe();

    }
    @Override
    protected void onDestroy() {
        // Cancelling the current-user request keeps its callbacks from running after the activity
        // is destroyed.
        if (getMeSubscription != null) {
            getMeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Returns 200 when a stored token exists and the current-user request was started, and 401
     * when no token is found and nothing is sent.
     */
    private int getMe() {

        //Check if access token exist
        if ( (App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null) || (App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")) ) {

            // A token counts as stored when the in-memory user has one or the ACCESS_TOKEN
            // preference exists, as written by saveAccessToken.
            showProgress();

            getMeSubscription = RetrofitApi.getInstance().getApiInterface().getMe().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel<UserLogged>>() {

                @Override
                public void onError(Throwable e) {
                      // On error the progress is hidden and the error is shown, leaving the user
                      // on this screen to log in.
                      hideProgress();
                    showAndLogError(e);
                }

                @Override
                public void onNext(BaseModel<UserLogged> response) {
                    // The fetched user replaces the stored one before the token check is repeated.
                    // If the check still passes, this screen is skipped for the main screen.
                    App.getInstance().setUser(response.data);
                    hideProgress();


                    // Go to next actvity
                    if ((App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null) || (App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN"))) {
                        goToMainFragmentActivity();
                    }

                }

                @Override
                public void onCompleted() {
                }
            });
            return 200;
        } else   return  401;

    }

    /**
     * Opens badge retrieval on top of this screen without finishing it, so back returns to login.
     */
    public void badgeRecoveryClick (View v){
        goToBadgeRetrievalActivity();
    }

    public void goToBadgeRetrievalActivity() {

        startActivity(new Intent(getBaseContext(), BadgeRetrievalActivity.class));
    }


}
