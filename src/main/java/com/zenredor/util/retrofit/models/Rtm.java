/*
 * Serializable label and value pair, exposed read-only through its two getters.
 */
package com.zenredor.util.retrofit.models;

public class Rtm implements java.io.Serializable {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
