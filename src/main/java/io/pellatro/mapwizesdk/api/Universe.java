/*
 * Identifies a universe by id and name, can be passed between Android components as a Parcelable,
 * and is serialized to JSON through Serializer.serializeUniverse. Equality and hashing use only
 * the id, so two instances with the same id but different names are equal and count as one entry
 * in hash-based sets and maps.
 */
package io.pellatro.mapwizesdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Universe implements Parcelable {
    private String id;
    private String name;

    Universe(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class, so an instance of a subclass never equals a Universe.
        if (this == obj) return true;
        if (obj == null || Universe.class != obj.getClass()) return false;
        Universe other = ((Universe) obj);
        return Objects.equals(this.id, other.id);
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Hashes only the id so it stays consistent with equals; Objects.hash also accepts a null id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * If serialization throws JSONException, the stack trace is printed and null is returned
     * instead of the exception being passed on.
     */
    public String toJSONString() {
        try {
            JSONObject jsonObject = Serializer.serializeUniverse(this);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "Universe{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            '}';
    }

    /**
     * The Parcel constructor reads id and then name, so this write order must stay the same.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected Universe(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Universe> CREATOR = new Creator<Universe>() {
        @Override
        public Universe createFromParcel(Parcel source) {
            return new Universe(source);
        }

        @Override
        public Universe[] newArray(int size) {
            return new Universe[size];
        }
    };
}
