/*
 * Shows the single sign-on landing screen, and skips it when a stored session exists by fetching
 * the current user and moving on to the main screen. onCreate fills the texts with the identity
 * provider name, loads an optional banner, then starts the user request. The subscription it
 * stores is cancelled in onDestroy. The request's callbacks run on the main thread and either
 * navigate, fall back to the cached session when offline, or hide the progress indicator and show
 * the error. Tapping the login button opens the SAML login dialog instead.
 */
package com.zenredor.whitelabel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.login.SSOLoginSAMLFragmentDialog;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.UserLogged;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WhiteLabelSSOSAMLActivity extends BaseActivityNew {
private static final String TAG = "WhiteLabelSSOSAMLActivity";

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.btn_login)
    Button loginButton;

    @Bind(R.id.banner)
    ImageView bannerImage;

    private Subscription getMeSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_saml);

        FontContainer.setFont(App.latoBold, title, loginButton);
        FontContainer.setFont(App.latoRegular, description);

        // The title and the button both use the login button translation. Each "[idp_name]"
        // placeholder gets the capitalized provider name, or an empty string when the name is null
        // or empty.
        title.setText(App.data.getTranslation().loginSSOButton.replace("[idp_name]", capitalizeWord(Properties.getInstance().getSsoIdpName())));
        description.setText(App.data.getTranslation().loginSSOText.replace("[idp_name]", capitalizeWord(Properties.getInstance().getSsoIdpName())));
        loginButton.setText(App.data.getTranslation().loginSSOButton.replace("[idp_name]", capitalizeWord(Properties.getInstance().getSsoIdpName())));

        // Without a banner URL the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
            App.loadImage(bannerImage,
                    Properties.getInstance().getBannerUrl(),
                    App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
        }

        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the user request from calling back into an activity that is being
        // destroyed.
        if (getMeSubscription != null) {
            getMeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_login)
    public void oLoginClick(View view) {
        SSOLoginSAMLFragmentDialog dialog = new SSOLoginSAMLFragmentDialog();
        dialog.show(getSupportFragmentManager(), SSOLoginSAMLFragmentDialog.class.getSimpleName());
    }

    /**
     * Upper-cases only the first character, using the default locale, and leaves the rest as is,
     * so "idp name" becomes "Idp name". Null or empty input gives an empty string.
     */
    public String capitalizeWord(String str){
        if (str == null || str.isEmpty()) return "";
        String first = str.substring(0, 1);
        String after = str.substring(1);
        return first.toUpperCase() + after;
    }

    private void loadData() {
        getMe();
    }

    /**
     * Starts the current-user request only when a signed-in user with an access token exists, or
     * when the shared preferences hold an ACCESS_TOKEN entry. Otherwise nothing is shown and 401
     * is returned. loadData ignores the returned code.
     */
    private int getMe() {

        if ((App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null)
                || (App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN"))) {
            showProgress();
            // The network call runs on a new thread and results come back on the main thread,
            // because the callbacks update views and start activities.
            getMeSubscription = RetrofitApi.getInstance().getApiInterface()
                    .getMe()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel<UserLogged>>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A NoInternetException falls back to the cached session; any other error
                        // hides progress and reports it.
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof NoInternetException) {
                                doOfflineLogin();
                            } else {
                                hideProgress();
                                showAndLogError(e);
                            }
                        }

                        @Override
                        public void onNext(BaseModel<UserLogged> userModel) {
                            // The fetched user is stored before the token check, so the check sees
                            // the fresh user. With no token anywhere, the user stays on this
                            // screen with the progress hidden.
                            App.getInstance().setUser(userModel.data);
                            if ((App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null)
                                    || (App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN"))) {
                                goToMainFragmentActivity();
                            } else {
                                hideProgress();
                            }
                        }
                    });
        } else {
            return 401;
        }

        return 200;
    }

    /**
     * Forwards the launching intent's extras and data to the main screen and clears activities
     * above an existing instance of it. It then finishes this activity, so back does not return
     * here.
     */
    public void goToMainFragmentActivity() {
        Intent mainIntent = new Intent(getBaseContext(), MainFragmentActivity.class);
        mainIntent.putExtras(getIntent());
        mainIntent.setData(getIntent().getData());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        this.finish();
    }

    /**
     * Needs a signed-in user plus a token, either on that user or in preferences. Unlike getMe, a
     * preference token alone is not enough here.
     */
    private void doOfflineLogin() {
        if ((App.getInstance().hasUser() && (App.getInstance().getSignedInUser().getAccessToken() != null
                || App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")))) {
            goToMainFragmentActivity();
        } else {
            hideProgress();
        }
    }

 }
