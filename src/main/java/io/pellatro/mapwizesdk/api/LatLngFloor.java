/*
 * Extends the map LatLng with an optional floor so a coordinate can act as a direction point, be
 * serialized to JSON and travel through Android Parcels. Parcel writing and reading both handle
 * the floor after the parent's fields, in the same order.
 */
package io.pellatro.mapwizesdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.json.JSONException;

public class LatLngFloor extends LatLng implements DirectionPoint, Parcelable {

    /**
     * Null means no floor is known; it stays nullable through the wrapper, JSON and Parcel paths.
     */
    private Double floor;

    public LatLngFloor() {
    }

    public LatLngFloor(@NonNull LatLng latLng) {
        super(latLng);
        this.floor = null;
    }

    public LatLngFloor(@NonNull LatLng latLng, @Nullable Double floor) {
        super(latLng);
        this.floor = floor;
    }

    public LatLngFloor(double latitude, double longitude, @Nullable Double floor) {
        super(latitude, longitude);
        this.floor = floor;
    }

    @Nullable
    public Double getFloor() {
        return floor;
    }

    @Override
    @NonNull
    public DirectionPointWrapper toDirectionWrapper() {
        // Copies latitude, longitude and floor into a wrapper; a null floor is passed on to the
        // builder as is.
        return new DirectionPointWrapper.Builder()
                .latitude(getLatitude())
                .longitude(getLongitude())
                .floor(getFloor())
                .build();
    }

    @Override
    public String toJSONString() {
        // Stays null if Serializer throws JSONException.
        String result = null;
        try {
            result = Serializer.serializeLatLngFloor(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "LatLngFloor{" +
                "latitude=" + super.getLatitude() +
                ", longitude=" + super.getLongitude() +
                ", floor=" + floor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A presence byte precedes the floor: 0 means null with nothing after it, 1 means a double
        // follows. For floor 2.0 the parent's fields are followed by byte 1 and then 2.0.
        if (this.floor == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.floor);
        }
    }

    protected LatLngFloor(Parcel in) {
        // Reads the parent's fields first, then the presence byte, mirroring writeToParcel;
        // changing either order corrupts unparceling.
        super(in);
        if (in.readByte() == 0) {
            this.floor = null;
        } else {
            this.floor = in.readDouble();
        }
    }

    public static final Parcelable.Creator<LatLngFloor> CREATOR = new Parcelable.Creator<LatLngFloor>() {
        @Override
        public LatLngFloor createFromParcel(Parcel source) {
            return new LatLngFloor(source);
        }

        @Override
        public LatLngFloor[] newArray(int size) {
            return new LatLngFloor[size];
        }
    };
}
