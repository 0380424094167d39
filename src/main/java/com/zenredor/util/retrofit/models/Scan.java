/*
 * Mutable record of one scan: a string id, a numeric thing id and a name. Each has a getter and a
 * setter with no validation, so any value, null included, is stored as given.
 */
package com.zenredor.util.retrofit.models;

public class Scan {

    private String scanId;
    private long thingId;
    private String name;

    public String getScanId() {
        return scanId;
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }

    public long getThingId() {
        return thingId;
    }

    public void setThingId(long thingId) {
        this.thingId = thingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
