/*
 * Carries one direction endpoint as optional coordinates, floor, and venue, place or place-list
 * identifiers, any of which may be null. Its Builder sets those values in any order, and build
 * passes them unchanged to the package-private constructor without checking which ones are
 * present. Being a DirectionPoint already in wrapped form, it returns itself from
 * toDirectionWrapper. toJSONString delegates to Serializer.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

public class DirectionPointWrapper implements DirectionPoint {

    private final Double latitude;
    private final Double longitude;
    private final Double floor;
    private final String venueId;
    private final String placeId;
    private final String placeListId;



    /**
     * Package-private, so code outside the package creates instances through Builder.
     */
    DirectionPointWrapper(Double latitude, Double longitude, Double floor, String venueId, String placeId, String placeListId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.floor = floor;
        this.venueId = venueId;
        this.placeId = placeId;
        this.placeListId = placeListId;
    }

    @Nullable
    public Double getFloor() {
        return floor;
    }

    @Nullable
    public Double getLatitude() {
        return latitude;
    }

    @Nullable
    public Double getLongitude() {
        return longitude;
    }

    @Nullable
    public String getPlaceId() {
        return placeId;
    }

    @Nullable
    public String getPlaceListId() {
        return placeListId;
    }

    @Nullable
    public String getVenueId() {
        return venueId;
    }

    @Override
    public String toJSONString(){
        try {
            return Serializer.serializeDirectionPointWrapper(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return "DirectionPointWrapper{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", floor=" + floor +
                ", venueId='" + venueId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", placeListId='" + placeListId + '\'' +
                '}';
    }

    @NonNull
    @Override
    public DirectionPointWrapper toDirectionWrapper() {
        return this;
    }


    /**
     * Fields left unset reach the wrapper as null. Calling build more than once gives separate
     * wrappers, each holding the values set at that moment.
     */
    public static class Builder {
        private Double latitude;
        private Double longitude;
        private Double floor;
        private String venueId;
        private String placeId;
        private String placeListId;

        @NonNull
        public DirectionPointWrapper build() {
            return new DirectionPointWrapper(latitude, longitude, floor, venueId, placeId, placeListId);
        }

        @NonNull
        public Builder floor(@Nullable Double floor) {
            this.floor = floor;
            return this;
        }

        @NonNull
        public Builder latitude(@Nullable Double latitude) {
            this.latitude = latitude;
            return this;
        }

        @NonNull
        public Builder longitude(@Nullable Double longitude) {
            this.longitude = longitude;
            return this;
        }

        @NonNull
        public Builder placeId(@Nullable String placeId) {
            this.placeId = placeId;
            return this;
        }

        @NonNull
        public Builder placeListId(@Nullable String placeListId) {
            this.placeListId = placeListId;
            return this;
        }

        @NonNull
        public Builder venueId(@Nullable String venueId) {
            this.venueId = venueId;
            return this;
        }
    }

}
