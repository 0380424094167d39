/*
 * Anything usable as a direction endpoint converts to a wrapper and to JSON text.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

public interface DirectionPoint {

    @NonNull
    public DirectionPointWrapper toDirectionWrapper();

    String toJSONString();

}
