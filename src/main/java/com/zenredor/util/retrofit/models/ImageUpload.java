/*
 * Holds only a picture URL, read through its getter.
 */
package com.zenredor.util.retrofit.models;

public class ImageUpload {

    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
