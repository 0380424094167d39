/*
 * Pairs an icon key with its image as base64 text and decodes that text into a Bitmap on request.
 */
package io.pellatro.mapwizesdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

public class PellatroIcon {
    private String iconKey;
    private String iconBase64;

    PellatroIcon(String iconKey, String iconBase64) {
        this.iconKey = iconKey;
        this.iconBase64 = iconBase64;
    }

    /**
     *
     * @return a Bitmap image of the icon or <code>null</code> if this icon does not have an actual image
     */
    @Nullable
    public Bitmap getBitmap() {
        if (iconBase64 == null) {
            return null;
        }
        // Everything up to and including "base64," is dropped, so a data URI such as
        // data:image/png;base64,<data> decodes as well as plain base64; without the marker the
        // whole string is used.
        int base64MarkerIndex = iconBase64.indexOf("base64,");
        String encoded = base64MarkerIndex >= 0 ? iconBase64.substring(base64MarkerIndex + "base64,".length()) : iconBase64;
        byte[] imageAsBytes = Base64.decode(encoded, Base64.DEFAULT);
        // Bytes that do not form a decodable image give null from BitmapFactory.
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    public String getIconBase64() {
        return iconBase64;
    }

    public String getIconKey() {
        return iconKey;
    }
}
