/*
 * Venue floor identified by a boxed number and a display name. equals, hashCode and the
 * areSameFloor helpers all compare only the number, so two floors with the same number but
 * different names count as equal. Comparison goes through Objects.equals on Double. This makes
 * null match null, NaN match NaN, and 0.0 differ from -0.0.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A floor of a venue universe. The number may be null for venues without floors.
 */
public class Floor {
    private Double number;
    private String name;

    public Floor(Double number, String name) {
        this.number = number;
        this.name = name;
    }

    @Nullable
    public Double getNumber() {
        return number;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public static boolean areSameFloor(@Nullable Floor floor, @Nullable Double number) {
        // A null floor is treated as a null number. So (null, null) gives true, while (Floor(1.0,
        // "L1"), 1.0) gives true and (null, 1.0) gives false.
        return Objects.equals(floor == null ? null : floor.getNumber(), number);
    }

    public static boolean areSameFloor(@Nullable Double number, @Nullable Floor floor) {
        return areSameFloor(floor, number);
    }

    public static boolean areSameFloor(@Nullable Double first, @Nullable Double second) {
        return Objects.equals(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The name is left out, so Floor(2.0, "A") equals Floor(2.0, "B"). Only the number decides
        // equality.
        return Objects.equals(number, ((Floor) o).number);
    }

    @Override
    public int hashCode() {
        // Hashes only the number, which keeps hashCode consistent with equals; adding the name
        // here would break that.
        return Objects.hash(number);
    }

    @Override
    public String toString() {
        return "Floor{number=" + number + ", name='" + name + "'}";
    }
}
