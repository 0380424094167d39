// Stand-in for android-gif-drawable's GifDrawable, whose decoder is native: it decodes the GIF's first
// frame with the platform's BitmapFactory and draws it; start/stop only track the running state.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * setSpeed ignores its factor in this stub, unlike android-gif-drawable, where it changes how fast
 * the GIF plays.
 */
public class GifDrawable extends Drawable implements Animatable {
	private final Bitmap frame;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private boolean running;

	public GifDrawable(AssetManager assets, String assetName) throws IOException {
		try (InputStream in = assets.open(assetName)) {
			frame = BitmapFactory.decodeStream(in);
		}
		if (frame == null)
			throw new IOException("not a GIF: " + assetName);
	}

	public void setSpeed(float factor) {
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(frame, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return frame.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return frame.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
