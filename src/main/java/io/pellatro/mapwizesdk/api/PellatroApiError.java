/*
 * Carries an API error code and message as a Throwable subclass that can be handed to failure
 * callbacks.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

/**
 * PellatroApiError. Encapsulate the API errors including the error code and messages.
 */
public class PellatroApiError extends Throwable{

    private final Integer errorCode;
    private final String errorMessage;

    public PellatroApiError(@NonNull Integer errorCode, @NonNull String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    @NonNull
    @Override
    public String getMessage() {
        // No message is passed to the Throwable constructor, so this override is what supplies the
        // error message to getMessage callers.
        return errorMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "PellatroApiError{" +
                "ErrorCode=" + errorCode +
                ", ErrorMessage='" + errorMessage + '\'' +
                '}';
    }
}
