/*
 * Plain user record with an id, name and profile image, plus a TAG holding the class's simple
 * name.
 */
package com.zenredor.util.model;

public class User {

    private long id;
    private String name;
    private String profileImage;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public static final String TAG = User.class.getSimpleName();
}
