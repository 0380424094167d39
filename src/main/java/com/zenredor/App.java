/*
 * Holds process-wide state and the static helpers that screens call. onCreate runs first. It
 * restores AppData from shared preferences, then puts the signed-in user back from its own
 * preference entry, loads three fonts and creates the Picasso instance, so the static fields are
 * ready before any screen reads them. setUser and clearToken change the session on the main thread
 * and persist it. saveDataAsync writes the non-transient part of data on a background thread. Each
 * image load goes through one path that sizes, shapes and optionally adds a placeholder to the
 * request before Picasso fills the view.
 */
package com.zenredor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.microblink.MicroblinkSDK;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zenredor.util.Properties;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.models.UserLogged;

import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The application: owns the in-memory state (data), the signed-in user (kept in shared prefs as
 * JSON so it survives restarts), the Lato fonts and the image loader.
 */
public class App extends Application {

	public static final String TAG = "App";
	private static final String PREFS_NAME = "grip_prefs";
	private static final String PREF_USER = "USER";
	private static final String PREF_DATA = "APP_DATA";

	/**
	 * NONE means no resize; the other values map to fixed dp sizes in sizePx.
	 */
	public enum IMAGE_SIZE { NONE, SMALL, MEDIUM, LARGE, EXTRA_LARGE }
	public enum IMAGE_TRANSFORM_TYPE { NONE, CIRCLE, ROUND_CORNERS }

	/**
	 * Set in onCreate and read by getInstance, getCurrentUserId and sizePx; it is null before
	 * onCreate runs.
	 */
	private static App instance;
	/**
	 * Replaced by a new object on sign-out, so code should read App.data when it needs it rather
	 * than keep its own reference, which would still point at the old session's lists.
	 */
	public static AppData data;
	public static boolean DEBUG = false;
	public static Typeface latoBold, latoRegular, latoitalic;
	public static Picasso picasso;
	public static int FLING_VIEW_HEIGHT, FLING_VIEW_WIDTH;

