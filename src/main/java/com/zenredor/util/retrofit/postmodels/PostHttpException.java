/*
 * Read-only error payload with a numeric code and a message. It is a plain model, not a Throwable.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostHttpException {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
