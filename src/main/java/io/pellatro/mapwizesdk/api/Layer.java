package io.pellatro.mapwizesdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * A venue layer with its floor, tile settings, features and style. Parcelable, so the write and
 * read orders below must stay identical.
 */
public class Layer implements Parcelable {

    private Map<Integer,String> zoomLabels;
    private LatLngBounds bounds;

    /**
     * Get the zoom labels in a layer.
     * @return Map of zoom levels associated to labels
     */
    Map<Integer, String> getZoomLabels() {
        return zoomLabels;
    }

    /**
     * Get the geometry as a GEOJSON string.
     * @return geometry as a GeoJson string
     */
    /* package */ String getGeometryString() {
        return geometryString;
    }
    private String geometryString;


    private String id;
    private String name;
    private Double floor;
    private String type;
    private String tilesUrlTemplate;
    private String alias;
    private String venueId;
    private Integer tilesMaxZoom;
    private Integer tilesMinZoom;
    private List<Universe> universes;
    private String features; //json string -> contains the map items
    private String styleSheetId; //id of style sheet associated to the layer
    private StyleSheet styleSheet; //styleSheet object
    private Integer order;
    private Float minZoom;
    private Float maxZoom;

    Layer(String id, String name, Double floor, String type, String tilesUrlTemplate, String alias, Map<Integer,String> zoomLabels,
          String venueId, Integer tilesMinZoom, Integer tilesMaxZoom, List<Universe> universes,
          String features, String styleSheetId, Integer order, String geometryString, LatLngBounds bounds,
          Float minZoom, Float maxZoom) {
        this.id = id;
        this.name = name;
        this.floor = floor;
        this.type = type;
        this.tilesUrlTemplate = tilesUrlTemplate;
        this.alias = alias;
        this.zoomLabels = zoomLabels;
        this.venueId = venueId;
        this.tilesMinZoom = tilesMinZoom;
        this.tilesMaxZoom = tilesMaxZoom;
        this.universes = universes;
        this.features = features;
        this.styleSheetId = styleSheetId;
        this.order = order;
        this.geometryString = geometryString;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /**
     * Get the alias of this layer
     * @return the alias of this layer. Can be null
     */
    @Nullable
    String getAlias() {
        return alias;
    }

    /**
     * Get the bounds in which this Layer is displayed
     * @return a LatLngBounds of this Layer
     */
    @NonNull
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * Get the features of this layer
     * @return the features of this layer as a FeatureCollection as a JSON String
     */
    @NonNull
    public String getFeatures() {
        return features;
    }

    /**
     * Get the floor of this layer
     * @return the floor of this layer (can be null if this layer is a not a floor)
     */
    @Nullable
    public Double getFloor() {
        return floor;
    }

    /**
     * A GeoJson object representing the Layer.
     * @return the Layer geometry, or null if it cannot be parsed
     */
    @Nullable
    public Polygon getGeometry() {
        try {
            // Only JSONException is turned into null. A geometry that is not a Polygon fails the
            // cast instead.
            return (Polygon) Parser.parseGeometry(geometryString);
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * Get the layer ID
     * @return the layer id
     */
    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Get the max zoom for this layer
     * @return the max zoom
     */
    public Float getMaxZoom() {
        return maxZoom;
    }

    /**
     * Get the min zoom for this layer
     * @return the min zoom
     */
    public Float getMinZoom() {
        return minZoom;
    }

    /**
     * Get the layer name
     * @return the layer name
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Get the layer order
     * @return the layer order
     */
    @NonNull
    public Integer getOrder() {
        return order;
    }

    /**
     * The list of LatLng defining the contour of this Layer
     * @return a list of LatLng
     */
    public List<LatLngFloor> getPolygon() {
        // Expects getGeometry to return a polygon. Only the outer ring (index 0) is read, inner
        // rings are ignored, and every point gets a null floor.
        Polygon p = getGeometry();
        List<LatLngFloor> res = new ArrayList<>();
        if (p == null) {
            return res;
        }
        //outer ring
        for (Point latlng :p.coordinates().get(0)) {
            res.add(new LatLngFloor(latlng.latitude(), latlng.longitude(),  null));
        }
        return res;
    }

    @Nullable
    public StyleSheet getStyleSheet() {
        return styleSheet;
    }

    /**
     * Get the style sheet identifier that should be applied to the layer
     * @return Layer StyleSheet Id
     */
    @Nullable
    public String getStyleSheetId() {
        return styleSheetId;
    }

    /**
     * Get the tile max zoom for this Layer
     * @return the tile max zoom
     */
    @NonNull
    public Integer getTilesMaxZoom() {
        return tilesMaxZoom;
    }

    /**
     * Get the tile min zoom for this layer
     * @return the tile min zoom of this layer
     */
    @NonNull
    public Integer getTilesMinZoom() {
        // Falls back to 15 when no tiles min zoom was set.
        return tilesMinZoom != null ? tilesMinZoom : 15;
    }

    /**
     * Get the tiles url template
     * @return the tiles url template
     */
    @Nullable
    public String getTilesUrlTemplate() {
        return tilesUrlTemplate;
    }

    /**
     * Get the Layer type
     * @return the layer type
     */
    @NonNull
    public String getType() {
        return type;
    }

    /**
     * The resolved StyleSheet is attached after construction; the constructor only sets
     * styleSheetId.
     */
    public void setStyleSheet(@NonNull StyleSheet styleSheet) {
        this.styleSheet = styleSheet;
    }

    /**
     * Get the layer universes
     * @return a list of Universe
     */
    @NonNull
    public List<Universe> getUniverses() {
        return universes;
    }

    /**
     * Get the venue id of this Layer
     * @return the Venue identifier
     */
    @NonNull
    public String getVenueId() {
        return venueId;
    }


    @NonNull
    @Override
    public String toString() {
        return "Layer{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", floor=" + floor +
                ", type='" + type + '\'' +
                ", tilesUrlTemplate='" + tilesUrlTemplate + '\'' +
                ", venueId='" + venueId + '\'' +
                ", tilesMaxZoom=" + tilesMaxZoom +
                ", universes=" + getUniverses() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // Each nullable number is written as a presence byte, 0 for null or 1 followed by the
        // value.
        if (this.floor == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.floor);
        }
        dest.writeString(this.type);
        dest.writeString(this.tilesUrlTemplate);
        dest.writeString(this.alias);
        dest.writeString(this.venueId);
        if (this.tilesMaxZoom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tilesMaxZoom);
        }
        // Universes are written as a typed list and read back with Universe.CREATOR.
        dest.writeTypedList(this.universes);
        dest.writeString(this.features);
        dest.writeString(this.styleSheetId);
        if (this.order == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.order);
        }
        dest.writeString(this.geometryString);
        if (this.tilesMinZoom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tilesMinZoom);
        }
        if (this.minZoom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.minZoom);
        }
        if (this.maxZoom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.maxZoom);
        }
        dest.writeMap(this.zoomLabels);
        // The style sheet is not written: the map attaches it again from styleSheetId.
        // Bounds are written last, and the Parcel constructor reads them with the LatLngBounds
        // class loader.
        dest.writeParcelable(this.bounds, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added on one side must
     * be added on the other at the same position.
     */
    protected Layer(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.floor = null;
        } else {
            this.floor = in.readDouble();
        }
        this.type = in.readString();
        this.tilesUrlTemplate = in.readString();
        this.alias = in.readString();
        this.venueId = in.readString();
        if (in.readByte() == 0) {
            this.tilesMaxZoom = null;
        } else {
            this.tilesMaxZoom = in.readInt();
        }
        this.universes = in.createTypedArrayList(Universe.CREATOR);
        this.features = in.readString();
        this.styleSheetId = in.readString();
        if (in.readByte() == 0) {
            this.order = null;
        } else {
            this.order = in.readInt();
        }
        this.geometryString = in.readString();
        if (in.readByte() == 0) {
            this.tilesMinZoom = null;
        } else {
            this.tilesMinZoom = in.readInt();
        }
        if (in.readByte() == 0) {
            this.minZoom = null;
        } else {
            this.minZoom = in.readFloat();
        }
        if (in.readByte() == 0) {
            this.maxZoom = null;
        } else {
            this.maxZoom = in.readFloat();
        }
        this.zoomLabels = in.readHashMap(Integer.class.getClassLoader());
        this.bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    public static final Creator<Layer> CREATOR = new Creator<Layer>() {
        @Override
        public Layer createFromParcel(Parcel source) {
            return new Layer(source);
        }

        @Override
        public Layer[] newArray(int size) {
            return new Layer[size];
        }
    };
}
