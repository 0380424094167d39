/*
 * Holds immutable drawing settings for a route: optional start and end marker options, three
 * optional line styles, and flags for centering on the start and showing the starting floor.
 * Builder.build() reconciles the newer MarkerOptions setters with the deprecated icon-name and
 * display flags. This keeps the deprecated getters consistent with the marker options actually
 * used. The package-private constructor stores values unchanged and leaves all derivation to the
 * builder.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.Nullable;

/**
 * DirectionOptions describes how a direction should be drawn on the map.
 */
public class DirectionOptions {

    /**
     * Null when the builder was told not to display the start marker and got no MarkerOptions;
     * otherwise it holds the given options or ones generated from startMarkerIconName.
     */
    @Nullable private final MarkerOptions startMarkerOptions;
    @Nullable private final MarkerOptions endMarkerOptions;

    @Nullable private final LineOptions backgroundLineOptions;
    @Nullable private final LineOptions foregroundLineOptions;
    @Nullable private final LineOptions progressLineOptions;

    /**
     * Kept for older callers; when marker options were supplied, build() sets it from their icon
     * name.
     */
    @Deprecated
    @Nullable private final String startMarkerIconName;
    @Deprecated
    @Nullable private final String endMarkerIconName;

    /**
     * True whenever startMarkerOptions was supplied, because build() forces it back on.
     */
    @Deprecated
    private final boolean displayStartMarker;
    @Deprecated
    private final boolean displayEndMarker;

    private final boolean centerOnStart;

    private final boolean displayStartingFloor;


    /**
     * Stores every argument as given; keeping the marker options and the deprecated fields
     * consistent is the builder's job.
     */
    DirectionOptions(@Nullable MarkerOptions startMarkerOptions, @Nullable MarkerOptions endMarkerOptions, @Nullable LineOptions backgroundLineOptions, @Nullable LineOptions foregroundLineOptions, @Nullable LineOptions progressLineOptions, @Nullable String startMarkerIconName, @Nullable String endMarkerIconName, boolean displayStartMarker, boolean displayEndMarker, boolean centerOnStart, boolean displayStartingFloor) {
        this.startMarkerOptions = startMarkerOptions;
        this.endMarkerOptions = endMarkerOptions;
        this.backgroundLineOptions = backgroundLineOptions;
        this.foregroundLineOptions = foregroundLineOptions;
        this.progressLineOptions = progressLineOptions;
        this.startMarkerIconName = startMarkerIconName;
        this.endMarkerIconName = endMarkerIconName;
        this.displayStartMarker = displayStartMarker;
        this.displayEndMarker = displayEndMarker;
        this.centerOnStart = centerOnStart;
        this.displayStartingFloor = displayStartingFloor;
    }

    @Nullable
    public LineOptions getBackgroundLineOptions() {
        return backgroundLineOptions;
    }

    @Nullable
    @Deprecated
    public String getEndMarkerIconName() {
        return endMarkerIconName;
    }

    @Nullable
    public MarkerOptions getEndMarkerOptions() {
        return endMarkerOptions;
    }

    @Nullable
    public LineOptions getForegroundLineOptions() {
        return foregroundLineOptions;
    }

    @Nullable
    public LineOptions getProgressLineOptions() {
        return progressLineOptions;
    }

    @Nullable
    @Deprecated
    public String getStartMarkerIconName() {
        return startMarkerIconName;
    }

    @Nullable
    public MarkerOptions getStartMarkerOptions() {
        return startMarkerOptions;
    }

    public boolean isCenterOnStart() {
        return centerOnStart;
    }

    @Deprecated
    public boolean isDisplayEndMarker() {
        return displayEndMarker;
    }

    @Deprecated
    public boolean isDisplayStartMarker() {
        return displayStartMarker;
    }

    public boolean isDisplayStartingFloor() {
        return displayStartingFloor;
    }

    public static class Builder {
        @Nullable private MarkerOptions startMarkerOptions = null;
        @Nullable private MarkerOptions endMarkerOptions = null;

