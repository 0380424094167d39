/*
 * Read-only description of one style class: an id, a name, fill and stroke colours as strings, and
 * fill opacity, stroke opacity and stroke width as primitive floats. It is built only through the
 * package-private constructor, and toString lists every field.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StyleClass {

    private String uniqId;
    private String name;
    /**
     * Primitive float, so unlike the boxed values in Style it cannot be left unset; it holds
     * whatever the constructor receives, 0 included.
     */
    private float fillOpacity;
    private String fillColor;
    private float strokeOpacity;
    private float strokeWidth;
    private String strokeColor;

    /**
     * The parameters interleave numbers and colours (fillOpacity before fillColor, stroke opacity
     * and width before strokeColor), so positional callers must match this exact order.
     */
    StyleClass(String uniqId, String name, float fillOpacity, String fillColor, float strokeOpacity, float strokeWidth, String strokeColor) {
        this.uniqId = uniqId;
        this.name = name;
        this.fillOpacity = fillOpacity;
        this.fillColor = fillColor;
        this.strokeOpacity = strokeOpacity;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    @Nullable
    public String getFillColor() {
        return fillColor;
    }

    public float getFillOpacity() {
        return fillOpacity;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeOpacity() {
        return strokeOpacity;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @NonNull
    public String getUniqId() {
        return uniqId;
    }

    @Override
    @NonNull
    public String toString() {
        return "StyleClass{" +
            "uniqId='" + uniqId + '\'' +
            ", name='" + name + '\'' +
            ", fillOpacity=" + fillOpacity +
            ", fillColor='" + fillColor + '\'' +
            ", strokeOpacity=" + strokeOpacity +
            ", strokeWidth=" + strokeWidth +
            ", strokeColor='" + strokeColor + '\'' +
            '}';
    }
}
