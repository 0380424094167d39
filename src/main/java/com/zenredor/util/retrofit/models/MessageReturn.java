/*
 * Read-only holder for a single message string returned by a call.
 */
package com.zenredor.util.retrofit.models;

public class MessageReturn {

    private String message;

    public String getMessage() {
        return message;
    }
}
