/*
 * A Throwable for parse errors whose toString always returns one fixed message pointing to
 * support.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

public class PellatroParseError extends Throwable {

    String message;

    @NonNull
    @Override
    public String toString() {
        return "Error while parsing, please contact Acme Support";
    }
}
