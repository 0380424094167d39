package io.pellatro.mapwizesdk.map;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Universe;
import io.pellatro.mapwizesdk.api.Venue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MapOptions describes the options to apply on the map.
 */
public class MapOptions implements Parcelable {

    /**
     * Every field except logoClickable may be null, and null means the option was not set.
     */
    private Double floor;
    private String language;
    private String universeId;
    private List<String> restrictContentToVenueIds;
    private String restrictContentToOrganizationId;

    private String centerOnPlaceId;
    private String centerOnVenueId;

    private boolean logoClickable;


    @Nullable
    public Double getFloor() {
        return floor;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    @Nullable
    public List<String> getRestrictContentToVenueIds() {
        return restrictContentToVenueIds;
    }

    @Nullable
    public String getRestrictContentToOrganizationId() {
        return restrictContentToOrganizationId;
    }

    @Nullable
    public String getUniverseId() {
        return universeId;
    }

    @Nullable
    public String getCenterOnVenueId() {
        return centerOnVenueId;
    }

    @Nullable
    public String getCenterOnPlaceId() {
        return centerOnPlaceId;
    }

    public boolean isLogoClickable() {
        return logoClickable;
    }

    @Override
    @NonNull
    public String toString() {
        return "MapOptions{" +
                "floor=" + floor +
                ", language='" + language + '\'' +
                ", universeId='" + universeId + '\'' +
                ", centerOnVenueId='" + centerOnVenueId + '\'' +
                ", centerOnPlaceId='" + centerOnPlaceId + '\'' +
                ", restrictContentToVenueIds=" + restrictContentToVenueIds +
                ", restrictContentToOrganizationId='" + restrictContentToOrganizationId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor must mirror. Null is
     * replaced by a sentinel: Double.MIN_VALUE for the floor and "no_content" for strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (floor != null) {
            dest.writeDouble(floor);
        } else {
            // Double.MIN_VALUE is the smallest positive double, 4.9E-324, not the most negative
            // one.
            dest.writeDouble(Double.MIN_VALUE);
        }
        if (language != null) {
            dest.writeString(language);
        } else {
            dest.writeString("no_content");
        }
        if (centerOnVenueId != null) {
            dest.writeString(centerOnVenueId);
        } else {
            dest.writeString("no_content");
        }
        if (centerOnPlaceId != null) {
            dest.writeString(centerOnPlaceId);
        } else {
            dest.writeString("no_content");
        }
        // Ids are joined with ",,,," after each one, so ["a","b"] becomes "a,,,,b,,,,". A null or
        // empty list becomes "no_content".
        dest.writeString(joinVenueIds(restrictContentToVenueIds));

        if (restrictContentToOrganizationId != null) {
            dest.writeString(restrictContentToOrganizationId);
        } else {
            dest.writeString("no_content");
        }
        if (universeId != null) {
            dest.writeString(universeId);
        } else {
            dest.writeString("no_content");
        }
        // The boolean is written as 1 or 0, and any non-zero value reads back as true.
        dest.writeInt(logoClickable ? 1 : 0);
    }

    private MapOptions(Builder builder) {
        this.floor = builder.floor;
        this.language = builder.language;
        this.universeId = builder.universeId;
        this.restrictContentToVenueIds = builder.restrictContentToVenueIds;
        this.restrictContentToOrganizationId = builder.restrictContentToOrganizationId;
        this.centerOnPlaceId = builder.centerOnPlaceId;
        this.centerOnVenueId = builder.centerOnVenueId;
        this.logoClickable = builder.logoClickable;
    }

    /**
     * An empty list and null both map to "no_content", so both read back as null after a round
     * trip.
     */
    private String joinVenueIds(List<String> restrictContentToVenueIds) {
        if (restrictContentToVenueIds == null || restrictContentToVenueIds.size() == 0) {
            return "no_content";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String id: restrictContentToVenueIds) {
            stringBuilder.append(id);
            stringBuilder.append(",,,,");
        }
        return stringBuilder.toString();
    }

    /**
     * String.split drops trailing empty strings, so the trailing separator leaves no empty id:
     * "a,,,,b,,,," gives ["a","b"]. The result comes from Arrays.asList and is fixed-size, so add
     * and remove throw UnsupportedOperationException.
     */
    private List<String> splitVenueIds(String restrictContentToVenueIdsString) {
        // "no_content".equals(null) is false, so a null string safely reaches the second test and
        // also yields null.
        if ("no_content".equals(restrictContentToVenueIdsString) || restrictContentToVenueIdsString == null) {
            return null;
        }
        return Arrays.asList(restrictContentToVenueIdsString.split(",,,,"));

    }

    public static class Builder {

        private Double floor;
        private String language;
        private String universeId;
        private List<String> restrictContentToVenueIds;
        private String restrictContentToOrganizationId;

        private String centerOnPlaceId;
        private String centerOnVenueId;

        /**
         * The logo is clickable unless the caller turns it off.
         */
        private boolean logoClickable = true;

        @NonNull
        public MapOptions build() {
            return new MapOptions(this);
        }

        /**
         * Allows to center the map on a specific place.
         * @param placeId a Place id
         * @return a MapOptions builder
         */
        @NonNull
        public Builder centerOnPlace(@NonNull String placeId) {
            this.centerOnPlaceId = placeId;
            return this;
        }

        /**
         * Allows to center the map on a specific venue.
         * @param venueId a venue id
         * @return a MapOptions builder
         */
        @NonNull
        public Builder centerOnVenue(@NonNull String venueId) {
            this.centerOnVenueId = venueId;
            return this;
        }

        /**
         * Display the map inside of a specific floor.
         * @param floor a floor number
         * @return a MapOptions builder
         */
        @NonNull
        public Builder floor(@Nullable Double floor) {
            this.floor = floor;
            return this;
        }

        /**
         * The language to use for the map.
         * @param language a String
         * @return a MapOptions builder
         */
        @NonNull
        public Builder language(@NonNull String language) {
            this.language = language;
            return this;
        }

        @NonNull
        public Builder logoClickable(boolean logoClickable) {
            this.logoClickable = logoClickable;
            return this;
        }

        /**
         * When restricting content to an organization, only the venues and the places linked to that organization will be displayed.
         * @param organizationId an organization id
         * @return a MapOptions builder
         */
        @NonNull
        public Builder restrictContentToOrganization(@NonNull String organizationId) {
            this.restrictContentToOrganizationId = organizationId;
            return this;
        }

        /**
         * When restricting content to a venue, only the venues and the places linked to that venue will be displayed.
         * @param venue a Venue object
         * @return a MapOptions builder
         */
        @NonNull
        public Builder restrictContentToVenue(@NonNull Venue venue) {
            // Each restrict-to-venue call replaces any earlier venue list rather than adding to
            // it.
            this.restrictContentToVenueIds = new ArrayList<>();
            this.restrictContentToVenueIds.add(venue.getId());
            return this;
        }

        /**
         * When restricting content to a venue, only the venues and the places linked to that venue will be displayed.
         * @param venueId a venue id
         * @return a MapOptions builder
         */
        @NonNull
        public Builder restrictContentToVenueId(@NonNull String venueId) {
            this.restrictContentToVenueIds = new ArrayList<>();
            this.restrictContentToVenueIds.add(venueId);
            return this;
        }

        /**
         * When restricting content to a list of venue, only the venues and the places linked to those venues will be displayed.
         * @param venueIds list of venue ids
         * @return a MapOptions builder
         */
        @NonNull
        public Builder restrictContentToVenueIds(@NonNull List<String> venueIds) {
            // The caller's list is stored by reference, so later changes to it show through
            // getRestrictContentToVenueIds.
            this.restrictContentToVenueIds = venueIds;
            return this;
        }

        @NonNull
        public Builder restrictContentToVenues(@NonNull List<Venue> venues) {
            this.restrictContentToVenueIds = new ArrayList<>();
            for (Venue venue: venues) {
                this.restrictContentToVenueIds.add(venue.getId());
            }
            return this;
        }

        /**
         * Defines the universe of the map.
         * @param universeId a universe id
         * @return a MapOptions builder
         */
        @NonNull
        public Builder universe(@NonNull String universeId) {
            this.universeId = universeId;
            return this;
        }

        /**
         * Allows to center the map on a specific place.
         * @param place a Place object
         * @return a MapOptions builder
         */
        @NonNull
        public Builder centerOnPlace(@NonNull Place place) {
            this.centerOnPlaceId = place.getId();
            return this;
        }

        /**
         * Allows to center the map on a specific venue.
         * @param venue a Venue object
         * @return a MapOptions builder
         */
        @NonNull
        public Builder centerOnVenue(@NonNull Venue venue) {
            this.centerOnVenueId = venue.getId();
            return this;
        }

        /**
         * Defines the universe of the map.
         * @param universe a universe object
         * @return a MapOptions builder
         */
        @NonNull
        public Builder universe(@NonNull Universe universe) {
            this.universeId = universe.getId();
            return this;
        }

    }


    /**
     * Reads follow the write order exactly. Sentinels are turned back into null only after every
     * value has been read.
     */
    private MapOptions(Parcel in) {
        floor = in.readDouble();
        language = in.readString();
        centerOnVenueId = in.readString();
        centerOnPlaceId = in.readString();
        restrictContentToVenueIds = splitVenueIds(in.readString());
        restrictContentToOrganizationId = in.readString();
        universeId = in.readString();
        logoClickable = in.readInt() != 0;
        // The sentinel written for a null floor turns back into null here.
        if (floor.equals(Double.MIN_VALUE)) floor = null;
        if ("no_content".equals(language)) language = null;
        if ("no_content".equals(restrictContentToOrganizationId)) restrictContentToOrganizationId = null;
        if ("no_content".equals(universeId)) universeId = null;
        if ("no_content".equals(centerOnVenueId)) centerOnVenueId = null;
        if ("no_content".equals(centerOnPlaceId)) centerOnPlaceId = null;
    }

    public static final Creator<MapOptions> CREATOR = new Creator<MapOptions>() {
        @Override
        public MapOptions createFromParcel(Parcel in) {
            return new MapOptions(in);
        }

        @Override
        public MapOptions[] newArray(int size) {
            return new MapOptions[size];
        }
    };

}
