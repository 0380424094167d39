/*
 * Serializable profile of a person or exhibitor in three layers: basic identity fields, card
 * details, and the full profile fields. Each layer is declared next to its own getters. All fields
 * are read-only from outside. Because the class is Serializable, every object reachable from its
 * lists must be serializable at runtime too, or writing a User throws NotSerializableException.
 */
package com.zenredor.util.retrofit.models;

import com.zenredor.util.model.GenericModel;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    /**
     * Boxed Long, so a missing id is null rather than 0. Unboxing it without a null check throws
     * NullPointerException.
     */
    private Long id;
    private String name;
    private String firstName;
    private String companyName;
    private String headline;
    private String pictureUrl;
    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    private int canMeet;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getCanMeet() {
        return canMeet;
    }

    // The card's details: "person" or "exhibitor", and the things it represents (for an exhibitor, its representatives)
    private String type;
    private String summary;
    private String location;
    private String website;
    private String linkedin;
    private ArrayList<GenericModel> represents;
    private ArrayList<Rtm> rtm;

    public String getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public String getLocation() {
        return location;
    }

    public String getWebsite() {
        return website;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public ArrayList<GenericModel> getRepresents() {
        return represents;
    }

    public ArrayList<Rtm> getRtm() {
        return rtm;
    }

    // The full profile: booth and floor-plan place, links, the featured badge, event access (Constants.EVENT_ACCESS_*),
    // the contacts the viewer may see, the viewer's connection (Constants.CONNECTION_*), the sessions the person
    // speaks at and the meetings between the person and the viewer
    private String booth;
    private String floorplanLocationId;
    private String facebook;
    private String twitter;
    private boolean featured;
    private String eventAccess;
    private String phoneNumber;
    private String email;
    private boolean contactsPrivate;
    private int connectionStatus;
    /**
     * Both lists stay null when nothing fills them, so callers should check for null before
     * iterating.
     */
    private ArrayList<EventProgramItem> sessions;
    private ArrayList<Meeting> meetings;

    public String getBooth() {
        return booth;
    }

    public String getFloorplanLocationId() {
        return floorplanLocationId;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public boolean isFeatured() {
        return featured;
    }

    public String getEventAccess() {
        return eventAccess;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public boolean isContactsPrivate() {
        return contactsPrivate;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public ArrayList<EventProgramItem> getSessions() {
        return sessions;
    }

    public ArrayList<Meeting> getMeetings() {
        return meetings;
    }
}
