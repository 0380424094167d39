package io.pellatro.mapwizesdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Place object. It contains place information.
 */

public class Place implements PellatroObject, DirectionPoint, Parcelable {

    private String id;
    private String venueId;
    private String name;
    private String alias;
    private String iconUrl;
    private String iconBase64;
    private Bitmap icon;
    private String fillColor;
    private String strokeColor;
    private Double strokeOpacity;
    private Double fillOpacity;
    private Integer strokeWidth;
    private Integer order;
    private Double floor;
    private Boolean searchable;
    private Boolean visible;
    private Boolean clickable;
    /**
     * Marker and entrance coordinates are stored as text of the form "lat,,,,lng,,,,floor" so they
     * can go into a Parcel as plain strings. getMarkerCoordinate and getEntranceCoordinate parse
     * them back.
     */
    private String markerCoordinateText;
    private String entranceCoordinateText;
    private String geometryText;
    private List<Universe> universes;
    private List<Translation> translations;
    private Boolean markerDisplay;
    private JSONObject data;
    private String placeTypeId;
    private Double minZoom;
    private Double maxZoom;
    private List<String> photos;
    private List<Map<String, Object>> openingHours;
    private String phone;
    private String website;
    private Integer capacity;

    /**
     * Package-private constructor. It decodes the base64 icon into a Bitmap once and flattens both
     * coordinates into their text form. All other values are stored as given, without copying.
     */
    Place(String id,
          String venueId,
          String name,
          String alias,
          String iconUrl,
          String iconBase64,
          String fillColor,
          String strokeColor,
          Double fillOpacity,
          Double strokeOpacity,
          Integer strokeWidth,
          Integer order,
          Double floor,
          Boolean searchable,
          Boolean visible,
          Boolean clickable,
          LatLngFloor markerCoordinate,
          LatLngFloor entranceCoordinate,
          String geometryText,
          List<Universe> universes,
          List<Translation> translations,
          String placeTypeId,
          Boolean markerDisplay,
          JSONObject data,
          double minZoom,
          double maxZoom,
          List<String> photos,
          List<Map<String, Object>> openingHours,
          String phone,
          String website,
          Integer capacity) {
        this.id = id;
        this.venueId = venueId;
        this.name = name;
        this.alias = alias;
        this.iconUrl = iconUrl;
        this.iconBase64 = iconBase64;
        if (iconBase64 != null) {
            // Keeps only what follows the "base64," prefix, which is 7 characters long. For
            // example, "data:image/png;base64,AAAA" becomes "AAAA". Text without the prefix is
            // decoded whole.
            String base64encodedImg = iconBase64.contains("base64,") ? iconBase64.substring(iconBase64.indexOf("base64,") + 7) : iconBase64;
            byte[] decodedString = Base64.decode(base64encodedImg, Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // so icon can be null here. It is also null whenever iconBase64 is null.
            this.icon = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.fillOpacity = fillOpacity;
        this.strokeOpacity = strokeOpacity;
        this.strokeWidth = strokeWidth;
        this.order = order;
        this.floor = floor;
        this.searchable = searchable;
        this.visible = visible;
        this.clickable = clickable;
        if (markerCoordinate != null) {
            // For example, a coordinate of 50.6, 3.05 on floor 2.0 becomes "50.6,,,,3.05,,,,2.0".
            // A null floor is written as the text "null".
            this.markerCoordinateText = markerCoordinate.getLatitude() + ",,,," + markerCoordinate.getLongitude() + ",,,," + markerCoordinate.getFloor();
        }
        if (entranceCoordinate != null) {
            this.entranceCoordinateText = entranceCoordinate.getLatitude() + ",,,," + entranceCoordinate.getLongitude() + ",,,," + entranceCoordinate.getFloor();
        }
        this.geometryText = geometryText;
        this.universes = universes;
        this.translations = translations;
        this.markerDisplay = markerDisplay;
        this.data = data;
        this.placeTypeId = placeTypeId;
        // The primitive parameters are autoboxed, so a Place built here never has a null minZoom
        // or maxZoom. writeToParcel depends on this.
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.photos = photos;
        this.openingHours = openingHours;
        this.phone = phone;
        this.website = website;
        this.capacity = capacity;
    }

    /**
     * @return The unique ID for this place
     */
    @Override
    public @NonNull
    String getId() {
        return this.id;
    }

    /**
     * @return The ID of the venue the place belongs to
     */
    public @NonNull
    String getVenueId() {
        return this.venueId;
    }

    /**
     * @return The name of the place
     */
    @Override
    public @NonNull
    String getName() {
        return name;
    }

    /**
     * @return The unique alias of the place
     */
    @Override
    public @NonNull
    String getAlias() {
        return alias;
    }

    /**
     * Get the icon url.
     *
     * @return the icon url
     */
    @Override
    public @NonNull
    String getIconUrl() {
        return iconUrl;
    }

    /**
     * Get the place icon.
     *
     * @return The icon as a base64 string.
     */
    public @NonNull
    String getIconBase64() {
        return iconBase64;
    }

    /**
     * Get the place icon.
     *
     * @return The icon as a Bitmap object.
     */
    public @NonNull
    Bitmap getIcon() {
        return icon;
    }

    /**
     * Get the place's fill color as a string.
     *
     * @return The fill color string.
     */
    public @Nullable
    String getFillColor() {
        return fillColor;
    }

    /**
     * Get the place's stroke color as a string.
     *
     * @return The stroke color string.
     */
    public @Nullable
    String getStrokeColor() {
        return strokeColor;
    }

    /**
     * Get the opacity of the place's fill color.
     *
     * @return The opacity of the fill color.
     */
    public @Nullable
    Double getFillOpacity() {
        return fillOpacity;
    }

    /**
     * Get the opacity of the place's stroke color.
     *
     * @return The opacity of the stroke color.
     */
    public @Nullable
    Double getStrokeOpacity() {
        return strokeOpacity;
    }

    /**
     * Get the place's stroke width.
     *
     * @return The place's stroke width.
     */
    public @Nullable
    Integer getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Get the order of the place.
     *
     * @return The order of the place.
     */
    public @NonNull
    Integer getOrder() {
        return order;
    }

    /**
     * Get the floor number where the place is located.
     *
     * @return The floor number.
     */
    public @Nullable
    Double getFloor() {
        return floor;
    }

    /**
     * Get whether the place is searchable or not.
     *
     * @return The searchability of this place (true or false).
     */
    public @NonNull
    Boolean getSearchable() {
        return searchable;
    }

    /**
     *
     * @return The visibility of this place (true or false).
     */
    public @NonNull
    Boolean getVisible() {
        return visible;
    }

    /**
     *
     * @return The clickability of this place (true or false).
     */
    public @NonNull
    Boolean getClickable() {
        return clickable;
    }

    /**
     * Get the coordinate of the marker position.
     *
     * @return The coordinate of the place's marker position.
     */
    public
    @NonNull
    LatLngFloor getMarkerCoordinate() {
        if (markerCoordinateText == null) {
            return null;
        }
        // Only the latitude and longitude parts are parsed. The floor comes from this place's own
        // floor field, not from the third part. "50.6,,,,3.05,,,,2.0" yields 50.6 and 3.05.
        String[] array = markerCoordinateText.split(",,,,");
        return new LatLngFloor(Double.parseDouble(array[0]), Double.parseDouble(array[1]), floor);
    }

    /**
     * Get the coordinate of the entrance position.
     *
     * @return The coordinate of the place's  entrance position.
     */
    public @Nullable
    LatLngFloor getEntranceCoordinate() {
        if (entranceCoordinateText == null) {
            return null;
        }
        String[] array = entranceCoordinateText.split(",,,,");
        // Same parsing rule as the marker coordinate: the floor is taken from the place's floor
        // field.
        return new LatLngFloor(Double.parseDouble(array[0]), Double.parseDouble(array[1]), floor);
    }

    /**
     * Get the place's geometry in GeoJSON format.
     *
     * @return The parsed geometry, or null if it cannot be parsed.
     *
     */
    public @Nullable
    Geometry getGeometry() {
        try {
            // The geometry text is parsed again on every call, so callers that need it repeatedly
            // should keep the result.
            return Parser.parseGeometry(this.geometryText);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Get the geometry as a String.
     *
     * @return a String representing the geometry
     */
    public @NonNull
    String getGeometryAsString() {
        return this.geometryText;
    }

    /**
     * Get the translations of the place.
     *
     * @return The translations.
     */
    @Override
    public @NonNull
    List<Translation> getTranslations() {
        return translations;
    }

    /**
     * Get the translation for the given language. If the language has no translation, the first one will be returned.
     *
     * @param locale the language you want to get the translation for
     * @return The translation of the given language, or the first one if that does not exist.
     */
    @Override
    public @NonNull
    Translation getTranslation(@NonNull String locale) {
        // Languages are compared with exact, case-sensitive equals. If nothing matches, the first
        // translation is returned. An empty list makes get(0) throw IndexOutOfBoundsException.
        for (Translation translation : translations) {
            if (translation.getLanguage().equals(locale)) {
                return translation;
            }
        }
        return translations.get(0);
    }

    /**
     * Get user defined Json data.
     *
     * @return The user defined data for the place, or null if none are provided.
     */
    @Override
    public @Nullable
    JSONObject getData() {
        return data;
    }

    /**
     * Get the universes associated with the place.
     *
     * @return The universes objects.
     */
    @Override
    public @NonNull
    List<Universe> getUniverses() {
        return universes;
    }

    /**
     * Get the place's rectangular bounds.
     *
     * @return the bounding box of the geometry
     */
    public @NonNull
    LatLngBounds getBounds() {
        // The geometry is parsed once for this check and again for the cast below.
        if (getGeometry() instanceof Point) {
            Point point = (Point) getGeometry();
            // A point gets a box of 0.0001 degrees latitude on each side, about 11 m. Its
            // longitude span is zero.
            return new LatLngBounds.Builder()
                    .include(new LatLng(point.latitude() - 0.0001, point.longitude()))
                    .include(new LatLng(point.latitude() + 0.0001, point.longitude()))
                    .build();
        } else {
            // Any geometry that is not a Point is cast to Polygon. Every ring, including holes, is
            // added to the bounds.
            Polygon polygon = (Polygon) getGeometry();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (List<Point> points : polygon.coordinates()) {
                for (Point point : points) {
                    builder.include(new LatLng(point.latitude(), point.longitude()));
                }
            }
            return builder.build();
        }
    }

    /**
     * @return the marker display flag of the place
     */
    public @NonNull
    Boolean getMarkerDisplay() {
        return markerDisplay;
    }

    /**
     * @return a direction point wrapper referencing this place by ID
     */
    @NonNull
    @Override
    public DirectionPointWrapper toDirectionWrapper() {
        // Only the ID is carried. Resolving it back to this place happens wherever the wrapper is
        // consumed.
        return new DirectionPointWrapper.Builder().placeId(this.id).build();
    }

    /**
     * returns the place as {@link Style} object.
     *
     * @return a {@link Style} with the place's style properties
     */
    public @NonNull
    Style getStyle() {
        // A new Style is built on each call from the place's own style fields, so later changes to
        // the Style do not affect this place.
        return new Style(iconUrl, strokeColor, strokeOpacity, strokeWidth, fillColor, fillOpacity, markerDisplay, true, null);
    }

    public String getPlaceTypeId() {
        return placeTypeId;
    }

    public Double getMinZoom() {
        return minZoom;
    }

    public Double getMaxZoom() {
        return maxZoom;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<Map<String, Object>> getOpeningHours() {
        return openingHours;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getWebsite() {
        return this.website;
    }

    public Integer getCapacity() {
        return capacity;
    }


    @Override
    public String toJSONString() {
        try {
            // Returns null, instead of throwing, when serialization fails. The stack trace is only
            // printed.
            return Serializer.serializePlace(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tests if two Places are equal based on ID
     *
     * @param obj The reference object with which to compare.
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // getClass is compared rather than instanceof, so an instance of a subclass is never equal
        // to a Place. Equality depends on id alone, and id must be non-null.
        if (obj == null || Place.class != obj.getClass())
            return false;
        Place place = (Place) obj;
        return id.equals(place.id);
    }

    /**
     * Created a hashcode based on the ID
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Hashes the same single field equals uses, so equal places hash alike.
        return Objects.hash(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here must match the read order in Place(Parcel) exactly. Adding,
        // removing or reordering one side without the other shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.venueId);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconBase64);
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.fillColor);
        dest.writeString(this.strokeColor);
        // Nullable numbers are written as a flag byte: 0 means null, and 1 means a value follows.
        if (this.fillOpacity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.fillOpacity);
        }
        if (this.strokeOpacity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.strokeOpacity);
        }
        if (this.strokeWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.strokeWidth);
        }
        if (this.order == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.order);
        }
        if (this.floor == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.floor);
        }
        // Nullable Booleans use one byte: 0 is null, 1 is true, 2 is false.
        dest.writeByte((byte) (this.searchable == null ? 0 : this.searchable ? 1 : 2));
        dest.writeByte((byte) (this.visible == null ? 0 : this.visible ? 1 : 2));
        dest.writeByte((byte) (this.clickable == null ? 0 : this.clickable ? 1 : 2));
        dest.writeString(this.markerCoordinateText);
        dest.writeString(this.entranceCoordinateText);
        dest.writeString(this.geometryText);
        dest.writeTypedList(this.universes);
        dest.writeTypedList(this.translations);
        dest.writeByte((byte) (this.markerDisplay == null ? 0 : this.markerDisplay ? 1 : 2));
        dest.writeString(this.data == null ? null : this.data.toString());
        dest.writeString(this.placeTypeId);
        // Written without a null flag. This relies on minZoom and maxZoom being non-null, as the
        // package constructor guarantees.
        dest.writeDouble(this.minZoom);
        dest.writeDouble(this.maxZoom);
        dest.writeStringList(this.photos);
        dest.writeList(this.openingHours);
        dest.writeString(this.phone);
        dest.writeString(this.website);
        if (this.capacity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.capacity);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Place(Parcel in) {
        this.id = in.readString();
        this.venueId = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.iconUrl = in.readString();
        this.iconBase64 = in.readString();
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
        this.fillColor = in.readString();
        this.strokeColor = in.readString();
        if (in.readByte() == 0) {
            this.fillOpacity = null;
        } else {
            this.fillOpacity = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.strokeOpacity = null;
        } else {
            this.strokeOpacity = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.strokeWidth = null;
        } else {
            this.strokeWidth = in.readInt();
        }
        if (in.readByte() == 0) {
            this.order = null;
        } else {
            this.order = in.readInt();
        }
        if (in.readByte() == 0) {
            this.floor = null;
        } else {
            this.floor = in.readDouble();
        }
        byte tmpSearchable = in.readByte();
        // Any byte other than 0 or 1 is read as false, which matches the 2 that writeToParcel
        // writes for false.
        this.searchable = tmpSearchable == 0 ? null : tmpSearchable == 1;
        byte tmpVisible = in.readByte();
        this.visible = tmpVisible == 0 ? null : tmpVisible == 1;
        byte tmpClickable = in.readByte();
        this.clickable = tmpClickable == 0 ? null : tmpClickable == 1;
        this.markerCoordinateText = in.readString();
        this.entranceCoordinateText = in.readString();
        this.geometryText = in.readString();
        this.universes = in.createTypedArrayList(Universe.CREATOR);
        this.translations = in.createTypedArrayList(Translation.CREATOR);
        byte tmpMarkerDisplay = in.readByte();
        this.markerDisplay = tmpMarkerDisplay == 0 ? null : tmpMarkerDisplay == 1;
        String dataText = in.readString();
        try {
            this.data = dataText == null ? null : new JSONObject(dataText);
        } catch (JSONException e) {
            this.data = null;
        }
        this.placeTypeId = in.readString();
        this.minZoom = in.readDouble();
        this.maxZoom = in.readDouble();
        this.photos = in.createStringArrayList();
        this.openingHours = in.readArrayList(Place.class.getClassLoader());
        this.phone = in.readString();
        this.website = in.readString();
        if (in.readByte() == 0) {
            capacity = null;
        } else {
            capacity = in.readInt();
        }
    }

    /**
     * Android's Parcelable contract requires a public static CREATOR field to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
