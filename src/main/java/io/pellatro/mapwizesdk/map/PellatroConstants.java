/*
 * Gathers the shared string keys and default values the map code uses to name style sources and
 * layers, to key feature properties, and to style marker and place text. It also holds data type
 * labels, informational addresses, default icon image names and the zoom range for places. The
 * class has only static values plus one helper that builds prefixed property keys. Code that
 * writes and code that reads a source, layer or property finds it by these exact strings. Changing
 * a value therefore has to stay consistent on both sides, or lookups will miss.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;

public class PellatroConstants {

    /**
     * Source names identify data sources in the map style, and layer names identify the layers
     * drawn from them. Each name here is distinct, which matters because the style addresses a
     * source or layer by its id.
     */
    @NonNull
    public static final String PLACE_POLYGON_SOURCE_NAME = "place-fill-source";

    @NonNull
    public static final String PLACE_STROKE_LAYER_NAME = "place-stroke-layer";
    @NonNull
    public static final String PLACE_FILL_LAYER_NAME = "place-fill-layer";
    @NonNull
    public static final String PLACE_SYMBOL_LAYER_NAME = "place-symbol-layer";
    @NonNull
    public static final String CONNECTOR_PLACE_SYMBOL_LAYER_NAME = "connector-plac-symbol-layer";
    @NonNull
    public static final String MARKER_SYMBOL_LAYER_NAME = "marker-symbol-layer";
    @NonNull
    public static final String VENUE_POLYGON_LAYER_NAME = "venue-polygon-layer";
    @NonNull
    public static final String VENUE_LAYER_NAME = "venue-layer";
    @NonNull
    public static final String ONE_MARKER_SYMBOL_LAYER_NAME = "one-marker-symbol-layer";
    @NonNull
    public static final String MARKER_STROKE_LAYER_NAME = "marker-stroke-layer";
    @NonNull
    public static final String DIRECTION_MARKER_SYMBOL_LAYER_NAME = "direction-marker-layer";

    @NonNull
    public static final String VENUE_SOURCE_NAME = "venue-source";
    @NonNull
    public static final String PLACE_SYMBOL_SOURCE_NAME = "place-symbol-source";
    @NonNull
    public static final String MARKER_SYMBOL_SOURCE_NAME = "marker-symbol-source";
    @NonNull
    public static final String MARKER_LINE_SOURCE_NAME = "marker-line-source";
    @NonNull
    public static final String DIRECTION_MARKER_SYMBOL_SOURCE_NAME = "direction-marker-symbol-source";
    /**
     * Unlike the hyphenated names above, this one follows a dotted com.mapbox naming scheme.
     */
    @NonNull
    public static final String MAPBOX_ANNOTATION_LAYER_NAME = "com.mapbox.annotations.points";


    /**
     * Keys of properties stored on map features. Readers must use the same strings that writers
     * set.
     */
    @NonNull
    public static final String ORDER_PROPERTY = "order";
    @NonNull
    public static final String IS_CLICKABLE_PROPERTY = "is-clickable";
    @NonNull
    public static final String IS_HIDDEN_PROPERTY = "is-hidden";
    @NonNull
    public static final String IS_VISIBLE_PROPERTY = "is-visible";
    @NonNull
    public static final String ENTERING_ZOOM_PROPERTY = "entering-zoom";
    /**
     * The leading underscore is part of the key, so "_id" and "id" are different properties.
     */
    @NonNull
    public static final String ID_PROPERTY = "_id";
    @NonNull
    public static final String FLOOR_PROPERTY = "floor";
    @NonNull
    public static final String STROKE_WIDTH_PROPERTY = "stroke-width";
    @NonNull
    public static final String STROKE_COLOR_PROPERTY = "stroke-color";
    @NonNull
    public static final String STROKE_OPACITY_PROPERTY = "stroke-opacity";
    @NonNull
    public static final String FILL_COLOR_PROPERTY = "fill-color";
    @NonNull
    public static final String FILL_OPACITY_PROPERTY = "fill-opacity";
    @NonNull
    public static final String POLYGON_DISPLAY_PROPERTY = "polygon-display";
    /**
     * The trailing underscore is part of both title keys and must be kept exactly when properties
     * are read or written.
     */
    @NonNull
    public static final String TITLE_PROPERTY = "title_";
    @NonNull
    public static final String SUBTITLE_PROPERTY = "subtitle_";
    @NonNull
    public static final String MARKER_DISPLAY_PROPERTY = "marker-display";
    @NonNull
    public static final String ICON_IMAGE_PROPERTY = "icon-url";
    @NonNull
    public static final String MARKER_ICON_NAME_PROPERTY = "marker-icon-name";
    @NonNull
    public static final String MARKER_ICON_ANCHOR_PROPERTY = "marker-icon-anchor";
    @NonNull
    public static final String MARKER_ICON_SCALE_PROPERTY = "marker-icon-scale";
    /**
     * Despite the "FIRST" in the constant name, the key it stands for is plain "marker-offset".
     */
    @NonNull
    public static final String MARKER_TITLE_OFFSET_FIRST_PROPERTY = "marker-offset";
    @NonNull
    public static final String MARKER_TITLE_COLOR_PROPERTY = "marker-title-color";
    @NonNull
    public static final String MARKER_TITLE_FONT_SIZE_PROPERTY = "marker-font-size";
    @NonNull
    public static final String MARKER_TITLE_ANCHOR_PROPERTY = "marker-anchor";
    @NonNull
    public static final String DEFAULT_CENTER_PROPERTY = "default-center";
    @NonNull
    public static final String DEFAULT_ZOOM_PROPERTY = "default-zoom";
    @NonNull
    public static final String DEFAULT_FLOOR_PROPERTY = "default-floor";
    @NonNull
    public static final String DEFAULT_BEARING_PROPERTY = "default-bearing";
    @NonNull
    public static final String DEFAULT_PITCH_PROPERTY = "default-pitch";
    @NonNull
    public static final String OBJECT_CLASS = "object-class";


    /**
     * From here on the constants are style values, not property keys, even where the name ends in
     * PROPERTY. For example, this one holds the anchor value "center".
     */
    @NonNull
    public static final String ICON_ANCHOR_PROPERTY = "center";
    /**
     * A two-element offset whose second entry is negative zero. It compares equal to 0f with ==,
     * but Float.equals treats -0f and 0f as different.
     */
    @NonNull
    public static final Float[] LABEL_OFFSET = {1f, -0f};
    @NonNull
    public static final String TITLE_ANCHOR_PROPERTY = "left";
    /**
     * Boxed Float values, so they can be passed where an object is expected.
     */
    @NonNull
    public static final Float TITLE_SIZE_PROPERTY = 12f;
    @NonNull
    public static final Float TITLE_HALO_WIDTH_PROPERTY = 1f;
    @NonNull
    public static final String TITLE_HALO_COLOR_PROPERTY = "white";
    /**
     * Font stacks are arrays because a text font setting takes a list of font names.
     */
    @NonNull
    public static final String[] TEXT_FONTS_PROPERTY = new String[] {"Open Sans Regular"};
    public static final String[] TEXT_FONTS_PROPERTY_BOLD = new String[] {"Open Sans Bold"};


    /**
     * Labels distinguishing tile data from GeoJSON data, matched by exact string.
     */
    @NonNull
    public static final String PELLATRO_TILES_TYPE = "Tiles";
    @NonNull
    public static final String PELLATRO_GEOJSON_TYPE = "GeoJSON";

    @NonNull
    public static final String ABOUT_PELLATRO_URL = "https://www.pellatro.io/";
    @NonNull
    public static final String ABOUT_OPEN_STREET_MAP_URL = "http://www.openstreetmap.org/about/";
    @NonNull
    public static final String ABOUT_OPEN_MAP_TILES_URL = "https://www.openmaptiles.org";
    @NonNull
    public static final String ABOUT_MAPBOX_URL = "https://www.mapbox.com/about/maps/";
    @NonNull
    public static final String IMPROVE_THIS_MAP_URL = "https://www.mapbox.com/map-feedback/";
    @NonNull
    public static final String TELEMETRY_INFO_URL = "https://www.mapbox.com/telemetry/";
    /**
     * Unlike the other addresses, this value is a bare host name with no scheme.
     */
    @NonNull
    public static final String PELLATRO_STYLE_BASE_URL = "outdoor.pellatro.io";

    /**
     * Valid GeoJSON with an empty features array, so a source given this string holds no features.
     */
    @NonNull
    public static final String EMPTY_FEATURE_COLLECTION = "{\"type\":\"FeatureCollection\", \"features\":[]}";

    /**
     * These are image names, not file paths. Whatever looks an icon up must use the same name
     * under which the image was added.
     */
    @NonNull
    public static final String DEFAULT_MARKER_NAME = "pellatro_default_marker_icon";
    @NonNull
    public static final String DEFAULT_DIRECTION_START_MARKER_NAME = "pellatro_default_direction_start_marker_icon";
    @NonNull
    public static final String DEFAULT_DIRECTION_END_MARKER_NAME = "pellatro_default_direction_end_marker_icon";

    /**
     * Places show from zoom 18 upward. The maximum of 100 lies above the zoom levels the map
     * library reaches, so in practice there is no upper limit.
     */
    @NonNull
    public static final double PLACE_MIN_ZOOM = 18;
    @NonNull
    public static final double PLACE_MAX_ZOOM = 100;

    /**
     * Package-private helper. For example, "floor" becomes "custom_floor", and by Java string
     * concatenation a null argument gives "custom_null".
     */
    @NonNull
    static String addCustomPrefix(String property) {
        return "custom_" + property;
    }

}
