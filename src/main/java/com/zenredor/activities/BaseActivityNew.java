/*
 * Base screen that wraps any layout passed to setContentView inside a shared frame holding a
 * content container and a pulsing progress overlay, with helpers for errors, the keyboard and the
 * progress overlay. Subclasses must call setContentView before using these helpers, because that
 * call builds the frame and binds the views they rely on. Between onStart and onStop it listens on
 * the default EventBus for connectivity events: it shows API failures and restarts the app from
 * its launcher when the session ends. A no-connection screen can be opened for a result, and a
 * retry result from it calls the overridable onNetworkRetry.
 */
package com.zenredor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenredor.R;
import com.zenredor.eventbus.ConnectivityEvent;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.postmodels.PostHttpException;
import com.zenredor.util.widgets.ErrorUtils;
import com.zenredor.util.widgets.GripResources;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

public class BaseActivityNew extends AppCompatActivity {

    public static final String TAG = "BaseActivityNew";

    /**
     * Paired request and result codes: onNetworkRetry runs only when the no-connection screen
     * returns the retry code for this request.
     */
    public static final int REQUEST_CODE_NO_CONNECTION = 227;
    public static final int RESULT_CODE_NETWORK_CALL_RETRY = 228;

    @Bind(R.id.topContentContainer) ViewGroup contentContainer;

    private GripResources res;

    @Bind(R.id.progress_container) View progress;
    @Bind(R.id.progress_edge) ImageView progressEdge;
    @Bind(R.id.progress_dot) ImageView progressDot;

    /**
     * True until onStart and again after onStop, so subclasses can tell whether the screen is
     * started; isResumed tracks the narrower span from onResume to onPause.
     */
    protected boolean isStopped = true;
    private boolean isResumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The given layout is not set directly; the shared frame is set instead and the given
        // layout is inflated into its content container.
        super.setContentView(R.layout.activity_base_new);
        contentContainer = (ViewGroup) findViewById(R.id.topContentContainer);
        // Empties the container before adding the inflated layout, so it holds that one layout
        // only.
        contentContainer.removeAllViews();
        contentContainer.addView(getLayoutInflater().inflate(layoutResID, null));
        // Binding runs after the inflated layout is attached, so ids from both the frame and the
        // added layout can be found; the animation and tint calls below need the bound image
        // views.
        ButterKnife.bind(this);
        initProgressAnimation();

        // Applies the global tint to the progress indicator
        UIUtils.setImageGlobalTint(progressEdge);
        UIUtils.setImageGlobalTint(progressDot);
    }

    protected void initProgressAnimation(){
        Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        progressEdge.startAnimation(pulseAnimation);
    }

    public void showProgress(){
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progress.setVisibility(View.GONE);
    }

    public void showAndLogError(final String errorLabel) {
        ErrorUtils.showAndLogError(contentContainer, errorLabel, TAG);
    }

    /**
     * Picks the message to show: for an HttpException with an error body, the body is parsed as
     * JSON into PostHttpException and its message is used. If reading or parsing fails or yields
     * no message, the throwable's own message is used, or "Unknown Error" when that is null or
     * empty. For example, an error response whose body is plain text fails to parse, so the
     * HttpException's message is shown. Any exception raised along the way is caught and printed,
     * never rethrown.
     */
    public void showAndLogError(final Throwable throwable) {
        try {
            String serverMessage = null;
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                if (httpException.response()!=null && httpException.response().errorBody()!=null) {
                    // Grab the server error message
                    try {
                        serverMessage = httpException.response().errorBody().string();
                        if (serverMessage != null) {
                            Gson gson = new Gson();
                            PostHttpException exception = gson.fromJson(serverMessage, PostHttpException.class);
                            serverMessage = exception != null ? exception.getMessage() : null;
                        }
                    } catch (IOException | JsonParseException e) {
                        serverMessage = null;
                        e.printStackTrace();
                    }
                }
            }

            if (serverMessage == null) {
                if (TextUtils.isEmpty(throwable.getMessage())) {
                    serverMessage = "Unknown Error";
                } else {
                    serverMessage = throwable.getMessage();
                }
            }

            ErrorUtils.showAndLogError(contentContainer, serverMessage, TAG);
            throwable.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        // contentContainer is null until setContentView has run, so both keyboard helpers do
        // nothing before that; its window token names the window whose keyboard is hidden.
        if (contentContainer != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentContainer.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (contentContainer != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentContainer, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events, including a sticky one posted
        // earlier, reach this screen only while it is started.
        EventBus.getDefault().register(this);
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        isStopped = true;
    }

    public boolean isResumedOnly(){
        return isResumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Runs on the main thread. Only API_CALL_FAILED events with a non-empty message are shown. An
     * ended session, kept as a sticky event, is heard by the first screen that is or next gets started
     * and is not finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onApiCallFailed(ConnectivityEvent event) {
        if (event.type == ConnectivityEvent.ConnectivityEventType.API_CALL_FAILED) {
            if (!TextUtils.isEmpty(event.getMessage())) {
                ErrorUtils.showError(contentContainer, event.getMessage());
            }
        } else if (event.type == ConnectivityEvent.ConnectivityEventType.SESSION_ENDED && !isFinishing()) {
            // The sticky event is removed before onSessionEnded so screens started afterwards do
            // not receive it again when they register.
            EventBus.getDefault().removeStickyEvent(event);
            onSessionEnded();
        }
    }

    /**
     * The server ended the session and the user is already dropped: the app starts again from its
     * launcher, which opens the login. The splash, on its way to the login, overrides this.
     */
    protected void onSessionEnded() {
        restartFromLauncher();
    }

    /** Starts the app again from its launcher on a cleared task and closes this screen. */
    public void restartFromLauncher() {
        // The launch intent is this package's launcher entry; NEW_TASK with CLEAR_TASK drops the
        // activities of the current task before it starts, and finish closes this one too.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected void onNetworkRetry() {
        // Override this method to setup the call that needs to be called after reconnection.
    }

    public void showNoConnectionScreen(){
        Intent intent = new Intent(this, NoConnectionActivity.class);
        startActivityForResult(intent, REQUEST_CODE_NO_CONNECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code skips the retry.
        if (requestCode == REQUEST_CODE_NO_CONNECTION && resultCode == RESULT_CODE_NETWORK_CALL_RETRY) {
            onNetworkRetry();
        }
    }
    
    /**
     * Returning false from onCreateActionMode stops the text-selection action mode from starting,
     * so the selection menu does not open for this field.
     */
    protected void disableClipboard(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
            
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
    
}
