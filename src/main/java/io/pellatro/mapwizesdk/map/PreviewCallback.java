package io.pellatro.mapwizesdk.map;

/**
 * Receives the full object behind a place or venue preview, or the error that prevented loading it.
 */
public interface PreviewCallback<T> {
    void getObjectAsync(T object);

    void error(Throwable throwable);
}
