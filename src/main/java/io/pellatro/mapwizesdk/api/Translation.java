/*
 * Holds one language's title, subtitle and details for an object, and lets it be passed between
 * Android components as a Parcelable.
 */
package io.pellatro.mapwizesdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Title, subtitle and details of an object in one language.
 */
public class Translation implements Parcelable {
    private String language;
    private String title;
    private String subtitle;
    private String details;

    Translation(String language, String title, String subtitle, String details) {
        this.language = language;
        this.title = title;
        this.subtitle = subtitle;
        this.details = details;
    }

    @NonNull
    public String getLanguage() {
        return language;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        // The details text is left out of this string form.
        return "Translation{language='" + language + "', title='" + title + "', subtitle='" + subtitle + "'}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order language, title, subtitle, details, and createFromParcel
        // must read them back in that same order.
        dest.writeString(language);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(details);
    }

    public static final Creator<Translation> CREATOR = new Creator<Translation>() {
        @Override
        public Translation createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four readString calls return
            // language, title, subtitle and details in the order writeToParcel wrote them. Null
            // strings come back as null.
            return new Translation(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Translation[] newArray(int size) {
            return new Translation[size];
        }
    };
}
