/*
 * Wraps a list of items of any type under a public data field.
 */
package com.zenredor.util.retrofit.models;

import java.util.List;

public class BaseArrayModel<T> {

    public List<T> data;

    public List<T> getData() {
        return data;
    }
}
