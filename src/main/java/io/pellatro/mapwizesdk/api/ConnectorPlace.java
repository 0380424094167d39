package io.pellatro.mapwizesdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A connector place of a venue, with its location, icon and type.
 */
public class ConnectorPlace {
    /**
     * Coordinates are kept as one string, "lat,,,,lon", and parsed back by getCoordinates.
     */
    private String id;
    private String venueId;
    private String coordinates;
    private Double floor;
    private String iconName;
    private Bitmap icon;
    private String type;

    ConnectorPlace(String id, String venueId, LatLng coordinates, Double floor, String iconName, String iconUrl, String type) {
        this.id = id;
        this.venueId = venueId;
        if (coordinates != null) {
            // Latitude 48.5 and longitude 2.25 give "48.5,,,,2.25". When no coordinates are given
            // the field stays null.
            this.coordinates = coordinates.getLatitude() + ",,,," + coordinates.getLongitude();
        }
        this.floor = floor;
        this.iconName = iconName;

        // iconUrl must be non-null. Of a data URI, everything after "base64," is decoded; without
        // that marker, the whole text is.
        String encodedBitmap = iconUrl.contains("base64,") ? iconUrl.substring(iconUrl.indexOf("base64,") + 7) : iconUrl;
        byte[] decodedString = Base64.decode(encodedBitmap, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        this.icon = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        this.type = type;
    }

    /**
     * Get coordinates where the connection place is located.
     * @return LatLng
     */
    @NonNull
    public LatLng getCoordinates() {
        String[] latlon = coordinates.split(",,,,");
        return new LatLng(Double.parseDouble(latlon[0]), Double.parseDouble(latlon[1]));
    }

    /**
     * Get Connector place floor
     * @return Floor of this connector place
     */
    @Nullable
    public Double getFloor() {
        return floor;
    }

    /**
     * Get Icon bitmap for this connector
     * @return A bitmap decoded from the icon data of this connector place
     */
    @NonNull
    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Get icon name of this connector place
     * @return Icon name
     */
    @NonNull
    public String getIconName() {
        return iconName;
    }

    /**
     * Connector place unique identifier
     * @return Unique identifier
     */
    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Type of the connector place.
     * @return Type of this connector place
     */
    public @NonNull
    String getType() {
        return type;
    }

    /**
     * Venue Unique identifier
     * @return Unique identifier
     */
    @NonNull
    public String getVenueId() {
        return venueId;
    }

    @Override
    public String toString() {
        return "ConnectorPlace{" +
                "id='" + id + '\'' +
                ", venueId='" + venueId + '\'' +
                ", coordinates='" + coordinates + '\'' +
                ", floor=" + floor +
                ", iconName='" + iconName + '\'' +
                ", icon=" + icon +
                ", type='" + type + '\'' +
                '}';
    }
}
