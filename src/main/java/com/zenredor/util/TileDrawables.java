/*
 * Maps an extension name to a drawable resource id and falls back to a placeholder for null or
 * unknown names. It keeps no state, and getInstance shares one lazily created instance.
 */
package com.zenredor.util;

import com.zenredor.R;

public class TileDrawables {

    private static TileDrawables mInstance = null;

    private TileDrawables() {
    }

    public static TileDrawables getInstance() {
        if (mInstance == null) {
            mInstance = new TileDrawables();
        }
        return mInstance;
    }

    /**
     * Matching is exact and case-sensitive: "extension_star" gives the star drawable, while
     * "Extension_Star" or "star" gives the placeholder.
     */
    public int getDrawableWithName(String extension) {
        // A switch on a null String throws NullPointerException, so null has to be handled before
        // it.
        if (extension == null) {
            return R.drawable.extension_placeholder;
        }
        switch (extension) {
            case "extension_schedule":
                return R.drawable.extension_schedule;
            case "extension_star":
                return R.drawable.extension_star;
            case "extension_attendee_list":
                return R.drawable.extension_attendee_list;
            case "extension_floor_plan":
                return R.drawable.extension_floor_plan;
            case "extension_location":
                return R.drawable.extension_location;
            case "extension_booth":
                return R.drawable.extension_booth;
            case "extension_partner":
                return R.drawable.extension_partner;
            case "extension_ask":
                return R.drawable.extension_ask;
            case "extension_speakers":
                return R.drawable.extension_speakers;
            case "extension_website":
                return R.drawable.extension_website;
            default:
                return R.drawable.extension_placeholder;
        }
    }
}
