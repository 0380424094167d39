/*
 * Lets a user ask for their badge id to be re-sent to an email address, and moves to the
 * confirmation screen on success. onCreate binds views, applies fonts and translated texts, and
 * loads the pulse animation and the optional banner. Tapping send hides the form, shows a pulsing
 * progress view and posts the email through the shared retrofit interface on a new thread. Results
 * come back on the main thread: success opens BadgeSentActivity and closes this screen, and
 * failure restores the form and shows an error line. The single stored subscription is cancelled
 * before each new request and in onDestroy.
 */
package com.zenredor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.postmodels.PostBadgeIdRecovery;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BadgeRetrievalActivity extends BaseActivityNew {

    private static final String TAG = "BadgeRetrievalActivity";

    @Bind(R.id.title_tv) TextView title;
    @Bind(R.id.description_tv) TextView description;
    @Bind(R.id.email_et) EditText emailEdit;
    @Bind(R.id.error_tv) TextView errorText;
    @Bind(R.id.receive_badge_btn) Button receiveBadgeButton;

    @Bind(R.id.contentContainer) View contentContainer;
    @Bind(R.id.progressContainer) View progressContainer;

    @Bind(R.id.activity_main_loading_edge_iv) View loadingEdgeIv;
    private Animation mPulse;
    /**
     * Holds the in-flight resend request so a second tap or onDestroy can cancel it. It is null
     * before the first request and after destroy.
     */
    private Subscription mBadgeSubscription;
    @Bind(R.id.banner) ImageView bannerImage;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_retrieval);
        // Must follow setContentView because binding finds views in the inflated layout. Every
        // @Bind field is null until then.
        ButterKnife.bind(this);

        FontContainer.setFont(App.latoBold,title,receiveBadgeButton);
        FontContainer.setFont(App.latoRegular,emailEdit,description);

        emailEdit.setHint("Email");

        title.setText(App.data.getTranslation().loginBadgeIdRetrieveHeader);
        description.setText(App.data.getTranslation().loginBadgeIdRetrieveText);
        receiveBadgeButton.setText(App.data.getTranslation().loginBadgeIdRetrieveButton);

        // Loaded once and reused by each showAnimation call.
        mPulse = AnimationUtils.loadAnimation(this,R.anim.pulse);

        // With no banner URL configured, the ImageView is left as the layout defines it.
        if(!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
            App.loadImage(bannerImage,Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
        }
    }

    @OnClick(R.id.receive_badge_btn)
    public void sendBadge(View view) {
        // Hides any error from an earlier attempt before the new request starts.
        errorText.setVisibility(View.GONE);
        setProgressVisible(true);
        // Cancelling the earlier request stops its callbacks. An older response then cannot
        // navigate away or overwrite the newer request's outcome.
        if (mBadgeSubscription != null) {
            mBadgeSubscription.unsubscribe();
        }
        // The email text is sent exactly as typed, even when empty, and the second
        // PostBadgeIdRecovery argument is an empty string.
        mBadgeSubscription = RetrofitApi.getInstance().getApiInterface().resendBadgeId(new PostBadgeIdRecovery(emailEdit.getText().toString(), ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<MessageReturn>>() {

                    @Override
                    public void onCompleted() {
                        // Restores the form when the stream finishes. On success, onNext has
                        // already started the next screen and finished this one.
                        setProgressVisible(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setProgressVisible(false);
                        Log.d(TAG, "E" + e.getMessage());
                        // For an HTTP error response, the response's status message is shown. Any
                        // other throwable shows its own message.
                        if(e instanceof HttpException){
                            String message = ((HttpException) e).message();
                            errorText.setText(message);
                        }else{
                            errorText.setText(e.getMessage());
                        }
                        errorText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(BaseModel<MessageReturn> messageReturnBaseModel) {
                        setProgressVisible(false);
                        Log.d(TAG, "result: "+ messageReturnBaseModel.data.getMessage());
                        // finish removes this form, so going back from the confirmation skips it.
                        startActivity(new Intent(getBaseContext(),BadgeSentActivity.class));
                        finish();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops callbacks that would otherwise change views and start an activity
        // after this screen is gone.
        if (mBadgeSubscription != null) {
            mBadgeSubscription.unsubscribe();
            mBadgeSubscription = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.toolbar_back_arrow_container)
    public void backArrowClick(View view) {
        onBackPressed();
    }

    private void setProgressVisible(boolean isVisible) {
        // runOnUiThread lets callers on any thread toggle the state. From sendBadge and the
        // main-thread observer callbacks the runnable runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The two states exclude each other. Progress on means the content is gone and the
                // pulse is running; off means the pulse is cleared and the content is visible.
                if(isVisible) {
                    hideContent();
                    showAnimation();
                }
                else {
                    hideAnimation();
                    showContent();
                }
            }
        });
    }

    private void hideContent() {
        contentContainer.setVisibility(View.GONE);
    }

    private void showContent() {
        contentContainer.setVisibility(View.VISIBLE);
    }

    private void showAnimation() {
        progressContainer.setVisibility(View.VISIBLE);
        // The edge view keeps pulsing until hideAnimation clears the animation.
        loadingEdgeIv.startAnimation(mPulse);
    }

    private void hideAnimation() {
        progressContainer.setVisibility(View.GONE);
        loadingEdgeIv.clearAnimation();
    }
}
