/*
 * Describes how a map object is drawn: icon name, stroke and fill values, stroke width, marker and
 * shape display, and a title. Every field is boxed so it can be left unset as null. Instances come
 * from the chained Builder, from a package-private all-fields constructor, or from a Parcel
 * through CREATOR. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. toJSONString delegates to Serializer.serializeStyle.
 */
package io.pellatro.mapwizesdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Style implements Parcelable {
    private String iconName;
    private String strokeColor;
    private String fillColor;
    private Double strokeOpacity;
    private Integer strokeWidth;
    private Double fillOpacity;
    private Boolean markerDisplay;
    private Boolean shapeDisplay;
    private String title;

    @Nullable
    public String getFillColor() {
        return fillColor;
    }

    @Nullable
    public Double getFillOpacity() {
        return fillOpacity;
    }

    @Nullable
    public String getIconName() {
        return iconName;
    }

    @NonNull
    public Boolean getMarkerDisplay() {
        return markerDisplay;
    }

    @NonNull
    public Boolean getShapeDisplay() {
        return shapeDisplay;
    }

    @Nullable
    public String getStrokeColor() {
        return strokeColor;
    }

    @Nullable
    public Double getStrokeOpacity() {
        return strokeOpacity;
    }

    @Nullable
    public Integer getStrokeWidth() {
        return strokeWidth;
    }

    public String getTitle() {
        return title;
    }

    /**
     * When serialization throws JSONException, it prints the stack trace and returns null instead
     * of throwing, so callers must handle a null result.
     */
    public String toJSONString() {
        try {
            JSONObject jsonObject = Serializer.serializeStyle(this);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "Style{" +
            "iconName='" + iconName + '\'' +
            ", strokeColor='" + strokeColor + '\'' +
            ", fillColor='" + fillColor + '\'' +
            ", strokeOpacity=" + strokeOpacity +
            ", strokeWidth=" + strokeWidth +
            ", fillOpacity=" + fillOpacity +
            ", markerDisplay=" + markerDisplay +
            ", shapeDisplay=" + shapeDisplay +
            '}';
    }

    /**
     * The parameter order differs from the field declaration order: strokeOpacity and strokeWidth
     * come before fillColor. Positional callers must follow this signature, not the field list.
     */
    Style(String iconName, String strokeColor, Double strokeOpacity, Integer strokeWidth, String fillColor, Double fillOpacity, Boolean markerDisplay, Boolean shapeDisplay, String title) {
        this.iconName = iconName;
        this.strokeColor = strokeColor;
        this.strokeOpacity = strokeOpacity;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
        this.fillOpacity = fillOpacity;
        this.markerDisplay = markerDisplay;
        this.shapeDisplay = shapeDisplay;
        this.title = title;
    }

    /**
     * Copies each builder field as it is. No defaults are applied, so anything the builder never
     * set stays null in the Style.
     */
    Style(Builder builder){
        this.iconName = builder.iconName;
        this.strokeColor = builder.strokeColor;
        this.strokeOpacity = builder.strokeOpacity;
        this.strokeWidth = builder.strokeWidth;
        this.fillColor = builder.fillColor;
        this.fillOpacity = builder.fillOpacity;
        this.markerDisplay = builder.markerDisplay;
        this.shapeDisplay = builder.shapeDisplay;
        this.title = builder.title;
    }

    public static class Builder {

        /**
         * Every builder field starts as null, which means unset.
         */
        private String iconName = null;
        private String strokeColor = null;
        private Double strokeOpacity = null;
        private Integer strokeWidth = null;
        private String fillColor = null;
        private Double fillOpacity = null;
        private Boolean markerDisplay = null;
        private Boolean shapeDisplay = null;
        private String title = null;

        @NonNull
        public Builder fillColor(@Nullable String fillColor) {
            this.fillColor =  fillColor;
            return this;
        }

        @NonNull
        public Builder fillOpacity(@Nullable Double fillOpacity) {
            this.fillOpacity = fillOpacity;
            return this;
        }

        @NonNull
        public Builder icon(@Nullable String iconName) {
            this.iconName =  iconName;
            return this;
        }

        @NonNull
        public Builder markerDisplay(Boolean markerDisplay) {
            this.markerDisplay =  markerDisplay;
            return this;
        }

        @NonNull
        public Builder shapeDisplay(@NonNull Boolean shapeDisplay) {
            this.shapeDisplay =  shapeDisplay;
            return this;
        }

        @NonNull
        public Builder strokeColor(@Nullable String strokeColor) {
            this.strokeColor =  strokeColor;
            return this;
        }

        @NonNull
        public Builder strokeOpacity(@Nullable Double strokeOpacity) {
            this.strokeOpacity =  strokeOpacity;
            return this;
        }

        @NonNull
        public Builder strokeWidth(@Nullable Integer strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        @NonNull
        public Builder title(@NonNull String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Style build() {
            return new Style(this);
        }
    }

    /**
     * Nothing special such as a file descriptor is written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings use writeString and numbers and Booleans use writeValue, which records a type tag so
     * that null survives the round trip. The Parcel constructor reads in this exact order, so a
     * new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(iconName);
        dest.writeString(strokeColor);
        dest.writeValue(strokeOpacity);
        dest.writeValue(strokeWidth);
        dest.writeString(fillColor);
        dest.writeValue(fillOpacity);
        // Each Boolean is written as a typed value, so an unset (null) Boolean is kept as null.
        dest.writeValue(markerDisplay);
        dest.writeValue(shapeDisplay);
        dest.writeString(title);

    }

    /**
     * Reads the fields in the order writeToParcel wrote them. readValue gives back null for values
     * written as null, and each cast matches the type that was written.
     */
    private Style(Parcel in) {
        iconName = in.readString();
        strokeColor = in.readString();
        strokeOpacity = (Double) in.readValue(Double.class.getClassLoader());
        strokeWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        fillColor = in.readString();
        fillOpacity = (Double) in.readValue(Double.class.getClassLoader());
        markerDisplay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        shapeDisplay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        title = in.readString();
    }

    /**
     * Needed by Parcelable so the platform can rebuild a Style from a Parcel and allocate typed
     * arrays.
     */
    @NonNull
    public static final Creator<Style> CREATOR = new Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel in) {
            return new Style(in);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };
}
