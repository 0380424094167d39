/*
 * Wraps one UserLogged object, stored by reference and returned as the same instance.
 */
package com.zenredor.eventbus.newlogin;

import com.zenredor.util.retrofit.models.UserLogged;

public class CurrentUserReturned {

    private final UserLogged userLogged;

    public CurrentUserReturned(UserLogged userLogged) {
        this.userLogged = userLogged;
    }

    public UserLogged getUserLogged() {
        return userLogged;
    }
}