        @Nullable private LineOptions backgroundLineOptions = null;
        @Nullable private LineOptions foregroundLineOptions = null;
        @Nullable private LineOptions progressLineOptions = null;

        /**
         * Used only when no start MarkerOptions are supplied; build() then generates marker
         * options with this icon.
         */
        private String startMarkerIconName = "pellatro_default_direction_start_marker_icon";
        private String endMarkerIconName = "pellatro_default_marker_icon";

        /**
         * Default true, so a plain new Builder().build() gets generated start and end markers with
         * the default icons.
         */
        private boolean displayStartMarker = true;
        private boolean displayEndMarker = true;

        private boolean centerOnStart = true;
        private boolean displayStartingFloor = true;

        public Builder backgroundLineOptions(LineOptions backgroundLineOptions) {
            this.backgroundLineOptions = backgroundLineOptions;
            return this;
        }

        public DirectionOptions build() {
            // Supplied marker options win over the deprecated setters. For example,
            // startMarkerOptions(m).displayStartMarker(false) still yields displayStartMarker true
            // and startMarkerIconName equal to m.getIconName().
            if (startMarkerOptions != null) {
                startMarkerIconName = startMarkerOptions.getIconName();
                displayStartMarker = true;
            }
            if (endMarkerOptions != null) {
                endMarkerIconName = endMarkerOptions.getIconName();
                displayEndMarker = true;
            }

            // Generates marker options only when none were supplied and the marker is to be shown;
            // with displayStartMarker(false) and no options, startMarkerOptions stays null.
            if (displayStartMarker && startMarkerOptions == null) {
                startMarkerOptions = new MarkerOptions.Builder().iconName(startMarkerIconName).build();
            }
            if (displayEndMarker && endMarkerOptions == null) {
                endMarkerOptions = new MarkerOptions.Builder().iconName(endMarkerIconName).build();
            }
            // build() writes its results back into this builder, so after a first build the
            // generated marker options count as supplied. A later startMarkerIcon or
            // displayStartMarker(false) before a second build is then overridden by the first
            // checks in build().
            return new DirectionOptions(startMarkerOptions, endMarkerOptions, backgroundLineOptions, foregroundLineOptions, progressLineOptions, startMarkerIconName, endMarkerIconName, displayStartMarker, displayEndMarker, centerOnStart, displayStartingFloor);
        }

        public Builder centerOnStart(boolean centerOnStart) {
            this.centerOnStart = centerOnStart;
            return this;
        }

        /**
         * Has no effect when endMarkerOptions is also given, since build() then turns the flag
         * back on.
         */
        @Deprecated
        public Builder displayEndMarker(boolean displayEndMarker) {
            this.displayEndMarker = displayEndMarker;
            return this;
        }

        @Deprecated
        public Builder displayStartMarker(boolean displayStartMarker) {
            this.displayStartMarker = displayStartMarker;
            return this;
        }

        public Builder displayStartingFloor(boolean displayStartingFloor) {
            this.displayStartingFloor = displayStartingFloor;
            return this;
        }

        @Deprecated
        public Builder endMarkerIcon(String iconName) {
            this.endMarkerIconName = iconName;
            return this;
        }

        public Builder endMarkerOptions(MarkerOptions endMarkerOptions) {
            this.endMarkerOptions = endMarkerOptions;
            return this;
        }

        public Builder foregroundLineOptions(LineOptions foregroundLineOptions) {
            this.foregroundLineOptions = foregroundLineOptions;
            return this;
        }

        public Builder progressLineOptions(LineOptions progressLineOptions) {
            this.progressLineOptions = progressLineOptions;
            return this;
        }

        /**
         * Ignored when startMarkerOptions is also given, since build() then takes the icon name
         * from those options.
         */
        @Deprecated
        public Builder startMarkerIcon(String startMarkerIconName) {
            this.startMarkerIconName = startMarkerIconName;
            return this;
        }

        public Builder startMarkerOptions(MarkerOptions startMarkerOptions) {
            this.startMarkerOptions = startMarkerOptions;
            return this;
        }
    }
}
