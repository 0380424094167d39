/*
 * Holds the optional appearance settings of a marker: icon name, scale and anchor, plus title
 * text, color, anchor, offset and font size. Only code inside the package can call the
 * constructor, so callers get instances from the nested Builder, whose build() passes its current
 * values straight through. Each field is read-only once built, apart from the contents of the
 * title offset array. A field left unset stays null, except the icon name, which the builder
 * presets.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.Nullable;

/**
 * A MarkerOptions object is used to change the default aspect of a Marker when added to the map.
 *
 */
public class MarkerOptions {

    /**
     * Anchor names expected for iconAnchor and titleAnchor. The builder stores any string it is
     * given, so these are the expected values rather than a checked set.
     */
    public static final String ANCHOR_CENTER = "center";
    public static final String ANCHOR_TOP = "top";
    public static final String ANCHOR_BOTTOM = "bottom";
    public static final String ANCHOR_LEFT = "left";
    public static final String ANCHOR_RIGHT = "right";
    public static final String ANCHOR_TOP_LEFT = "top-left";
    public static final String ANCHOR_TOP_RIGHT = "top-right";
    public static final String ANCHOR_BOTTOM_LEFT = "bottom-left";
    public static final String ANCHOR_BOTTOM_RIGHT = "bottom-right";

    @Nullable
    private final String iconName;

    @Nullable
    private final String title;

    @Nullable
    private final Float iconScale;

    @Nullable
    private final String titleColor;

    @Nullable
    private final String titleAnchor;

    @Nullable
    private final String iconAnchor;

    /**
     * Stored and later returned as the same array that was passed in, so a caller that changes
     * that array afterwards also changes this object.
     */
    @Nullable
    private final Float[] titleOffset;

    @Nullable
    private final Float titleFontSize;

    MarkerOptions(@Nullable String iconName,
                  @Nullable String title,
                  @Nullable Float iconScale,
                  @Nullable String titleColor,
                  @Nullable String titleAnchor,
                  @Nullable String iconAnchor,
                  @Nullable Float[] titleOffset,
                  @Nullable Float titleFontSize) {
        this.iconName = iconName;
        this.title = title;
        this.iconScale = iconScale;
        this.titleColor = titleColor;
        this.titleAnchor = titleAnchor;
        this.iconAnchor = iconAnchor;
        this.titleOffset = titleOffset;
        this.titleFontSize = titleFontSize;
    }

    /**
     * The anchor of the icon on the marker (where the marker should be attached to)
     * @return The anchor of the marker
     */
    @Nullable
    public String getIconAnchor() {
        return iconAnchor;
    }

    @Nullable
    public String getIconName() {
        return iconName;
    }

    @Nullable
    public Float getIconScale() {
        return iconScale;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getTitleAnchor() {
        return titleAnchor;
    }

    @Nullable
    public String getTitleColor() {
        return titleColor;
    }

    @Nullable
    public Float getTitleFontSize() {
        return titleFontSize;
    }

    @Nullable
    public Float[] getTitleOffset() {
        return titleOffset;
    }


    /**
     * Collects values through chained setters that each return this builder. build() can be called
     * more than once, and each call makes a new MarkerOptions from the values set so far.
     */
    public static class Builder {

        /**
         * Preset so that a marker without an explicit icon still gets one. Calling iconName(null)
         * clears it, and the built option is then null.
         */
        private String iconName = "pellatro_default_marker_icon";
        private String title = null;
        private Float iconScale = null;
        private String titleColor = null;
        private String titleAnchor = null;
        private String iconAnchor = null;
        private Float[] titleOffset = null;
        private Float titleFontSize = null;

        public MarkerOptions build() {
            return new MarkerOptions(this.iconName, this.title, this.iconScale, this.titleColor, this.titleAnchor, this.iconAnchor, this.titleOffset, this.titleFontSize);
        }

        public Builder iconAnchor(String anchor) {
            this.iconAnchor = anchor;
            return this;
        }

        public Builder iconName(@Nullable String iconName) {
            this.iconName = iconName;
            return this;
        }

        public Builder iconScale(Float iconScale) {
            this.iconScale = iconScale;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleAnchor(String titleAnchor) {
            this.titleAnchor = titleAnchor;
            return this;
        }

        public Builder titleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleFontSize(Float titleFontSize) {
            this.titleFontSize = titleFontSize;
            return this;
        }

        /**
         * The array is kept by reference, so every MarkerOptions built after this call shares the
         * same array.
         */
        public Builder titleOffset(Float[] titleOffset) {
            this.titleOffset = titleOffset;
            return this;
        }

    }

}
