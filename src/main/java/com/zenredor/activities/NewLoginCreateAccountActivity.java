/*
 * Drives the create-account step of the new login flow. The user types an email and password, and
 * the button is enabled once both pass local checks. A tap asks NewLoginEndpoint to create the
 * account with the badge id received in the launching intent. Results arrive as event-bus events:
 * a created account triggers a login with the same credentials, a missing account shows an error,
 * and a returned user is stored, the success panel is shown and the main or onboarding screen
 * follows after 1.5 seconds. A second route chains match, container and tutorial-card requests
 * before joining the user's community and opening MainFragmentActivity, passing on the launching
 * intent's extras and data.
 */
package com.zenredor.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.newlogin.AccountCreatedEvent;
import com.zenredor.eventbus.newlogin.AccountNotFoundEvent;
import com.zenredor.eventbus.newlogin.CurrentUserReturned;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.networking.NewLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.BaseThingCardModel;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.TutorialCards;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewLoginCreateAccountActivity extends NewLoginBaseActivity
{

    /**
     * Intent extra key for the badge id that is sent with createAccount.
     */
    public static final String ARGS_BADGE_ID = "ARGS_BADGE_ID";

    /**
     * Taken from the launching intent, then replaced, along with enteredPassword, by the box's
     * text on each create tap; doLogin sends these same two values, so they must still match what
     * createAccount received.
     */
    private String enteredEmail;
    private String enteredPassword;
    private String enteredBadgeId;
    /**
     * Zero until a login succeeds; oLoginOk copies the user's current container id here for the
     * join requests.
     */
    private long mCommunityId = 0;

    @Bind(R.id.login_success_container)View loginSuccessView;
    @Bind(R.id.banner)ImageView bannerImage;
    @Bind(R.id.success_text)TextView successText;
    @Bind(R.id.email_edit)EditText emailEdit;
    @Bind(R.id.password_edit)EditText passwordEdit;
    @Bind(R.id.hint_text)TextView hintText;
    @Bind(R.id.email_description_text)TextView emailDescriptionText;
    @Bind(R.id.error_text)TextView errorText;
    @Bind(R.id.error_text_password)TextView errorPasswordText;
    @Bind(R.id.password_description_text)TextView passwordDescriptionText;
    @Bind(R.id.create_account_button)TextView createAccountButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // The fallback applies only when a key is missing; with no extras at all, both fields
            // stay null.
            enteredBadgeId = extras.getString(ARGS_BADGE_ID, "Unknown");
            enteredEmail = extras.getString("ARGS_ENTERED_EMAIL", "Unknown");
        }

        setContentView(R.layout.activity_new_login_create_account);

        FontContainer.setFont(App.latoBold, successText, hintText, createAccountButton);
        FontContainer.setFont(App.latoRegular, emailEdit, passwordEdit, errorText, emailDescriptionText, passwordDescriptionText);

        successText.setText(App.data.getTranslation().newLoginCreateAccountSuccess);
        hintText.setText(App.data.getTranslation().loginCreateAccountBelow);
        createAccountButton.setText(App.data.getTranslation().loginCreateAccount);

        errorText.setText(App.data.getTranslation().loginEmailBadgeComboError);
        emailDescriptionText.setText(App.data.getTranslation().whiteLabelLoginBadgeAndEmailEmail);
        passwordDescriptionText.setText(App.data.getTranslation().newLoginCreateAccountPasswordHint);
        errorPasswordText.setText(App.data.getTranslation().passwordLength);

        passwordEdit.setHint(App.data.getTranslation().loginSSOPassword);
        emailEdit.setHint(App.data.getTranslation().whiteLabelLoginBadgeAndEmailEmail);

        emailEdit.setText(enteredEmail);

        UIUtils.setBackgroundDrawableGlobalTint(createAccountButton);

        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);

        disableClipboard(passwordEdit);
        // Runs once at start so the button and password hint reflect the prefilled email and the
        // empty password, e.g. the password error shows until six characters are typed.
        updateCreateAccountButton();
    }

    @OnClick(R.id.create_account_button)
    public void oLoginClick()
    {
        hideKeyboard();
        showProgress();

        // Values are read at tap time rather than per keystroke; the progress shown above stays
        // until onAccountNotFound or oLoginOk hides it.
        enteredEmail = emailEdit.getText().toString();
        enteredPassword = passwordEdit.getText().toString();

        NewLoginEndpoint.getInstance().createAccount(enteredEmail, enteredPassword, enteredBadgeId);
    }

    @Subscribe
    public void onAccountCreated(AccountCreatedEvent event)
    {
        // Logs in with the credentials kept from the tap, so a new account leads straight into the
        // login result events.
        doLogin();
    }

    private void doLogin()
    {
        NewLoginEndpoint.getInstance().login(enteredEmail, enteredPassword);
    }

    @Subscribe
    public void onAccountNotFound(AccountNotFoundEvent event)
    {
        hideProgress();
        showAccountError();
    }

    @Subscribe
    public void oLoginOk(final CurrentUserReturned event)
    {
        hideProgress();

        // The user is stored before the delay so goToMainFragmentActivity can read its onboarding
        // flag.
        App.getInstance().setUser(event.getUserLogged());
        App.getInstance().saveDataAsync();

        mCommunityId = event.getUserLogged().getCurrentContainerId();

        loginSuccessView.setVisibility(View.VISIBLE);
        // Posting on the view runs the 1500 ms delay on the main thread; the success panel stays
        // visible for that time before the next screen opens.
        loginSuccessView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                goToMainFragmentActivity();
            }
        }, 1500L);
    }

    public void saveAccessToken(String token)
    {
        SharedPreferences.Editor edit = App.getInstance().getSharedPrefs().edit();
        edit.putString("ACCESS_TOKEN", token);
        edit.commit();
    }

    private void goToTheNextScreen()
    {
        loginCompleteNowNextStep();
    }

    private void showAccountError()
    {
        errorText.setText(App.data.getTranslation().loginEmailBadgeComboError);
        errorText.setVisibility(View.VISIBLE);
    }

    // The password length (at least 6 characters) and a valid email decide whether the button is enabled
    private void updateCreateAccountButton()
    {
        // Hiding the account error here means any edit clears the message from a previous failed
        // attempt.
        errorText.setVisibility(View.GONE);

        // Length is counted in chars: "abc12" gives 5 and fails, while "abc123" gives 6 and
        // passes.
        boolean passwordValid = !TextUtils.isEmpty(passwordEdit.getText().toString()) && (passwordEdit.getText().toString().length() >= 6);
        boolean emailValid = !TextUtils.isEmpty(emailEdit.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches();

        if (passwordValid && emailValid) createAccountButton.setEnabled(true);
        else createAccountButton.setEnabled(false);

        // Only the password error is toggled here; an invalid email just leaves the button
        // disabled without a message.
        errorPasswordText.setVisibility(!passwordValid ? View.VISIBLE : View.GONE);
    }

    /**
     * Bound to both boxes, so the text argument is ignored and both boxes are re-read every time.
     */
    @OnTextChanged({R.id.email_edit, R.id.password_edit}) void onTextChanged(CharSequence text)
    {
        updateCreateAccountButton();
    }

    @OnClick(R.id.toolbar_back_button)
    public void onBackClick()
    {
        onBackPressed();
    }

    private void loginCompleteNowNextStep()
    {
        // Fires two independent requests for the user's current container; their callbacks may
        // arrive in either order.
        RetrofitApi.getInstance().getApiInterface().getMatches(App.data.getUser().getCurrentContainerId()).enqueue(new Callback<BaseThingCardModel>()
        {
            @Override
            public void onResponse(Call<BaseThingCardModel> call, Response<BaseThingCardModel> response)
            {
                if (!response.isSuccessful())
                {
                    Log.e(TAG, response.message());
                    return;
                }

                // The stored match list is replaced, not merged, and then saved; an unsuccessful
                // response leaves the old list untouched.
                App.data.getUserMatches().clear();
                App.data.getUserMatches().addAll(response.body().data);
                App.getInstance().saveDataAsync();
            }

            @Override
            public void onFailure(Call<BaseThingCardModel> call, Throwable t)
            {
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

        RetrofitApi.getInstance().getApiInterface().getContainerJoined(App.data.getUser().getCurrentContainerId()).enqueue(new Callback<BaseModel<Container>>()
        {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response)
            {
                if (!response.isSuccessful())
                {
                    Log.e(TAG, response.message());
                }

                // Continues whether or not the joined-container response succeeded; the response
                // body is not used.
                goToStartSwipingActivity();
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t)
            {
                Log.e(TAG, String.valueOf(t.getMessage()));
                // A network failure moves on the same way as an error response.
                goToStartSwipingActivity();
            }
        });
    }

    private void goToStartSwipingActivity()
    {
        Log.i(TAG, "goToStartSwipingActivity");

        // Cards are fetched on a new thread and delivered on the main thread, since the callbacks
        // start activities.
        RetrofitApi.getInstance().getApiInterface().getTutorialCards().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseArrayModel<TutorialCards>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                // Any error while fetching cards falls back to the main screen.
                goToMainFragmentActivity();
            }

            @Override
            public void onNext(BaseArrayModel<TutorialCards> tutorialCardsBaseModel)
            {
                // A null model, a null list or an empty list means no tutorial: zero cards leads
                // directly to the main screen, while one or more cards goes through
                // startWithTutorial.
                if (tutorialCardsBaseModel == null
                        || tutorialCardsBaseModel.data == null
                        || tutorialCardsBaseModel.data.size() == 0)
                    goToMainFragmentActivity();
                else startWithTutorial();
            }
        });
    }

    /**
     * Reached from the delayed runnable after login and from the tutorial-card checks.
     */
    public void goToMainFragmentActivity()
    {
        // A session ended during the success delay has closed this screen for the login.
        if (isFinishing()) return;
        // CLEAR_TOP plus the forwarded extras and data Uri mean MainFragmentActivity receives
        // whatever this screen was launched with.
        // A user who has not completed the onboarding goes through it first.
        startActivity(new Intent(getBaseContext(), App.data.getUser().isOnboardingCompleted() ? MainFragmentActivity.class : OnboardingFlowActivity.class).putExtras(getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing removes this screen, so pressing back on the next one does not return to
        // account creation.
        finish();
    }

    public void startWithTutorial()
    {
        Log.i(TAG, "startWithTutorial");

        // The joined-container result is not inspected: any response leads to the join request,
        // and a network failure goes to joinContainer instead.
        RetrofitApi.getInstance().getApiInterface().getContainerJoined(mCommunityId).enqueue(new Callback<BaseModel<Container>>()
        {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response)
            {
                RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>()
                {
                    @Override
                    public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response)
                    {

                        if (!response.isSuccessful())
                        {
                            // An unsuccessful join is sent once more through joinContainer, which
                            // opens the main screen whatever its result.
                            joinContainer();

                            Log.e(TAG, response.message());
                            return;
                        }
                        else
                        {
                            startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
                                    .putExtras(getIntent())
                                    .setData(getIntent().getData())
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }

                        if (!response.isSuccessful())
                        {
                            Log.e(TAG, response.message());
                            return;
                        }

                        // After a successful join, the next screen has already been launched and
                        // this one finished, yet the returned container is still recorded. It is
                        // added to the joined list, made the only swipable community and set as
                        // the current container, and SwipeFragment is flagged to refresh its
                        // filter and cards.
                        if (response.body().data != null)
                        {
                            App.data.getUserJoinedContainers().add(response.body().data);
                            App.data.getUserCommunities().disableAllSwipables();
                            App.data.getUserCommunities().enableSwipeById(response.body().data.getId(), true);
                            App.data.setContainer(response.body().data);

                            SwipeFragment.getInstance().communityFilterChanged = true;
                            SwipeFragment.getInstance().cardStackChanged = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<Container>> call, Throwable t)
                    {
                        joinContainer();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t)
            {
                joinContainer();
            }
        });
    }

    private void joinContainer()
    {
        // Opens MainFragmentActivity on both success and failure, so the flow ends here with no
        // further retries.
        RetrofitApi.getInstance().getApiInterface().putContainerJoin(mCommunityId).enqueue(new Callback<BaseModel<Container>>()
        {
            @Override
            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response)
            {
                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
                        .putExtras(getIntent())
                        .setData(getIntent().getData())
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

            @Override
            public void onFailure(Call<BaseModel<Container>> call, Throwable t)
            {
                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
                        .putExtras(getIntent())
                        .setData(getIntent().getData())
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }

    @Override
    void initRequestTag()
    {
        requestTag = null;
    }
}
