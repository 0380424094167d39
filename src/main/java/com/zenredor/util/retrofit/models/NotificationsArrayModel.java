/*
 * Wraps a list of notifications. The field is public, so it can be read or replaced directly as
 * well as through the getter.
 */
package com.zenredor.util.retrofit.models;

import java.util.ArrayList;

public class NotificationsArrayModel {

    public ArrayList<Notification> notifications;

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }
}
