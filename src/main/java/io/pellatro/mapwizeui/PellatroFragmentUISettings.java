/*
 * Holds four hide flags for the fragment's controls; it is Serializable so it can travel in the
 * fragment's arguments. The Builder writes directly into one settings object, and build returns
 * that same object without copying it.
 */
package io.pellatro.mapwizeui;

import java.io.Serializable;

/**
 * Which of the map's controls the fragment hides. All are shown by default.
 */
public class PellatroFragmentUISettings implements Serializable {
    /**
     * The fields default to false, which means the control is shown.
     */
    private boolean compassHidden;
    private boolean floorControllerHidden;
    private boolean followUserButtonHidden;
    private boolean menuButtonHidden;

    public boolean isCompassHidden() {
        return compassHidden;
    }

    public boolean isFloorControllerHidden() {
        return floorControllerHidden;
    }

    public boolean isFollowUserButtonHidden() {
        return followUserButtonHidden;
    }

    public boolean isMenuButtonHidden() {
        return menuButtonHidden;
    }

    public static class Builder {
        /**
         * build hands out this very object, so calling a setter after build changes settings
         * already returned. Use a new Builder for each settings object.
         */
        private final PellatroFragmentUISettings settings = new PellatroFragmentUISettings();

        public Builder compassHidden(boolean hidden) {
            settings.compassHidden = hidden;
            return this;
        }

        public Builder floorControllerHidden(boolean hidden) {
            settings.floorControllerHidden = hidden;
            return this;
        }

        public Builder followUserButtonHidden(boolean hidden) {
            settings.followUserButtonHidden = hidden;
            return this;
        }

        public Builder menuButtonHidden(boolean hidden) {
            settings.menuButtonHidden = hidden;
            return this;
        }

        public PellatroFragmentUISettings build() {
            return settings;
        }
    }
}
