/*
 * A list of users under data, as the match deserializer builds it.
 */
package com.zenredor.util.retrofit.models;

import java.util.ArrayList;

public class BaseThingCardModel {

    public ArrayList<User> data;

    public ArrayList<User> getData() {
        return data;
    }
}
