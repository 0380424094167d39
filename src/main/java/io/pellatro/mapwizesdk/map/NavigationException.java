package io.pellatro.mapwizesdk.map;

/**
 * Thrown when a navigation cannot start, for lack of a location provider or a location.
 */
public class NavigationException extends RuntimeException {
    public NavigationException() {
        super("Navigation requires a location provider with a location");
    }

    public NavigationException(String message) {
        super(message);
    }
}
