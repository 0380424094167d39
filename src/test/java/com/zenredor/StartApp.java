package com.zenredor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.LoginRoutes;
import backend.Store;

import com.google.gson.Gson;
import com.zenredor.activities.NoConnectionActivity;
import com.zenredor.util.retrofit.models.UserLogged;

/**
 * The README's start command: starts the backend stand-in and the app from the manifest's launcher
 * intent, follows the screens it opens, and prints each one (class and visible texts) and writes a PNG
 * of it to target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	/**
	 * Options: -Dstart.config=loginSettings.login_version=1,ssoSettings.sso=1 changes the stand-in's config;
	 * -Dstart.whitelabel=true starts it as a white-label build; -Dstart.offline=true starts with the
	 * stand-in stopped, and starts it again before pressing the no-connection screen's retry;
	 * -Dstart.user=1 starts signed in as that user of the stand-in (a session kept from an earlier login).
	 */
	@Test
	public void start() throws Exception {
		for (String setting : System.getProperty("start.config", "").split(",")) {
			if (setting.isEmpty())
				continue;
			String[] keyValue = setting.split("=", 2), path = keyValue[0].split("\\.", 2);
			Store.get().config.getAsJsonObject(path[0]).addProperty(path[1], keyValue[1]);
		}
		String user = System.getProperty("start.user");
		if (user != null) {
			App.getInstance().setUser(new Gson().fromJson(LoginRoutes.signedIn(Store.get().users.get(Integer.parseInt(user))), UserLogged.class));
		}
		boolean whiteLabel = Boolean.getBoolean("start.whitelabel"), offline = Boolean.getBoolean("start.offline");
		if (whiteLabel)
			RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new WhiteLabelBuild(true));
		int port = Integer.parseInt(backend.baseUrl().replaceAll(".*:", ""));
		if (offline)
			backend.stop();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("backend stand-in at " + backend.baseUrl() + (offline ? " (stopped)" : ""));
		Activity screen = launch(launch), previous = null;
		for (int n = 1; screen != null && n <= 10; n++) {
			Activity current = screen;
			Intent next = null;
			try {
				next = awaitStarted(current);
			} catch (AssertionError timedOut) {
				// the screen stays: show it and stop, unless it is the no-connection screen
			}
			show(n, current);
			if (current instanceof NoConnectionActivity && offline) {
				backend = BackendServer.start(port);
				System.out.println("backend stand-in started again; pressing retry");
				current.findViewById(R.id.try_again_button).performClick();
				Shadows.shadowOf(previous).receiveResult(current.getIntent(), Shadows.shadowOf(current).getResultCode(), null);
				screen = previous;
				offline = false;
				continue;
			}
			previous = current;
			screen = next == null ? null : launch(next);
		}
	}

	private static void show(int n, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		System.out.println("screen " + n + ": " + activity.getClass().getName() + " " + texts);
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  written " + png);
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
