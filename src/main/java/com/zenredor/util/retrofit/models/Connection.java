/*
 * Holds one status string, with a setter so it can be changed.
 */
package com.zenredor.util.retrofit.models;

public class Connection {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
