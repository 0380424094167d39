package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface for api response. Can handle failure and success of async requests.
 */

public interface GeoJsonApiCallback<T> {
    /**
     * Called when async response has been received.
     *
     * @param result The result, could be null for success requests.
     */
    void onSuccess(@Nullable T result);
    /**
     * Called when async response has been received with an error.
     *
     * @param throwable the error.
     */
    void onFailure(@NonNull Throwable throwable);

    /**
     * Optional notification with a result. Does nothing by default.
     *
     * @param result The result.
     */
    default void onNext(@NonNull T result) {
        //Do nothing by default
    }
}
