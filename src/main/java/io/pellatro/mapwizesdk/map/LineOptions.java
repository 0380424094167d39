package io.pellatro.mapwizesdk.map;

import androidx.annotation.Nullable;

/**
 * LineOptions allows to customize a line drawn on the map.
 */
public class LineOptions {
    /**
     * Join and cap values are plain strings passed through unchanged. LINE_JOIN_ROUND and
     * LINE_CAP_ROUND share the value "round".
     */
    public final static String LINE_JOIN_BEVEL = "bevel";
    public final static String LINE_JOIN_MITER = "miter";
    public final static String LINE_JOIN_ROUND = "round";

    public final static String LINE_CAP_BUTT = "butt";
    public final static String LINE_CAP_ROUND = "round";
    public final static String LINE_CAP_SQUARE = "square";

    /**
     * Every option is nullable, and null means it was never set on the builder.
     */
    @Nullable private final String lineColor;
    @Nullable private final Float lineWidth;
    @Nullable private final Float lineBlur;
    @Nullable private final Float lineOpacity;
    @Nullable private final Float lineMiterLimit;
    @Nullable private final Float lineRoundLimit;

    @Nullable private final String lineJoin;
    @Nullable private final String lineCap;

    /**
     * Alternating length of dashes and gaps along the line.
     * First number is the length of a dash
     * Second number is the length of a gap
     */
    @Nullable private final Float[] lineDashPattern;


    /**
     * Parameter order starts with width and then color, unlike the field order. Callers must keep
     * to this order because both are positional.
     */
    LineOptions(@Nullable Float lineWidth, @Nullable String lineColor, @Nullable Float lineBlur, @Nullable Float lineOpacity, @Nullable Float lineMiterLimit, @Nullable Float lineRoundLimit, @Nullable String lineJoin, @Nullable String lineCap, @Nullable Float[] lineDashPattern) {
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
        this.lineBlur = lineBlur;
        this.lineOpacity = lineOpacity ;
        this.lineMiterLimit = lineMiterLimit;
        this.lineRoundLimit = lineRoundLimit;
        this.lineJoin = lineJoin;
        this.lineCap = lineCap;
        // The array is stored by reference, not copied. Later changes to the caller's array show
        // through getLineDashPattern.
        this.lineDashPattern = lineDashPattern;
    }

    /**
     * Blur applied to the line.
     */
    @Nullable
    public Float getLineBlur() {
        return lineBlur;
    }

    /**
     * The display of line endings.
     * Valid values are:
     * LINE_CAP_BUTT,
     * LINE_CAP_ROUND,
     * LINE_CAP_SQUARE
     */
    @Nullable
    public String getLineCap() {
        return lineCap;
    }

    /**
     * The color with which the line will be drawn.
     */
    @Nullable
    public String getLineColor() {
        return lineColor;
    }

    /**
     * Specifies the lengths of the alternating dashes and gaps that form the dash pattern.
     */
    @Nullable
    public Float[] getLineDashPattern() {
        // Returns the stored array itself, so writes to it change this instance.
        return lineDashPattern;
    }

    /**
     * The display of lines when joining.
     * Valid values are:
     * LINE_JOIN_BEVEL,
     * LINE_JOIN_MITER,
     * LINE_JOIN_ROUND
     */
    @Nullable
    public String getLineJoin() {
        return lineJoin;
    }

    /**
     * Used to automatically convert miter joins to bevel joins for sharp angles.
     */
    @Nullable
    public Float getLineMiterLimit() {
        return lineMiterLimit;
    }

    /**
     * The opacity at which the line will be drawn.
     */
    @Nullable
    public Float getLineOpacity() {
        return lineOpacity;
    }

    /**
     * Used to automatically convert round joins to miter joins for shallow angles.
     */
    @Nullable
    public Float getLineRoundLimit() {
        return lineRoundLimit;
    }

    /**
     * Stroke thickness.
     */
    @Nullable
    public Float getLineWidth() {
        return lineWidth;
    }


    /**
     * Nothing is validated. Any join or cap string and any float value are accepted, and unset
     * options stay null.
     */
    public static class Builder {
        private String lineColor;
        private Float lineWidth;
        private Float lineBlur;
        private Float lineOpacity;
        private Float lineMiterLimit;
        private Float lineRoundLimit;

        private String lineJoin;
        private String lineCap;

        private Float[] lineDashPattern;

        /**
         * Each call creates a new LineOptions from the current values, so one builder can be
         * reused.
         */
        public LineOptions build() {
            return new LineOptions(lineWidth, lineColor, lineBlur,  lineOpacity, lineMiterLimit, lineRoundLimit, lineJoin, lineCap, lineDashPattern);
        }

        public Builder lineBlur(Float lineBlur) {
            this.lineBlur = lineBlur;
            return this;
        }

        public Builder lineCap(String lineCap) {
            this.lineCap = lineCap;
            return this;
        }

        public Builder lineColor(String color) {
            this.lineColor = color;
            return this;
        }

        public Builder lineDashPattern(Float[] lineDashPattern) {
            this.lineDashPattern = lineDashPattern;
            return this;
        }

        public Builder lineJoin(String lineJoin) {
            this.lineJoin = lineJoin;
            return this;
        }

        public Builder lineMiterLimit(Float lineMiterLimit) {
            this.lineMiterLimit = lineMiterLimit;
            return this;
        }

        public Builder lineOpacity(Float lineOpacity) {
            this.lineOpacity = lineOpacity;
            return this;
        }

        public Builder lineRoundLimit(Float lineRoundLimit) {
            this.lineRoundLimit = lineRoundLimit;
            return this;
        }

        public Builder lineWidth(Float width) {
            this.lineWidth = width;
            return this;
        }
    }
}
