package com.zenredor.util.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RenderScript;

import com.zenredor.util.ImageController;
import com.squareup.picasso.Transformation;

/**
 * Picasso caches by key(), so all instances share results under "blur". Only the first transform
 * uses RenderScript; later ones take the plain blurBitmap path.
 */
public class BlurDarkenTransform implements Transformation {

    private RenderScript rs;

    /**
     * A null context leaves rs unset, so transform uses the plain path.
     */
    public BlurDarkenTransform(Context context) {
        if(context == null) {
            return;
        }
        this.rs = RenderScript.create(context);
    }

    public BlurDarkenTransform() {

    }

    @Override public synchronized Bitmap transform(Bitmap source) {
        Bitmap result = null;
        if(rs != null) {
            result = ImageController.blurBitmap(rs, source);
        }else {
            result = ImageController.blurBitmap(source);
        }
        // NOTE: If you reuse 'source' elsewhere you might need to remove
        // this recycle call.
        source.recycle();

        if (rs != null) {
            rs.destroy();
            // a destroyed context must not be used again
            rs = null;
        }

        return result;
    }

    @Override public String key() {
        return "blur";
    }
}
