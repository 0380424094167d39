// Stands in for the image crop library's screen (com.yalantis.ucrop): cuts the centre square of the
// input image, scales it to the maximum size and writes it to the output URI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT);
		Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
		int[] max = getIntent().getIntArrayExtra(UCrop.EXTRA_MAX_SIZE);
		try (InputStream in = getContentResolver().openInputStream(input)) {
			Bitmap source = BitmapFactory.decodeStream(in);
			int side = Math.min(source.getWidth(), source.getHeight());
			Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
			if (max != null && side > max[0])
				square = Bitmap.createScaledBitmap(square, max[0], max[0], true);
			try (OutputStream out = getContentResolver().openOutputStream(output)) {
				square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
		} catch (Exception e) {
			setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
		}
		finish();
	}
}
