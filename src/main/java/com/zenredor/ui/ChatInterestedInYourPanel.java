/*
 * Shows a prompt inviting the user to connect with another user, with skip and handshake buttons.
 * setUser must run first: it fills in the texts and stores the user whose id the clicks send to
 * SwipesEndpoint. A click replaces the buttons with a progress bar. Then showSkipped,
 * showConnected or showCallFailed shows the outcome, and the first two slide the panel away after
 * a pause. A global layout listener keeps the panel's height current so the slide moves it up by
 * exactly that height.
 */
package com.zenredor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.networking.SwipesEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.models.User;

public class ChatInterestedInYourPanel extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    @Bind(R.id.connect_title)
    TextView title;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.button_skip)
    TextView buttonSkip;
    @Bind(R.id.button_handshake)
    TextView buttonHandshake;
    @Bind(R.id.status_text)
    TextView statusText;
    @Bind(R.id.progress)
    ProgressBar progress;
    @Bind(R.id.buttons_container)
    ViewGroup buttonsContainer;

    private User user;
    private int measuredHeight;

    public ChatInterestedInYourPanel(Context context) {
        super(context);
        init(context);
    }

    public ChatInterestedInYourPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated without a parent and then added, so its root becomes the single
        // child of this frame. bind needs it in place to find the ids.
        View child = inflate(context, R.layout.layout_chat_interested_in_you, null);
        addView(child);
        ButterKnife.bind(this);

        FontContainer.setFont(App.latoBold, buttonSkip, buttonHandshake, statusText);
        FontContainer.setFont(App.latoRegular, title, description);

        buttonSkip.setText(App.data.getTranslation().chatInterestedSkip);
        buttonHandshake.setText(App.data.getTranslation().chatInterestedHandshake);

        statusText.setBackgroundColor(Properties.getInstance().getGlobalColor());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener stays while attached, so the stored height follows every later layout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    public void setUser(User user) {
        this.user = user;
        // Every "<user_name>" placeholder in the translated strings is replaced with the first
        // name, not just the first occurrence.
        title.setText(App.data.getTranslation().chatInterestedTitle.replace("<user_name>", user.getFirstName()));
        description.setText(App.data.getTranslation().chatInterestedDescription.replace("<user_name>", user.getFirstName()));
    }

    @OnClick(R.id.button_skip)
    public void onSkipClick() {
        // Clicks before setUser do nothing, because there is no id to send.
        if (user == null) {
            return;
        }

        // Hiding the buttons while the request runs stops a second choice from being sent;
        // showCallFailed brings them back.
        progress.setVisibility(VISIBLE);
        buttonsContainer.setVisibility(GONE);

        SwipesEndpoint.swipeSkipped(user.getId());
    }

    @OnClick(R.id.button_handshake)
    public void onHandshakeClick() {
        if (user == null) {
            return;
        }

        progress.setVisibility(VISIBLE);
        buttonsContainer.setVisibility(GONE);

        SwipesEndpoint.swipeInterested(user.getId());
    }

    public void showSkipped() {
        progress.setVisibility(GONE);
        buttonsContainer.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);
        statusText.setText(App.data.getTranslation().connectionStatusSkipped);
        // After 1.5 seconds the whole panel slides away, with the status text still showing.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                hideAnimated();
            }
        }, 1500);
    }

    public void showConnected() {
        progress.setVisibility(GONE);
        // Like showSkipped, this keeps the buttons hidden while the status text shows.
        buttonsContainer.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);
        statusText.setText(App.data.getTranslation().connectionStatusConnected);
        postDelayed(new Runnable() {

            @Override
            public void run() {
                hideAnimated();
            }
        }, 1500);
    }

    public void showCallFailed() {
        // Restores the buttons so the user can choose again; the status text is left as it was.
        progress.setVisibility(GONE);
        buttonsContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onGlobalLayout() {
        // Records the height after each layout so hideAnimated has a value; it stays 0 until the
        // first layout pass.
        measuredHeight = getMeasuredHeight();
    }

    public void hideAnimated() {
        // Slides up by the stored height over 500 ms; for example, a 240-pixel panel ends at
        // translationY -240. With a stored height of 0 the panel does not move.
        animate().translationY(-measuredHeight).setDuration(500).start();
    }
}
