// Stands in for the image crop library (com.yalantis.ucrop): the request goes to UCropActivity,
// whose result carries the output URI or the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * withOptions drops its Options and their colour setters do nothing in this stub, unlike uCrop,
 * which styles its crop screen with them.
 */
public class UCrop {

	public static final int REQUEST_CROP = 69;
	public static final int RESULT_ERROR = 96;
	static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
	static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";
	static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
	static final String EXTRA_MAX_SIZE = "com.yalantis.ucrop.MaxSize";
	static final String EXTRA_ASPECT_RATIO = "com.yalantis.ucrop.AspectRatio";

	private final Intent intent = new Intent();

	private UCrop(Uri source, Uri destination) {
		intent.putExtra(EXTRA_INPUT, source);
		intent.putExtra(EXTRA_OUTPUT, destination);
	}

	public static UCrop of(Uri source, Uri destination) {
		return new UCrop(source, destination);
	}

	public UCrop withAspectRatio(float x, float y) {
		intent.putExtra(EXTRA_ASPECT_RATIO, new float[]{x, y});
		return this;
	}

	public UCrop withMaxResultSize(int width, int height) {
		intent.putExtra(EXTRA_MAX_SIZE, new int[]{width, height});
		return this;
	}

	public UCrop withOptions(Options options) {
		return this;
	}

	public void start(Activity activity) {
		intent.setClass(activity, UCropActivity.class);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}

	public static class Options {
		public void setToolbarWidgetColor(int color) { }
		public void setActiveControlsWidgetColor(int color) { }
	}
}
