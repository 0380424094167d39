/*
 * Describes one travel mode of a direction and attaches to it the drawable resource used as its
 * icon. A fixed table maps each known type name to a drawable. It is built once when the class
 * loads and wrapped as unmodifiable, and the constructor looks the type up there. Modes compare
 * equal and hash alike by id alone.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a Direction travel mode.
 * The travel modes available may be WALK, CAR...
 */

public class DirectionMode {

    /**
     * Keys are upper-case type names, and lookups are case-sensitive, so "walk" finds no entry.
     */
    private static final Map<String, Integer> drawableIdsByType;

    static {
        Map<String, Integer> drawableIdsByTypeTemp = new HashMap<String, Integer>() {{
            put("WALK", R.drawable.mwz_mode_walk);
            put("RUN", R.drawable.mwz_mode_run);
            put("ACCESSIBLE", R.drawable.mwz_mode_accessible);
            put("BIKE", R.drawable.mwz_mode_bike);
            put("BOAT", R.drawable.mwz_mode_boat);
            put("BUS", R.drawable.mwz_mode_bus);
            put("CAR", R.drawable.mwz_mode_car);
            put("RAILWAY", R.drawable.mwz_mode_railway);
            put("SUBWAY", R.drawable.mwz_mode_subway);
            put("TRANSIT", R.drawable.mwz_mode_transit);
            put("PLANE", R.drawable.mwz_mode_plane);
            put("TRUCK", R.drawable.mwz_mode_truck);
            put("TROLLEY", R.drawable.mwz_mode_trolley_2);
            put("STROLLER", R.drawable.mwz_mode_stroller);
            put("SUN", R.drawable.mwz_mode_sun);
            put("RAIN", R.drawable.mwz_mode_rain);
            put("SNOW", R.drawable.mwz_mode_snow);
            put("BADGE", R.drawable.mwz_mode_badge);
            put("HELMET", R.drawable.mwz_mode_safety_helmet);
            put("HELICOPTER", R.drawable.mwz_mode_helicopter);
        }};
        drawableIdsByType = Collections.unmodifiableMap(drawableIdsByTypeTemp);
    }

    private String id;
    private String name;
    private double averageSpeed;
    private String type;
    private Integer drawableId;

    DirectionMode(String id, String name, double averageSpeed, String type) {
        this.id = id;
        this.name = name;
        this.averageSpeed = averageSpeed;
        this.type = type;
        // A type that is not in the table, or a null type, leaves drawableId null.
        this.drawableId = drawableIdsByType.get(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DirectionMode.class != o.getClass()) return false;
        DirectionMode that = (DirectionMode) o;
        // Only the id is compared, so two modes with the same id but different names or speeds are
        // equal, in line with hashCode. Because of the exact class check above, an instance of a
        // subclass never equals a DirectionMode.
        return id.equals(that.id);
    }

    @NonNull
    public double getAverageSpeed() {
        return averageSpeed;
    }


    /**
     * Get a drawable id that can be used to display an icon in the picture to represent a direction travel mode
     * @return drawable Id
     */
    @NonNull
    public Integer getDrawableId() {
        return drawableId;
    }

    /**
     * Direction mode identifier
     * @return Identifier
     */
    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Direction mode name
     * @return Direction mode name
     */
    @NonNull
    public String getName() {
        return name;
    }

    public @NonNull String getType() { return type; }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "DirectionMode{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", averageSpeed=" + averageSpeed +
                ", type='" + type + '\'' +
                ", drawableId=" + drawableId +
                '}';
    }
}
