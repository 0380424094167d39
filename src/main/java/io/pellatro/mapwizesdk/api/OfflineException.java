package io.pellatro.mapwizesdk.api;

/**
 * Failure of an offline download, update or removal. The cause carries the underlying reason.
 */
public class OfflineException extends Exception {
    public OfflineException(String message, Throwable cause) {
        super(message, cause);
    }
}
