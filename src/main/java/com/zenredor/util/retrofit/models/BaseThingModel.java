/*
 * One user under data, which the thing deserializer may leave null.
 */
package com.zenredor.util.retrofit.models;

public class BaseThingModel {

    public User data;

    public User getData() {
        return data;
    }
}
