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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the backend stand-in and the app from the manifest's launcher
 * intent, follows the screens it opens, and prints each one (class and visible texts) and writes a PNG
 * of it to target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("backend stand-in at " + backend.baseUrl());
		Activity screen = launch(launch);
		for (int n = 1; screen != null && n <= 10; n++) {
			Activity current = screen;
			Intent[] next = new Intent[1];
			try {
				await(() -> (next[0] = started(current)) != null);
			} catch (AssertionError timedOut) {
				// the screen stays: show it and stop
			}
			show(n, current);
			screen = next[0] == null ? null : launch(next[0]);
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
