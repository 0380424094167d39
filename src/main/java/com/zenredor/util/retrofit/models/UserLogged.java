/*
 * Account record for the signed-in user: identity and contact fields, job history, session values
 * such as the access and registration ids, and onboarding state. Everything is read-only except
 * the current container id, which is the only value callers can change. Unlike User, the id is a
 * primitive long, so an absent id reads as 0 and not null.
 */
package com.zenredor.util.retrofit.models;

import java.util.ArrayList;
import java.util.List;

public class UserLogged {

    private long id;
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String companyName;
    private String jobTitle;
    private String headline;
    private String location;
    private String summary;
    private String pictureUrl;
    /**
     * Starts as an empty list, so a freshly constructed instance returns an empty list rather than
     * null.
     */
    private List<Position> positions = new ArrayList<>();
    private int currentContainerId;
    private int lastCommunitySwipedId;
    private String accessToken;
    private String registrationId;
    private boolean onboardingCompleted;
    private String hostedBuyerInfo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getHeadline() {
        return headline;
    }

    public String getLocation() {
        return location;
    }

    public String getSummary() {
        return summary;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public int getCurrentContainerId() {
        return currentContainerId;
    }

    /**
     * The only setter, so switching the current container is the one change this model supports
     * after it is built.
     */
    public void setCurrentContainerId(int currentContainerId) {
        this.currentContainerId = currentContainerId;
    }

    public int getLastCommunitySwipedId() {
        return lastCommunitySwipedId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isOnboardingCompleted() {
        return onboardingCompleted;
    }

    public String getHostedBuyerInfo() {
        return hostedBuyerInfo;
    }
}
