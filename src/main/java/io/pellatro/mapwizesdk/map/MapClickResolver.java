/*
 * Walks the venue features in order, skipping any feature that is not a polygon or whose entering
 * zoom is above the camera zoom. Each remaining outline is tested first against the camera centre,
 * then against the four viewport corners through GeometryUtils.intersectExist. A centre hit ends
 * the walk at once. A corner hit is kept only if nothing matched before it, so a later centre hit
 * can still replace it. The answered flag and the last id persist across calls and decide whether
 * findVenueInBounds calls back at all.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Decides from the viewport which venue the map is in: a venue outline that meets the visible
 * bounds once the zoom reaches its entering zoom (15 by default), preferring one that holds the
 * centre. Only changes are reported; reset() forgets the last answer.
 */
class MapClickResolver {
    static final double DEFAULT_ENTERING_ZOOM = 15.0;

    interface Result {
        void onVenue(@Nullable String venueId);
    }

    /**
     * False until the first report and again after reset(), so even a first answer of null is
     * reported.
     */
    private boolean answered;
    private String lastVenueId;

    void reset() {
        answered = false;
        lastVenueId = null;
    }

    void findVenueInBounds(@Nullable FeatureCollection venues, @NonNull LatLngBounds bounds, @NonNull LatLngFloor center, @NonNull Double zoom, @NonNull Result result) {
        String found = null;
        List<LatLng> corners = new ArrayList<>();
        corners.add(new LatLng(bounds.getLatNorth(), bounds.getLonWest()));
        corners.add(new LatLng(bounds.getLatNorth(), bounds.getLonEast()));
        corners.add(new LatLng(bounds.getLatSouth(), bounds.getLonEast()));
        corners.add(new LatLng(bounds.getLatSouth(), bounds.getLonWest()));
        if (venues != null && venues.features() != null) {
            for (Feature feature : venues.features()) {
                if (!(feature.geometry() instanceof Polygon)) continue;
                // Uses the feature's own entering zoom when it has one. For example, at zoom 14.5
                // a venue without one (default 15) is skipped, while a venue set to 14 is tested.
                double enteringZoom = feature.hasNonNullValueForProperty(PellatroConstants.ENTERING_ZOOM_PROPERTY)
                        ? feature.getNumberProperty(PellatroConstants.ENTERING_ZOOM_PROPERTY).doubleValue() : DEFAULT_ENTERING_ZOOM;
                if (zoom < enteringZoom) continue;
                List<LatLng> outline = PellatroView.outline((Polygon) feature.geometry());
                String id = feature.getStringProperty(PellatroConstants.ID_PROPERTY);
                // A venue holding the centre beats any earlier corner match and stops the search.
                if (GeometryUtils.pointInside(center, outline)) {
                    found = id;
                    break;
                }
                if (found == null && GeometryUtils.intersectExist(corners, outline)) {
                    found = id;
                }
            }
        }
        // A repeated answer, null included, ends here without a callback.
        if (answered && Objects.equals(found, lastVenueId)) {
            return;
        }
        answered = true;
        lastVenueId = found;
        result.onVenue(found);
    }
}
