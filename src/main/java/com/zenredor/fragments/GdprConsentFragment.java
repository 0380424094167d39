/*
 * Shows a data-consent screen that the back key cannot close, with translated texts whose HTML
 * links open in an in-app web view. initResources sets fonts and texts and sends the two HTML
 * texts through processAndSetText. onChecked recolors the confirm button from the toggle state.
 * startNetworking sends the toggle state to the server and posts an onboarding-complete event once
 * the call succeeds.
 */
package com.zenredor.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.onboarding.OnboardingCompleteEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.WebviewActivity;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.GdprConsentInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GdprConsentFragment extends BaseFragmentNew {
    /**
     * Cached by getInstance, so every call after the first returns this same object.
     */
    private static GdprConsentFragment instance;
    @Bind(R.id.toolbar_title) TextView title;
    @Bind(R.id.text) TextView text;
    @Bind(R.id.text_consent) TextView textConsent;
    @Bind(R.id.text_footer) TextView textFooter;
    @Bind(R.id.start_networking_button) Button startNetworkingButton;
    @Bind(R.id.toggle) ToggleButton toggle;
    @Bind(R.id.progress) ProgressBar progress;

    public static GdprConsentFragment getInstance() {
        if (instance == null) instance = new GdprConsentFragment();
        return instance;
    }

    @Override public int getLayoutResource() { return R.layout.fragment_gdpr_consent; }

    @Override public void initResources(View view) {
        FontContainer.setFont(App.latoBold, title, startNetworkingButton);
        FontContainer.setFont(App.latoRegular, text, textConsent, textFooter);

        title.setText(App.data.getTranslation().dataConsentFormTitle);
        textConsent.setText(App.data.getTranslation().dataConsentFormButtonDescription);
        startNetworkingButton.setText(App.data.getTranslation().gdprConsentConfirmationButton);

        processAndSetText(App.data.getTranslation().dataConsentFormAgreeDescription, textFooter);
        processAndSetText(App.data.getTranslation().dataConsentFormDescription, text);

        // The root view must be focusable and hold focus, or the key listener below never receives
        // back presses.
        parentView.setFocusableInTouchMode(true);
        parentView.requestFocus();
        // Swallow the back key so the consent screen can't be dismissed
        parentView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the back key's ACTION_DOWN. Every other key or action
                // returns false and keeps its default handling.
                return (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
    }

    /**
     * The order matters. The HTML must be set first so that its URLSpans exist; those are then
     * swapped for clickable spans. LinkMovementMethod is installed last because ClickableSpans
     * receive no taps without it.
     */
    private void processAndSetText(String rawString, TextView textView) {
        textView.setText(UIUtils.fromHtml(rawString));
        textView.setLinkTextColor(Properties.getInstance().getGlobalColor());
        removeUrlSpansAndAddClicks(textView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Launches WebviewActivity with the link target under "url" and the link's visible text under
     * "title".
     */
    private void openUrl(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        Intent i = new Intent(getActivity(), WebviewActivity.class);
        args.putString("title", title);
        i.putExtras(args);
        startActivity(i);
    }

    /**
     * When checked, the button gets the primary shape tinted with the global color, and the
     * toggle's current state drawable is tinted as well. When unchecked, the tint list is cleared
     * before the switch to the grey shape, so the earlier global tint does not recolor it.
     */
    @OnCheckedChanged(R.id.toggle) void onChecked(boolean isChecked) {
        if (isChecked) {
            startNetworkingButton.setBackgroundResource(R.drawable.shape_primary_cornered);
            UIUtils.setBackgroundDrawableGlobalTint(startNetworkingButton);
            StateListDrawable background = (StateListDrawable) toggle.getBackground();
            Drawable current = background.getCurrent();
            UIUtils.setDrawableGlobalTint(current);
        } else {
            startNetworkingButton.setBackgroundTintList(null);
            startNetworkingButton.setBackgroundResource(R.drawable.shape_greyish_purple_cornered);
        }
    }

    /**
     * The progress bar replaces the button while the request runs, so the button cannot be pressed
     * again. The consent value is toggle.isChecked() and is sent whether it is true or false. Both
     * callbacks restore the button. Only a successful HTTP response posts OnboardingCompleteEvent;
     * an unsuccessful status just brings the button back, and a transport failure goes to
     * showAndLogError.
     */
    @OnClick(R.id.start_networking_button) public void startNetworking() {
        progress.setVisibility(View.VISIBLE);
        startNetworkingButton.setVisibility(View.GONE);
        RetrofitApi.getInstance().getApiInterface()
                .putConsent(new GdprConsentInfo(toggle.isChecked()))
                .enqueue(new Callback<BaseModel>() {
                    @Override public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        progress.setVisibility(View.GONE);
                        startNetworkingButton.setVisibility(View.VISIBLE);
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(new OnboardingCompleteEvent());
                        }
                    }
                    @Override public void onFailure(Call<BaseModel> call, Throwable t) {
                        progress.setVisibility(View.GONE);
                        startNetworkingButton.setVisibility(View.VISIBLE);
                        showAndLogError(t);
                    }
                });
    }

    @Override public void setFragment() { }

    /**
     * Each URLSpan from the HTML is replaced over the same range by a ForegroundColorSpan in the
     * global color plus a ClickableSpan whose empty updateDrawState leaves the paint untouched, so
     * no default link underline is drawn. For example, "Read <a href="u">privacy</a>" gives a span
     * over "privacy" (5 to 12) whose click calls openUrl(u, "privacy").
     */
    private void removeUrlSpansAndAddClicks(TextView textView) {
        // The text is copied into a SpannableString so that spans can be removed and added; the
        // result is set back on the view at the end.
        Spannable spannable = new SpannableString(textView.getText());
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            final int start = spannable.getSpanStart(span);
            final int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ForegroundColorSpan(Properties.getInstance().getGlobalColor()), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override public void updateDrawState(TextPaint ds) { }
                @Override public void onClick(View widget) { openUrl(span.getURL(), spannable.subSequence(start, end).toString()); }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
