package com.zenredor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** Writes the bitmap to a file of that name in the cache dir (PNG for ".png", else JPEG); null on failure. */
	public static File decodeFileFromBitmap(Context context, Bitmap bitmap, String fileName) {
		File file = new File(context.getCacheDir(), fileName);
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 90, out);
			return file;
		} catch (IOException e) {
			Log.e("ImageUtils", "Writing " + fileName + " failed", e);
			return null;
		}
	}
}
