/*
 * Adds a venue identifier to a floor-aware coordinate and carries it into the direction wrapper,
 * the JSON form and the Parcel form.
 */
package io.pellatro.mapwizesdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

public class LatLngFloorInVenue extends LatLngFloor implements Parcelable {

    /**
     * Package-private, so same-package code can set it directly as well as through setVenueId.
     */
    String venueId;

    public LatLngFloorInVenue(@NonNull LatLngFloor latLngFloor, @NonNull String venueId) {
        super(latLngFloor.getLatitude(), latLngFloor.getLongitude(), latLngFloor.getFloor());
        this.venueId = venueId;
    }

    /**
     * The boxed latitude and longitude are unboxed for the parent constructor, so null values
     * throw NullPointerException.
     */
    public LatLngFloorInVenue(@NonNull Double latitude, @NonNull Double longitude, @Nullable Double floor, @NonNull String venueId) {
        super(latitude, longitude, floor);
        this.venueId = venueId;
    }

    @NonNull
    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(@NonNull String venueId) {
        this.venueId = venueId;
    }

    @Override
    @NonNull
    public DirectionPointWrapper toDirectionWrapper() {
        // Same fields as the parent's wrapper plus venueId.
        return new DirectionPointWrapper.Builder()
                .latitude(getLatitude())
                .longitude(getLongitude())
                .floor(getFloor())
                .venueId(getVenueId())
                .build();
    }

    @Override
    public String toJSONString() {
        String result = null;
        try {
            result = Serializer.serializeLatLngFloorInVenue(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The venue id is appended after all parent fields, so the Parcel constructor must read it
        // after super(in).
        dest.writeString(this.venueId);
    }

    protected LatLngFloorInVenue(Parcel in) {
        super(in);
        this.venueId = in.readString();
    }

    /**
     * Redeclared so unparceling through this CREATOR yields a LatLngFloorInVenue rather than the
     * parent type.
     */
    public static final Parcelable.Creator<LatLngFloorInVenue> CREATOR = new Parcelable.Creator<LatLngFloorInVenue>() {
        @Override
        public LatLngFloorInVenue createFromParcel(Parcel source) {
            return new LatLngFloorInVenue(source);
        }

        @Override
        public LatLngFloorInVenue[] newArray(int size) {
            return new LatLngFloorInVenue[size];
        }
    };
}
