/*
 * Makes blurred, darkened header backgrounds in one of two ways: a cheap downscale and upscale, or
 * a RenderScript blur at its largest radius. Both end in darken, which lays translucent black over
 * a mutable bitmap.
 */
package com.zenredor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs and darkens bitmaps (for header backgrounds). Always returns a new bitmap.
 */
public class ImageController {

	private static final int DARKEN = 0x66000000;

	/** Blur by scaling down and back up with filtering. */
	public static Bitmap blurBitmap(Bitmap source) {
		// One eighth of each side, at least 1: a 20×5 source scales to 2×1.
		int w = Math.max(1, source.getWidth() / 8), h = Math.max(1, source.getHeight() / 8);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
		if (small != result && small != source) small.recycle();
		if (result == source) result = source.copy(Bitmap.Config.ARGB_8888, true);
		return darken(result);
	}

	public static Bitmap blurBitmap(RenderScript rs, Bitmap source) {
		// The blur writes into a mutable ARGB_8888 copy, so the source is untouched; U8_4 matches
		// that four-byte pixel layout.
		Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
		Allocation in = Allocation.createFromBitmap(rs, result);
		Allocation out = Allocation.createTyped(rs, in.getType());
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		blur.setRadius(25f);
		blur.setInput(in);
		blur.forEach(out);
		out.copyTo(result);
		in.destroy();
		out.destroy();
		blur.destroy();
		return darken(result);
	}

	private static Bitmap darken(Bitmap bitmap) {
		// Drawing on a Canvas needs a mutable bitmap, so an immutable one is replaced by a mutable
		// copy and freed.
		if (!bitmap.isMutable()) {
			Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			bitmap.recycle();
			bitmap = copy;
		}
		new Canvas(bitmap).drawColor(DARKEN);
		return bitmap;
	}
}
