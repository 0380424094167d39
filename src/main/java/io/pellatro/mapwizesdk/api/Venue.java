/*
 * Holds a venue's metadata, map defaults, icon, geometry, translations and universes, built either
 * from already-parsed values or from a Parcel. Some values are kept in a compact text form and
 * decoded on demand. The supported languages and the marker coordinate are stored as ",,,,"-joined
 * strings. The geometry is stored as text, parsed by Parser.parseGeometry on first use and then
 * cached. The icon bitmap is decoded once in the constructor. getPolygon and getBounds both build
 * on getGeometry. writeToParcel and the Parcel constructor must keep the same field order.
 */
package io.pellatro.mapwizesdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Venue implements PellatroObject, Parcelable {
    private String id;
    private String name;
    private String alias;
    private String defaultLanguage;
    private String supportedLanguages;
    private String iconUrl;
    private String iconBase64;
    private Bitmap icon;
    /**
     * Kept as "lat,,,,lng,,,,floor" text rather than as a LatLngFloor; getMarkerCoordinate builds
     * a new object from it on each call.
     */
    private String markerCoordinate;
    private LatLng defaultCenter;
    private Double defaultZoom;
    /**
     * Cache of the parsed geometryAsString; it stays null until getGeometry first parses
     * successfully.
     */
    private Geometry geometry = null;
    private String geometryAsString;
    private List<Translation> translations;
    private List<Universe> universes;
    private Boolean areQrcodesDeployed;
    private Boolean areIbeaconsDeployed;
    private Date updated;
    private JSONObject data;
    private JSONObject indoorLocationProviders;
    private Double defaultFloor;
    private Double defaultBearing;
    private Double defaultPitch;


    Venue(String id, String name, String alias, String defaultLanguage, List<String> supportedLanguages,
          String iconUrl, String iconBase64, LatLngFloor markerCoordinate, LatLng defaultCenter,
          Double defaultZoom, String geometryAsString, List<Universe> universes,
          List<Translation> translations, Boolean areQrcodesDeployed, Boolean areIbeaconsDeployed,
          Date updated, JSONObject data, JSONObject indoorLocationProviders, Double defaultFloor,
          Double defaultBearing, Double defaultPitch) {
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.defaultLanguage = defaultLanguage;
        // Languages are joined with ",,,,". For example ["en","fr"] becomes "en,,,,fr", which
        // getSupportedLanguages splits again. An empty list becomes "", which reads back as an empty
        // list.
        this.supportedLanguages = TextUtils.join(",,,,", supportedLanguages);
        this.iconUrl = iconUrl;
        this.iconBase64 = iconBase64;
        // Of a data URI, everything after "base64," is decoded; without that marker, the whole
        // text is. BitmapFactory returns null when the bytes are not an image.
        if(iconBase64 != null) {
            int base64MarkerIndex = iconBase64.indexOf("base64,");
            String encodedImage = base64MarkerIndex >= 0 ? iconBase64.substring(base64MarkerIndex + 7) : iconBase64;
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            this.icon = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        // A null floor is concatenated as the text "null", which getMarkerCoordinate checks for
        // when reading back. For example, latitude 48.85, longitude 2.35 and floor 1.0 become
        // "48.85,,,,2.35,,,,1.0".
        if(markerCoordinate != null) {
            this.markerCoordinate = "" + markerCoordinate.getLatitude() + ",,,," + markerCoordinate.getLongitude() + ",,,," + markerCoordinate.getFloor();
        }
        this.defaultCenter = defaultCenter;
        this.defaultZoom = defaultZoom;
        this.geometryAsString = geometryAsString;
        this.translations = translations;
        this.universes = universes;
        this.areQrcodesDeployed = areQrcodesDeployed;
        this.areIbeaconsDeployed = areIbeaconsDeployed;
        this.updated = updated;
        this.data = data;
        this.indoorLocationProviders = indoorLocationProviders;
        this.defaultBearing = defaultBearing;
        this.defaultFloor = defaultFloor;
        this.defaultPitch = defaultPitch;
    }

    /* Venue specific methods */

    @NonNull
    public Bitmap getIcon() {
        return icon;
    }

    @NonNull
    public String getIconBase64() {
        return iconBase64;
    }

    @Nullable
    public LatLngFloor getMarkerCoordinate() {
        if(this.markerCoordinate == null) {
            return null;
        }
        // Splitting the constructor's format gives exactly three parts: latitude, longitude and
        // floor. A floor part of "null" is turned back into a null floor instead of being parsed.
        String[] markerCoordinates = this.markerCoordinate.split(",,,,");
        Double floorDouble = null;
        if(!markerCoordinates[2].equals("null")) {
            floorDouble = Double.parseDouble(markerCoordinates[2]);
        }
        return new LatLngFloor(Double.parseDouble(markerCoordinates[0]), Double.parseDouble(markerCoordinates[1]), floorDouble);
    }

    @NonNull
    public LatLng getDefaultCenter() {
        return defaultCenter;
    }

    /**
     * The first universe in the list counts as the default. With an empty list, get(0) throws
     * IndexOutOfBoundsException.
     */
    @NonNull
    public Universe getDefaultUniverse() {
        return universes.get(0);
    }

    @Nullable
    public Double getDefaultZoom() {
        return defaultZoom;
    }

    public Double getDefaultBearing() {
        return defaultBearing;
    }

    public Double getDefaultFloor() {
        return defaultFloor;
    }

    public Double getDefaultPitch() {
        return defaultPitch;
    }

    /**
     * Takes only the outer ring (index 0) of the polygon, so inner rings are ignored. It returns
     * an empty list when there is no geometry, and every floor is left null.
     */
    public List<LatLngFloor> getPolygon() {
        Polygon polygon =  (Polygon) this.getGeometry();
        List<LatLngFloor> result = new ArrayList<>();
        if (polygon == null) {
            return result;
        }
        List<List<Point>> outer = polygon.coordinates();
        for(Point point : outer.get(0)) {
            result.add(new LatLngFloor(point.latitude(), point.longitude(), null));
        }
        return result;
    }

    @Nullable
    public Geometry getGeometry() {
        // Returns the cached geometry when there is one; otherwise it parses geometryAsString and
        // stores the result for later calls.
        if(geometry != null) {
            return geometry;
        }
        try {
            geometry = Parser.parseGeometry(geometryAsString);
        } catch (JSONException e) {
            // A parse failure is not cached, so the next call tries to parse again.
            return null;
        }
        return geometry;
    }

    public String getGeometryAsString() {
        return geometryAsString;
    }

    @Override
    @NonNull
    public String getId() {
        return id;
    }


    @Override
    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Null or empty storage gives a new empty list. Otherwise, Arrays.asList returns a fixed-size
     * list backed by the split array, so adding to or removing from it throws.
     */
    @NonNull
    public List<String> getSupportedLanguages() {
        if (TextUtils.isEmpty(supportedLanguages)) {
            return new ArrayList<>();
        }
        return Arrays.asList(supportedLanguages.split(",,,,"));
    }

    @Override
    @NonNull
    public String getIconUrl() {
        return iconUrl;
    }

    @NonNull
    public Boolean getAreQrcodesDeployed() {
        return areQrcodesDeployed;
    }

    @NonNull
    public Boolean getAreIbeaconsDeployed() {
        return areIbeaconsDeployed;
    }

    @NonNull
    public Date getUpdated() {
        return updated;
    }

    public void setUniverses(@NonNull List<Universe> universes){
        this.universes = universes;
    }

    @Override
    @Nullable
    public JSONObject getData() {
        return data;
    }

    public JSONObject getIndoorLocationProviders() {
        return indoorLocationProviders;
    }

    @Override
    @NonNull
    public List<Universe> getUniverses() {
        return universes;
    }

    @Override
    @NonNull
    public String getAlias() {
        return alias;
    }

    @Override
    @NonNull
    public List<Translation> getTranslations() {
        return translations;
    }

    @Override
    @NonNull
    public Translation getTranslation(@NonNull String language) {
        // Returns the first translation whose language matches exactly. If none matches, it falls
        // back to the first translation in the list, which needs the list to be non-empty.
        for(Translation translation : this.translations) {
            if(translation.getLanguage().equals(language)) {
                return translation;
            }
        }
        return this.translations.get(0);
    }

    @Override
    public String toJSONString() {
        try {
            JSONObject jsonObject = Serializer.serializeVenue(this);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    public LatLngBounds getBounds() {
        // A Point gives bounds around that single position, and a Polygon includes every point of
        // every ring, inner rings included. Any other geometry, or none, gives null.
        Geometry geometry = this.getGeometry();
        if(geometry instanceof Point) {
            Point point = (Point) geometry;
            return new LatLngBounds.Builder().include(new LatLng(point.latitude(), point.longitude())).build();
        } else if(geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
            for(List<Point> list : polygon.coordinates()) {
                for(Point point : list) {
                    latLngBoundsBuilder.include(new LatLng(point.latitude(), point.longitude()));
                }
            }
            return latLngBoundsBuilder.build();

        } else {
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.defaultLanguage);
        dest.writeString(this.supportedLanguages);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconBase64);
        // Both the decoded bitmap and its base64 source are written, so the receiving side gets
        // the icon without decoding it again.
        dest.writeParcelable(Venue.this.icon, flags);
        dest.writeString(this.markerCoordinate);
        dest.writeParcelable(this.defaultCenter, flags);
        // A presence byte comes before defaultZoom: 0 when it is null, or 1 followed by the
        // double.
        if(this.defaultZoom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.defaultZoom);
        }
        dest.writeString(this.geometryAsString);
        dest.writeTypedList(this.translations);
        dest.writeTypedList(this.universes);
        // Each nullable Boolean is packed into one byte: 0 for null, 1 for true, 2 for false. The
        // Parcel constructor maps 1 to true and any other non-zero byte to false.
        dest.writeByte((byte) (this.areQrcodesDeployed == null ? 0 : this.areQrcodesDeployed ? 1 : 2));
        dest.writeByte((byte) (this.areIbeaconsDeployed == null ? 0 : this.areIbeaconsDeployed ? 1 : 2));
        // writeValue stores a type tag, so null Doubles survive the round trip.
        dest.writeValue(this.defaultBearing);
        dest.writeValue(this.defaultFloor);
        dest.writeValue(this.defaultPitch);
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it. Reordering either side shifts
     * and corrupts every value that comes after the change.
     */
    protected Venue(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.defaultLanguage = in.readString();
        this.supportedLanguages = in.readString();
        this.iconUrl = in.readString();
        this.iconBase64 = in.readString();
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
        this.markerCoordinate = in.readString();
        this.defaultCenter = in.readParcelable(LatLng.class.getClassLoader());
        // Mirrors the defaultZoom presence byte: 0 means null, and anything else means a double
        // follows.
        if (in.readByte() == 0) {
            this.defaultZoom = null;
        } else {
            this.defaultZoom = in.readDouble();
        }
        this.geometryAsString = in.readString();
        // The lists are rebuilt through the element types' CREATORs, so they come back as new
        // ArrayList instances.
        this.translations = in.createTypedArrayList(Translation.CREATOR);
        this.universes = in.createTypedArrayList(Universe.CREATOR);
        byte tmpAreQrcodesDeployed = in.readByte();
        this.areQrcodesDeployed = tmpAreQrcodesDeployed == 0 ? null : tmpAreQrcodesDeployed == 1;
        byte tmpAreIbeaconsDeployed = in.readByte();
        this.areIbeaconsDeployed = tmpAreIbeaconsDeployed == 0 ? null : tmpAreIbeaconsDeployed == 1;
        this.defaultBearing = (Double) in.readValue(Double.class.getClassLoader());
        this.defaultFloor = (Double) in.readValue(Double.class.getClassLoader());
        this.defaultPitch = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a Venue from a Parcel and allocate Venue arrays.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel source) {
            return new Venue(source);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
