package com.zenredor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.zenredor.fragments.NotificationsListFragment;
import com.zenredor.fragments.ScheduleFragment;
import com.zenredor.fragments.UserfeedFragment;
import com.zenredor.menu.chat.list.ChatListFragment;
import com.zenredor.menu.more.MoreFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.UserLogged;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: one backend stand-in for the whole run, the app pointed at it, its state
 * fresh for each test, and a way to let the main looper and the network calls settle.
 */
public abstract class AppTest {
	protected static BackendServer backend;

	static {
		try {
			backend = BackendServer.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		pointAtBackend();
	}

	/** Each Robolectric sandbox (graphics mode, shadows) has its own backend; the app talks to this one. */
	private static void pointAtBackend() {
		System.setProperty("zenredor.api.url", backend.baseUrl() + "/1/");
		System.setProperty("zenredor.api.url.nonversioned", backend.baseUrl() + "/");
		System.setProperty("pellatro.server.url", backend.baseUrl() + "/map");
	}

	/** Each test is a fresh start of the app: the backend's state, and RetrofitApi built for this test's App. */
	@Before
	public void freshStart() throws Exception {
		pointAtBackend();
		Store.reset();
		Constructor<RetrofitApi> c = RetrofitApi.class.getDeclaredConstructor();
		c.setAccessible(true);
		Field instance = RetrofitApi.class.getDeclaredField("ourInstance");
		instance.setAccessible(true);
		instance.set(null, c.newInstance());
		reset(Properties.class, "instance");
		reset(EventBus.class, "defaultInstance");
		// No tab kept as a singleton by a main screen an earlier test left open, and no Click2Connect running.
		for (Class<?> tab : new Class<?>[] {SwipeFragment.class, UserfeedFragment.class, ChatListFragment.class, ScheduleFragment.class, NotificationsListFragment.class, MoreFragment.class})
			reset(tab, "instance");
		reset(MainFragmentActivity.class, "click2Connect");
	}

	/**
	 * The test's calls finish and their callbacks run before the next test starts, where they would
	 * reach screens of this one; and ButterKnife takes clicks again only once its posted re-enabling has run.
	 */
	@After
	public void settle() {
		awaitCalls();
	}

	/** Runs the main looper until the app's network calls, and those their callbacks start, have finished and called back. */
	public static void awaitCalls() {
		OkHttpClient client = (OkHttpClient) RetrofitApi.getInstance().getRetrofit().callFactory();
		for (int i = 0; i < 3; i++)
			await(() -> client.dispatcher().runningCallsCount() == 0);
	}

	/** Sets a class's static field (a singleton's instance) back to null. */
	protected static void reset(Class<?> type, String staticField) throws ReflectiveOperationException {
		Field f = type.getDeclaredField(staticField);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The stand-in ends every session: it forgets the tokens it issued, so their next call gets 401. */
	protected static void endSessions() throws ReflectiveOperationException {
		Field tokens = Store.class.getDeclaredField("tokens");
		tokens.setAccessible(true);
		((java.util.Map<?, ?>) tokens.get(Store.get())).clear();
	}

	/** A late 401 for a token the app has dropped: the call is refused, and the app shows nothing and starts nothing from the screen. */
	protected static void assertALate401EndsNothing(String token, Activity screen) throws IOException {
		int toasts = ShadowToast.shownToastCount();
		OkHttpClient client = (OkHttpClient) RetrofitApi.getInstance().getRetrofit().callFactory();
		assertEquals(401, client.newCall(new Request.Builder().url(backend.baseUrl() + "/1/users/me").header("X-Authorization", token).build()).execute().code());
		awaitCalls();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(started(screen));
	}

	/** Runs the main looper until the condition holds, while network calls finish on their threads. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets time pass on the main looper (card animations) until the condition holds; on a busy machine the calls it waits for get up to 30 s. */
	protected static void settle(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		for (int i = 0; (i < 200 || System.currentTimeMillis() < end) && !condition.getAsBoolean(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Taps the view as a finger does: once the screen has settled (a page slid in), scrolled into
	 * sight, a press and a release at its centre sent through its window's decor view, and what the
	 * tap posts run.
	 */
	public static void touch(View view) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = view.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888))); // a drawn frame ends a scroll
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		assertTrue("off the screen: " + view, x < root.getWidth() && y < root.getHeight() && x > 0 && y > 0);
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the given one started last, or null. */
	public static Intent started(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the activity has started another one, and returns its intent. */
	public static Intent awaitStarted(Activity activity) {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = started(activity)) != null);
		return next[0];
	}

	/** The screen the activity shows over its tabs in its main fragment container, or null. */
	protected static Fragment added(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
	}

	/** The texts of the visible TextViews in the view and its children, added to the list. */
	protected static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			into.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), into);
		return into;
	}

	/** The app's remote config (the config call with the app's key) merged into Properties, as the splash does it. */
	protected static void loadConfig() throws Exception {
		Properties.getInstance().mergeProperties(Properties.createProperties(RetrofitApi.getInstance().getApiInterface()
				.configCall(RuntimeEnvironment.getApplication().getString(R.string.app_authorization)).execute().body().data.getApplicationConfig()));
	}

	/** The user signed in with a token (current container 1, as a login leaves it) and the event the app has open, named Expo. */
	protected static void signIn(int userId, int containerId) {
		Gson gson = new Gson();
		App.getInstance().setUser(gson.fromJson("{\"id\":" + userId + ",\"currentContainerId\":1,\"accessToken\":\"" + Store.get().issueToken(userId) + "\"}", UserLogged.class));
		App.data.setContainer(gson.fromJson("{\"id\":" + containerId + ",\"name\":\"Expo\"}", Container.class));
	}

	/**
	 * Logs in from the app's start as a new user does (launcher, welcome, email, password), each screen
	 * opened by open, and returns the password screen once the login is sent.
	 */
	protected static Activity sendLogin(String email, String password, Function<Intent, Activity> open) {
		Application app = RuntimeEnvironment.getApplication();
		Activity welcome = open.apply(awaitStarted(open.apply(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))));
		welcome.findViewById(R.id.login_button).performClick();
		Activity emailScreen = open.apply(awaitStarted(welcome));
		((EditText) emailScreen.findViewById(R.id.email_edit)).setText(email);
		emailScreen.findViewById(R.id.toolbar_login_button).performClick();
		Activity passwordScreen = open.apply(awaitStarted(emailScreen));
		((EditText) passwordScreen.findViewById(R.id.password_edit)).setText(password);
		passwordScreen.findViewById(R.id.toolbar_login_button).performClick();
		return passwordScreen;
	}

	/**
	 * Logs in from the app's start (sendLogin), in a build with swiping on or off, and returns the main
	 * screen the login opens once its success has shown.
	 */
	protected static MainFragmentActivity logIn(String email, String password, boolean swipes) {
		Activity passwordScreen = sendLogin(email, password, AppTest::launch);
		awaitCalls();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Properties.getInstance().SWIPES_ENABLED = swipes;
		return launch(awaitStarted(passwordScreen));
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(type, intent);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A white-label build reads its flag from its resources in onCreate; the remote config keeps it. */
	public static class WhiteLabelBuild implements Application.ActivityLifecycleCallbacks {
		private final boolean whiteLabel;

		public WhiteLabelBuild(boolean whiteLabel) {
			this.whiteLabel = whiteLabel;
		}

		@Override
		public void onActivityPostCreated(Activity activity, Bundle state) {
			Properties.getInstance().IS_APP_WHITE_LABEL = whiteLabel;
		}

		public void onActivityCreated(Activity activity, Bundle state) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivityResumed(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		public void onActivityDestroyed(Activity activity) {}
	}
}
