/*
 * Copies an IndoorLocation into a subclass that can also act as a route point. The constructor
 * takes over provider, coordinates, floor, time and accuracy. It can then produce a direction
 * wrapper or a JSON string from those copied values.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;

import io.indoorlocation.core.IndoorLocation;
import io.pellatro.mapwizesdk.api.DirectionPoint;
import io.pellatro.mapwizesdk.api.DirectionPointWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class PellatroIndoorLocation extends IndoorLocation implements DirectionPoint {

    public PellatroIndoorLocation(IndoorLocation indoorLocation) {
        super(indoorLocation.getProvider(), indoorLocation.getLatitude(), indoorLocation.getLongitude(), indoorLocation.getFloor(), indoorLocation.getTime());
        // Accuracy is not a super-constructor argument, so it has to be copied separately or the
        // new object would lose it.
        this.setAccuracy(indoorLocation.getAccuracy());
    }

    @NonNull
    @Override
    public DirectionPointWrapper toDirectionWrapper() {
        // Only latitude, longitude and floor go into the wrapper, so provider, time and accuracy
        // are dropped here.
        return new DirectionPointWrapper.Builder()
                .latitude(getLatitude())
                .longitude(getLongitude())
                .floor(getFloor())
                .build();
    }

    @Override
    public String toJSONString() {
        JSONObject locationJSON = new JSONObject();
        // A JSONException is printed and swallowed, so the returned string holds whatever keys
        // were put before the failure. Accuracy is never written.
        try {
            locationJSON.put("provider", this.getProvider());
            locationJSON.put("latitude", this.getLatitude());
            locationJSON.put("longitude", this.getLongitude());
            locationJSON.put("floor", this.getFloor());
            locationJSON.put("time", this.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return locationJSON.toString();
    }
}
