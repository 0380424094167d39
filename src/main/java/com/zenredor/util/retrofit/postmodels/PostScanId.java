/*
 * Immutable request body carrying a single scan id string.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostScanId {

    private final String scanId;

    public PostScanId(String scanId) {
        this.scanId = scanId;
    }
}
