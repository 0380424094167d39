/*
 * Collects colouring, sizing and small view helpers. Tint helpers come in pairs: one takes a
 * colour, and a Global variant passes the event colour read from Properties on each call, so a
 * later colour change reaches views tinted afterwards. The screen width is cached in a static
 * field once an activity reports it, with the system display width as fallback. Null views and
 * drawables are ignored by the helpers that check for them.
 */
package com.zenredor.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.userfeed.UserfeedItem;

/**
 * Tinting with the event's global colour (Properties) or a given colour, sizes, and small view helpers.
 */
public class UIUtils {

	/**
	 * Zero until updateScreenWidth runs, and getScreenWidth falls back to the system metrics
	 * meanwhile.
	 */
	private static int screenWidth;

	private static int global() {
		return Properties.getInstance().getGlobalColor();
	}

	public static int dpToPx(int dp) {
		// Uses the system density rather than an activity's: 8 dp at density 2.75 is 22 px after
		// rounding.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static Spanned fromHtml(String html) {
		// Null becomes an empty string, so callers can pass missing text directly.
		return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
	}

	public static void updateScreenWidth(Activity activity) {
		if (activity == null) return;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	public static int getScreenWidth() {
		return screenWidth > 0 ? screenWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/** Mixes the colour with white; amount 0 keeps it, 1 gives white. */
	public static int lighten(int color, double amount) {
		return Color.argb(Color.alpha(color), mix(Color.red(color), amount), mix(Color.green(color), amount), mix(Color.blue(color), amount));
	}

	private static int mix(int channel, double amount) {
		// Moves the channel toward 255 by the fraction: channel 100 at amount .5 gives 100 + 155 ×
		// .5 = 177.5, rounded to 178.
		return (int) Math.round(channel + (255 - channel) * amount);
	}

	public static int getTrackColor(EventProgramItem item) {
		return App.data.getTrackColor(item.getSessionTrackName());
	}

	public static int getTrackColor(UserfeedItem item) {
		try {
			// A block colour Color.parseColor cannot read throws IllegalArgumentException and,
			// like an empty one, falls back to the global colour.
			if (!TextUtils.isEmpty(item.getBlockColor())) return Color.parseColor(item.getBlockColor());
		} catch (IllegalArgumentException ignored) {
		}
		return global();
	}

	public static ColorStateList getGlobalColorTintList() {
		return ColorStateList.valueOf(global());
	}

	/** White on a selected or pressed (filled) button, the global colour otherwise. */
	public static ColorStateList getTextGlobalColorList() {
		// The first matching state set wins, so the empty set must stay last to catch every other
		// state.
		return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}},
				new int[]{Color.WHITE, Color.WHITE, global()});
	}

	/** The global colour when enabled, grey when disabled. */
	public static ColorStateList getTextGlobalToGreyColorList() {
		// A negative attribute matches when that state is absent, so disabled views take grey.
		return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{Color.GRAY, global()});
	}

	public static void setDrawableTint(Drawable drawable, int color) {
		// mutate gives this drawable its own state, so the filter does not reach other drawables
		// sharing it; SRC_IN keeps the shape's alpha and replaces its colour.
		if (drawable != null) drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	public static void setDrawableGlobalTint(Drawable drawable) {
		setDrawableTint(drawable, global());
	}

	/** Tints the view's background with the global colour, lightened when lighter is set. */
	public static void setDrawableGlobalTint(View view, boolean lighter) {
		// Lightening by half turns a channel of 0 into 128.
		if (view != null) setDrawableTint(view.getBackground(), lighter ? lighten(global(), .5d) : global());
	}

	public static void setDrawableGlobalTint(ImageView view) {
		if (view != null) setDrawableGlobalTint(view.getDrawable());
	}

	public static void setDrawableGlobalTint(TextView view) {
		setDrawableGlobalTint(view, false);
	}

	public static void setBackgroundDrawableTint(View view, int color) {
		if (view == null) return;
		// A view without a background gets a plain colour one, since a tint list needs a drawable
		// to act on.
		if (view.getBackground() == null) view.setBackground(new ColorDrawable(color));
		else view.setBackgroundTintList(ColorStateList.valueOf(color));
	}

	public static void setBackgroundDrawableGlobalTint(View view) {
		setBackgroundDrawableTint(view, global());
	}

	/** The global colour, lightened, as a soft background behind global-coloured buttons. */
	public static void setBackgroundDrawableSpecialGlobalTint(View view) {
		setBackgroundDrawableTint(view, lighten(global(), .85d));
	}

	public static void setCompoundDrawablesGlobalTint(TextView view) {
		if (view == null) return;
		// Both relative (start/end) and absolute (left/right) compound drawables are tinted; empty
		// slots are skipped by setDrawableTint.
		for (Drawable drawable : view.getCompoundDrawablesRelative()) setDrawableGlobalTint(drawable);
		for (Drawable drawable : view.getCompoundDrawables()) setDrawableGlobalTint(drawable);
	}

	public static void setImageTint(ImageView view, int color) {
		if (view != null) view.setImageTintList(ColorStateList.valueOf(color));
	}

	public static void setImageGlobalTint(ImageView view) {
		setImageTint(view, global());
	}

	public static void removeImageTint(ImageView view) {
		if (view == null) return;
		// Clears the tint list and the colour filter, undoing either way of tinting.
		view.setImageTintList(null);
		view.clearColorFilter();
	}

	public static void setCheckboxTint(CheckBox checkBox, int color) {
		if (checkBox != null) checkBox.setButtonTintList(ColorStateList.valueOf(color));
	}

	public static void setCheckboxGlobalTint(CheckBox checkBox) {
		setCheckboxTint(checkBox, global());
	}

	/** Colours the scroll edge glow. */
	public static void setListTint(ScrollView scrollView, int color) {
		if (scrollView != null) scrollView.setEdgeEffectColor(color);
	}

	public static void setListGlobalTint(ScrollView scrollView) {
		setListTint(scrollView, global());
	}

	public static void setProgressBackgroundGlobalTintAPI21(ProgressBar progressBar, int color) {
		if (progressBar == null) return;
		progressBar.setProgressTintList(ColorStateList.valueOf(color));
		// The track behind the progress takes the global colour lightened by .7, whatever colour
		// is passed for the progress itself.
		progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(lighten(global(), .7d)));
	}

	public static void loadCommunityIcon(ImageView view, Container container) {
		App.loadImage(view, container == null ? null : container.getPictureUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
	}

	/** Shows the text in a dismissable balloon under the anchor, widthRatio of the screen wide. */
	public static void showBalloonPopup(String text, View anchor, Context context, float widthRatio) {
		if (anchor == null || context == null || TextUtils.isEmpty(text)) return;
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		int padding = dpToPx(12);
		textView.setPadding(padding, padding, padding, padding);
		textView.setBackgroundColor(global());
		textView.setTypeface(App.latoRegular);
		// Width is a fraction of the screen: a ratio of .8 on a 1080 px screen gives 864 px; the
		// last argument makes the popup focusable.
		PopupWindow popup = new PopupWindow(textView, (int) (getScreenWidth() * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		// A tap inside closes the balloon; outside taps close it through setOutsideTouchable.
		textView.setOnClickListener(v -> popup.dismiss());
		popup.showAsDropDown(anchor, 0, 0, Gravity.END);
	}
}
