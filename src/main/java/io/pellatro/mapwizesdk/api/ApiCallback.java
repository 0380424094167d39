package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

/**
 * Callback for Pellatro calls.
 * It will be called when response succeed.
 */
public interface ApiCallback<T> {
    /**
     * Called when the request success.
     *
     * @param results The returned data from the request.
     */
    void onSuccess(@NonNull T results);

    /**
     * Called when the request fails.
     *
     * @param throwable Encountered exception
     */
    void onFailure(@NonNull Throwable throwable);

    /**
     * Called when a new result is emitted.
     *
     * @param results The returned data from the request.
     */
    default void onNext(@NonNull T results){}
}
