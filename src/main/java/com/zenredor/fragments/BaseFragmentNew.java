/*
 * Base class for fragments that places each subclass layout inside a shared frame holding an
 * optional top toolbar and a no-connection banner. onCreate reads the toolbar flag and title from
 * saved state or arguments. onCreateView inflates the frame, nests the subclass layout, binds
 * views, applies those settings and then calls initResources, which shows the banner when offline.
 * Between onStart and onStop the fragment is registered on the default EventBus, so connectivity
 * events show, hide or fade out the banner. Each onResume sets isResumed and calls setFragment,
 * and network failures are turned into a message shown through ErrorUtils.
 */
package com.zenredor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.ConnectivityEvent;
import com.zenredor.eventbus.SessionChangedEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NetworkUtils;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.postmodels.PostHttpException;
import com.zenredor.util.widgets.ErrorUtils;
import com.zenredor.activities.BaseActivityNew;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

public abstract class BaseFragmentNew extends Fragment {

    /**
     * Used as the log tag by both showAndLogError overloads.
     */
    public static final String TAG = BaseFragmentNew.class.getName();

    protected View parentView;
    protected LayoutInflater inflater;
    /**
     * True from onResume until onPause; read through isResumedOnly.
     */
    protected boolean isResumed;
    public static final String ARGS_TOP_TOOLBAR_TEXT = "ARGS_TOP_TOOLBAR_TEXT";
    public static final String ARGS_SHOULD_SHOW_TOP_TOOLBAR ="ARGS_SHOULD_SHOW_TOP_TOOLBAR";

    /**
     * Nullable because the layout may lack these views; the banner methods return early when they
     * are null.
     */
    @Nullable
    @Bind(R.id.no_connection_container)
    View noConnectionContainer;

    @Nullable
    @Bind(R.id.no_connection_text)
    TextView noConnectionText;

    @Bind(R.id.top_fragment_toolbar)
    View topFragmentToolbar;

    @Bind(R.id.top_toolbar_title)
    TextView topToolbarTitle;

    /**
     * These two values are filled by retrieveData in onCreate, applied in onCreateView and written
     * back in onSaveInstanceState, so they survive fragment recreation.
     */
    private boolean shouldShowTopToolbar = false;
    private String topToolbarText;

    /**
     * Init view of fragment
     */
    public void initResources(View v) {
        // A subclass that overrides this keeps the offline check only if it calls super.
        if(!NetworkUtils.isOnline(getContext())) showNoConnectionView();
    }

    @Override
    public void onResume() {
        // Set before setFragment runs, so isResumedOnly() already returns true inside setFragment.
        isResumed = true;
        super.onResume();
        setFragment();
    }

    public View getParentView() {
        return parentView;
    }


    /**
     * Returns layout resource id for the fragment
     */
    public abstract int getLayoutResource();

    public Bundle getCurrentArguments() {
        return getArguments();
    }

    /**
     * If the arguments can no longer be set (fragment already added), the existing
     * arguments bundle is replaced with the new values instead of failing.
     */
    @Override
    public void setArguments(Bundle args) {
        try {
            // Fragment.setArguments throws once the fragment is added and its state is saved; the
            // fallback then overwrites the existing bundle in place. If there is no existing
            // bundle, the new values are not kept.
            super.setArguments(args);
        } catch (Exception ex) {
            if (getArguments() != null) {
                getArguments().clear();
                getArguments().putAll(args);
            }
        }
    }

    /**
     * Toolbar title of the fragment
     *
     * @return empty by default
     */
    protected String getToolbarTitle() {
        return "";
    }

    /**
     * Called every time the fragment is resumed
     */
    public abstract void setFragment();

