// Stands in for the image crop library's screen (com.yalantis.ucrop): cuts the largest centred part of
// the input image that has the requested aspect ratio, scales it down to fit the maximum size and writes
// it to the output URI as JPEG.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT);
		Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
		int[] max = getIntent().getIntArrayExtra(UCrop.EXTRA_MAX_SIZE);
		float[] aspect = getIntent().getFloatArrayExtra(UCrop.EXTRA_ASPECT_RATIO);
		try (InputStream in = getContentResolver().openInputStream(input)) {
			Bitmap source = BitmapFactory.decodeStream(in);
			if (source == null)
				throw new IllegalArgumentException("Not an image: " + input);
			int w = source.getWidth(), h = source.getHeight();
			if (aspect != null && aspect[0] > 0 && aspect[1] > 0) {
				float ratio = aspect[0] / aspect[1];
				if (w > h * ratio) w = Math.round(h * ratio);
				else h = Math.round(w / ratio);
			}
			Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
			float scale = max == null ? 1 : Math.min(1f, Math.min(max[0] / (float) w, max[1] / (float) h));
			if (scale < 1)
				cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
			try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
		} catch (Exception e) {
			setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
		}
		finish();
	}
}
