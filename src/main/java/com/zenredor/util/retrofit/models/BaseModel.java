/*
 * Wraps a single item of any type under a public data field.
 */
package com.zenredor.util.retrofit.models;

public class BaseModel<T> {

    public T data;

    public T getData() {
        return data;
    }
}