	public int firstCommunityToOpen = -1;
	public UserLogged tempUser;
	private final Gson gson = new Gson();

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Data is restored before the user because the user is put into it. AppData keeps the user
		// in a transient field, so the user is stored under its own preference entry instead.
		data = loadData();
		String userJson = getSharedPrefs().getString(PREF_USER, null);
		if (userJson != null) data.setUser(gson.fromJson(userJson, UserLogged.class));
		latoBold = loadFont("fonts/Lato-Bold.ttf");
		latoRegular = loadFont("fonts/Lato-Regular.ttf");
		latoitalic = loadFont("fonts/Lato-Italic.ttf");
		picasso = Picasso.with(this);
	}

	/**
	 * Falls back to the default typeface when the asset cannot be read, so the static font fields
	 * are never null after onCreate.
	 */
	private Typeface loadFont(String path) {
		try {
			return Typeface.createFromAsset(getAssets(), path);
		} catch (RuntimeException e) {
			Log.w(TAG, "Font missing: " + path);
			return Typeface.DEFAULT;
		}
	}

	/**
	 * Returns a fresh AppData when nothing is stored, when Gson cannot parse the stored JSON or
	 * when parsing yields null, so onCreate always has an object to put the user into.
	 */
	private AppData loadData() {
		String json = getSharedPrefs().getString(PREF_DATA, null);
		try {
			if (json != null) {
				AppData loaded = gson.fromJson(json, AppData.class);
				if (loaded != null) return loaded;
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Stored data unreadable", e);
		}
		return new AppData();
	}

	public SharedPreferences getSharedPrefs() {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Writes the persistent part of data to the prefs off the calling thread. */
	public void saveDataAsync() {
		// Only the reference is captured, and the object is serialized later on the new thread. A
		// sign-out that replaces data in the meantime does not change which object gets written.
		final AppData snapshot = data;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// apply() queues the disk write in the background and returns at once.
					getSharedPrefs().edit().putString(PREF_DATA, gson.toJson(snapshot)).apply();
				} catch (RuntimeException e) {
					// changed while being written (e.g. a list refreshed meanwhile): the next save catches up
					Log.w(TAG, "Data not saved", e);
				}
			}
		}).start();
	}

	public UserLogged getTempUser() {
		return tempUser;
	}

	/** The signed-in user. (Not getUser(): Context already has one.) */
	public UserLogged getSignedInUser() {
		// Null-checked because data is only set once onCreate has run.
		return data == null ? null : data.getUser();
	}

	public boolean hasUser() {
		return getSignedInUser() != null;
	}

	/**
	 * Stores the signed-in user (null signs out) in data and in the prefs, with its hosted-buyer info.
	 * Signing out starts data anew, keeping only the translations, and stops Click2Connect.
	 */
	public void setUser(UserLogged user) {
		// On sign-out, data is replaced before setUser and setHostedBuyerInfo run below. Both null
		// writes therefore land on the fresh object, and the saved snapshot holds only the
		// carried-over translation.
		if (user == null) {
			Translation translation = data.getTranslation();
			data = new AppData();
			data.setTranslation(translation);
			saveDataAsync();
			MainFragmentActivity.stopClick2Connect();
		}
		data.setUser(user);
		data.setHostedBuyerInfo(user == null ? null : user.getHostedBuyerInfo());
		SharedPreferences.Editor editor = getSharedPrefs().edit();
		// Removing the entry stops onCreate from restoring a user after a restart.
		if (user == null) editor.remove(PREF_USER);
		else editor.putString(PREF_USER, gson.toJson(user));
		editor.apply();
	}

	/**
	 * Drops the stored access token, the user holding it and the user logging in. Screens read data
	 * on the main thread, so a call that ends the session on another thread has it started anew there,
	 * and waits for that.
	 */
	public void clearToken() {
		getSharedPrefs().edit().remove("ACCESS_TOKEN").apply();
		tempUser = null;
		// setUser has to run on the main thread. When the caller is already there it runs
		// directly, because posting to the main looper and then waiting would block the very
		// thread that must run the task.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			setUser(null);
			return;
		}
		// The FutureTask wraps the runnable with a null result, so get() serves only to wait until
		// the main thread has finished setUser.
		FutureTask<Void> signOut = new FutureTask<>(() -> setUser(null), null);
		new Handler(Looper.getMainLooper()).post(signOut);
		try {
			signOut.get();
		} catch (InterruptedException | ExecutionException e) {
			// An interrupt while waiting, or an exception thrown inside setUser, is rethrown
			// unchecked; the sign-out may not have finished in that case.
			throw new RuntimeException(e);
		}
	}

	public static int getCurrentUserId() {
		UserLogged user = instance == null ? null : instance.getSignedInUser();
		// 0 means no user, both before onCreate and after sign-out.
		return user == null ? 0 : (int) user.getId();
	}

	public static String getCurrentUserIdString() {
		return String.valueOf(getCurrentUserId());
	}

	/**
	 * Compares offsets at this moment only, so two zones that share an offset now count as the
	 * same. A null or empty zone counts as local.
	 */
	public static boolean isSameTimezoneAsLocal(String tz) {
		if (TextUtils.isEmpty(tz)) return true;
		long now = System.currentTimeMillis();
		return TimeZone.getTimeZone(tz).getOffset(now) == TimeZone.getDefault().getOffset(now);
	}

	/** Virtual and hybrid events have attendees in many zones, so their times show in the device zone. */
	public static boolean shouldShowMeetingTimeInLocalTimezone() {
		// Returns false until a container is set; the format comparison ignores case.
		if (data == null || data.getContainer() == null) return false;
		String format = data.getContainer().getEventFormat();
		return "virtual".equalsIgnoreCase(format) || "hybrid".equalsIgnoreCase(format);
	}

	public void initPDF417ifNeeded() {
		String key = Properties.getInstance().getScannerPdf417ApiKey();
		// Without a configured key no scanner licence is set, and a refused key is logged rather
		// than thrown.
		if (TextUtils.isEmpty(key)) return;
		try {
			MicroblinkSDK.setLicenseKey(key, this);
		} catch (MicroblinkSDK.InvalidLicenceKeyException e) {
			Log.e(TAG, "Scanner licence refused: " + e.getMessage());
		}
	}

	// region images

	private static int sizePx(IMAGE_SIZE size) {
		// Converts dp to pixels by screen density and truncates the result. At density 2.0, MEDIUM
		// gives 192 px and LARGE gives 640 px. NONE gives 0, which into treats as no resize.
		float density = instance.getResources().getDisplayMetrics().density;
		switch (size) {
			case SMALL: return (int) (48 * density);
			case MEDIUM: return (int) (96 * density);
			case LARGE: return (int) (320 * density);
			case EXTRA_LARGE: return (int) (720 * density);
			default: return 0;
		}
	}

	private static void into(ImageView view, RequestCreator request, IMAGE_SIZE size, IMAGE_TRANSFORM_TYPE transform, boolean placeholder, boolean centerInside) {
		int px = size == null ? 0 : sizePx(size);
		if (px > 0) {
			// centerInside fits the image inside a px-by-px square. Otherwise a height of 0 lets
			// Picasso keep the aspect ratio at width px. onlyScaleDown leaves smaller images at
			// their own size.
			if (centerInside) request.resize(px, px).centerInside().onlyScaleDown();
			else request.resize(px, 0).onlyScaleDown();
		}
		// Each request gets a new RoundTransform; its key() lets Picasso cache circle and rounded
		// results separately.
		if (transform == IMAGE_TRANSFORM_TYPE.CIRCLE) request.transform(new RoundTransform(true));
		else if (transform == IMAGE_TRANSFORM_TYPE.ROUND_CORNERS) request.transform(new RoundTransform(false));
		// The same drawable shows while loading and on failure.
		if (placeholder) request.placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder);
		request.into(view);
	}

	/**
	 * Handles a null or empty url without Picasso. Cancelling any pending request stops an earlier
	 * load from landing in a reused view later. Returns true when the caller should stop; without
	 * a placeholder, the view keeps whatever it already showed.
	 */
	private static boolean showPlaceholderOnly(ImageView view, String url, boolean placeholder) {
		if (!TextUtils.isEmpty(url)) return false;
		picasso.cancelRequest(view);
		if (placeholder) view.setImageResource(R.drawable.image_placeholder);
		return true;
	}

	public static void loadImage(ImageView view, String url, IMAGE_SIZE size, IMAGE_TRANSFORM_TYPE transform, boolean placeholder) {
		if (view == null || showPlaceholderOnly(view, url, placeholder)) return;
		into(view, picasso.load(url), size, transform, placeholder, false);
	}

	public static void loadImageCenterInside(ImageView view, String url, IMAGE_SIZE size, IMAGE_TRANSFORM_TYPE transform, boolean placeholder) {
		if (view == null || showPlaceholderOnly(view, url, placeholder)) return;
		into(view, picasso.load(url), size, transform, placeholder, true);
	}

	/** Loads a local image; skipCache re-reads a file that was rewritten under the same uri. */
	public static void loadImage(ImageView view, Uri uri, IMAGE_SIZE size, IMAGE_TRANSFORM_TYPE transform, boolean placeholder, boolean skipCache) {
		if (view == null || uri == null) return;
		RequestCreator request = picasso.load(uri);
		// NO_CACHE skips reading the memory cache and NO_STORE keeps the result out of it, so a
		// rewritten file is decoded again.
		if (skipCache) request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
		into(view, request, size, transform, placeholder, false);
	}

	public static void loadImage(ImageView view, int drawableRes, IMAGE_TRANSFORM_TYPE transform, boolean placeholder) {
		// Resource id 0 is never valid, so it is ignored just like a null view.
		if (view == null || drawableRes == 0) return;
		into(view, picasso.load(drawableRes), IMAGE_SIZE.NONE, transform, placeholder, false);
	}

	/** Crops to a circle, or rounds the corners. */
	static class RoundTransform implements Transformation {
		private final boolean circle;

		RoundTransform(boolean circle) {
			this.circle = circle;
		}

		@Override
		public Bitmap transform(Bitmap source) {
			// For a circle, the source is first cropped to a centred square: a 300 by 200 image
			// gives side 200, with the crop starting at x 50. The radius is then half the side, or
			// for rounded corners a tenth of the shorter side, which is 20 px for that same image.
			int w = source.getWidth(), h = source.getHeight();
			Bitmap src = source;
			if (circle) {
				int side = Math.min(w, h);
				src = Bitmap.createBitmap(source, (w - side) / 2, (h - side) / 2, side, side);
				w = h = side;
			}
			Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			float r = circle ? w / 2f : Math.min(w, h) / 10f;
			new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
			// Picasso expects a transformation that returns a new bitmap to recycle its input. The
			// intermediate crop is recycled too, but only when it is a separate bitmap.
			if (src != source) src.recycle();
			source.recycle();
			return out;
		}

		@Override
		public String key() {
			return circle ? "circle" : "round_corners";
		}
	}

	// endregion
}