    /**
     * If input is handled return true
     *
     * @return if input is handled default implementation returns false
     */
    public boolean onBackClicked() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent; the fragment manager attaches the returned view to its
        // container.
        parentView = (inflater.inflate(R.layout.fragment_base_new, null));
        ViewGroup holder = (ViewGroup) parentView.findViewById(R.id.fragment_container);
        // Nesting the subclass layout inside fragment_container puts both frame and subclass views
        // under parentView, so one bind call finds all of them.
        holder.addView(inflater.inflate(getLayoutResource(), null));
        // Binding has to come after both inflations; it fails if the toolbar or its title is
        // absent.
        ButterKnife.bind(this, parentView);
        // If neither arguments nor saved state were present, retrieveData never ran, so the
        // toolbar is hidden and the title text is null.
        topFragmentToolbar.setVisibility(shouldShowTopToolbar ? View.VISIBLE : View.GONE);
        topToolbarTitle.setText(topToolbarText);
        FontContainer.setFont(App.latoBold, topToolbarTitle);
        // Runs last so that subclasses see their bound views and the configured toolbar.
        initResources(parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIUtils.updateScreenWidth(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    public boolean isResumedOnly() {
        return isResumed;
    }

    @Deprecated
    public boolean isFragmentActive() {
        return isResumedOnly();
    }

    public boolean isActivityInitilized() {
        // True only while the fragment is attached to an activity.
        return getActivity() != null;
    }

    public void hideKeyboard() {
        if (parentView != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (parentView != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(parentView, 0);
        }
    }

    public void showAndLogError(String v) {
        ErrorUtils.showAndLogError(parentView, v, TAG);
    }

    public void showAndLogError(Throwable v) {
        String message = null;
        // For an HttpException, the error body is parsed as JSON into PostHttpException and its
        // message is used. A missing response or body, an IO or JSON error, or a null parse result
        // (Gson returns null for empty input) all end in "Unknown Error". The body can be read
        // only once.
        if(v instanceof HttpException ) {
            if (((HttpException) v).response() != null && ((HttpException) v).response().errorBody() != null) {
                try {
                    message = ((HttpException) v).response().errorBody().string();
                    if(message!=null) {
                        PostHttpException exception = new Gson().fromJson(message, PostHttpException.class);
                        message = exception != null ? exception.getMessage() : null;

                    }
                } catch (IOException | JsonParseException e) {
                    message = null;
                    e.printStackTrace();
                }

            }
        }
        if(message == null) message = "Unknown Error";
        ErrorUtils.showAndLogError(parentView, message, TAG);
        v.printStackTrace();

    }

    protected MainFragmentActivity getMainFragmentActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        return ((MainFragmentActivity) getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the no network screen with a retry request
        if (requestCode == BaseActivityNew.REQUEST_CODE_NO_CONNECTION && resultCode == BaseActivityNew.RESULT_CODE_NETWORK_CALL_RETRY) {

            onNetworkRetry();
        }
    }


    /**
     * The default only shows a toast; subclasses override this to repeat the failed request.
     */
    protected void onNetworkRetry() {
        Toast.makeText(getContext(), "No Retry option available. F", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred. It already contains the original arguments, copied in by
        // onSaveInstanceState, so a subclass's retrieveData finds its own keys on either path.
        if(savedInstanceState != null)  retrieveData(savedInstanceState);
        else if (getArguments() != null) retrieveData(getArguments());

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments are copied first, so the current toolbar values written next replace any
        // toolbar keys that came from the arguments.
        if (getArguments() != null) outState.putAll(getArguments());
        outState.putBoolean(ARGS_SHOULD_SHOW_TOP_TOOLBAR, shouldShowTopToolbar);
        outState.putString(ARGS_TOP_TOOLBAR_TEXT, topToolbarText);
    }

    /**
     * Subclasses override this to read their own keys and should call super to keep the toolbar
     * settings.
     */
    protected void retrieveData(Bundle b)
    {
        shouldShowTopToolbar = b.getBoolean(ARGS_SHOULD_SHOW_TOP_TOOLBAR, false);
        topToolbarText = b.getString(ARGS_TOP_TOOLBAR_TEXT, "");

    }

    public void onStart() {
        super.onStart();
        // Registration here is balanced by unregister in onStop. Because this class declares
        // @Subscribe methods, registering any subclass finds subscribers.
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }


    protected void popActivityBackStack() {
        try {
            // Any exception thrown while popping is printed and swallowed.
            if (MainFragmentActivity.getInstance() != null)
                MainFragmentActivity.getInstance().popBackStack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe
    public void onSessionChanged(SessionChangedEvent event) {

    }

    /**
     * Delivered on the main thread because it changes views. A restored connection plays the
     * going-online fade, and any other event type rechecks the real network state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectivityEvent event) {
        if (event.type == ConnectivityEvent.ConnectivityEventType.CONNECTION_RESTORED) {
            showOnlineConnectionView();
        } else {
            updateNetworkConnectionUI();
        }
    }

    private void updateNetworkConnectionUI() {
        if (NetworkUtils.isOnline(getContext())) {
            hideNoConnectionView();
        } else {
            showNoConnectionView();
        }
    }


    public void showNoConnectionView() {
        if (noConnectionContainer == null || noConnectionText == null) return;
        // Skipped when the banner is already visible, so repeated offline events do not restart
        // the colour transition.
        if (noConnectionContainer.getVisibility() != View.VISIBLE) {
            FontContainer.setFont(App.latoBold, noConnectionText);
            noConnectionText.setText(App.data.getTranslation().connectionError);
            noConnectionContainer.setBackgroundResource(R.drawable.transition_going_offline_color);
            noConnectionContainer.setVisibility(View.VISIBLE);
            // The cast relies on the background resource being a transition drawable;
            // startTransition(300) cross-fades it over 300 ms.
            TransitionDrawable header = (TransitionDrawable) noConnectionContainer.getBackground();
            header.startTransition(300);
        }

    }

    public void hideNoConnectionView() {
        if (noConnectionContainer == null) return;
        noConnectionContainer.setVisibility(View.GONE);

    }

    @OnClick(R.id.toolbar_back_arrow_ll)
    public void onBackArrowClick() {
        // The activity handles the back press first, then the keyboard is hidden.
        if (getActivity() != null) getActivity().onBackPressed();
        hideKeyboard();
    }

    public void showOnlineConnectionView() {
        if (noConnectionContainer == null || noConnectionText == null) return;
        FontContainer.setFont(App.latoBold, noConnectionText);
        noConnectionText.setText(App.data.getTranslation().connectionBack);
        noConnectionContainer.setBackgroundResource(R.drawable.transition_going_online_color);
        TransitionDrawable header = (TransitionDrawable) noConnectionContainer.getBackground();
        header.startTransition(300);
        // The fade waits 1500 ms and then runs for 800 ms, so the restored message stays visible
        // for about 1.5 s and is gone after about 2.3 s.
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        animation.setDuration(800);
        animation.setStartOffset(1500);
        animation.setAnimationListener(goingOnlineAnimationListener);
        noConnectionContainer.startAnimation(animation);
    }

    /**
     * Hides the banner when the fade ends. Without fillAfter, a finished fade_out returns the view
     * to full opacity, so setting it GONE keeps it from reappearing.
     */
    private Animation.AnimationListener goingOnlineAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            hideNoConnectionView();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


}
