/*
 * A container with its look, floorplan and sponsor details, whether the user has joined, its swipe
 * setting and its list of extensions. Equality and hash use only the numeric id, so a fresh copy
 * with changed fields still matches the old one in collections.
 */
package com.zenredor.util.retrofit.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Container implements Serializable {

    private int id;
    private String name;
    private String type;
    private String pictureUrl;
    private String homeFeedBannerUrl;
    private String color;
    private String eventFormat;
    private String floorplanVenueId;
    private String sponsorLogoUrl;
    private boolean hasJoined;
    private int alreadyProvidedPassword;
    private ArrayList<Extension> extensions;
    private boolean swipeEnabled;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getHomeFeedBannerUrl() {
        return homeFeedBannerUrl;
    }

    public String getColor() {
        return color;
    }

    public String getEventFormat() {
        return eventFormat;
    }

    public String getFloorplanVenueId() {
        return floorplanVenueId;
    }

    public String getSponsorLogoUrl() {
        return sponsorLogoUrl;
    }

    public boolean getHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    /**
     * Despite the "is" prefix, this returns the raw int, not a boolean; callers compare the number
     * themselves.
     */
    public int isAlreadyProvidedPassword() {
        return alreadyProvidedPassword;
    }

    public ArrayList<Extension> getExtensions() {
        return extensions;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Container && ((Container) o).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps hashCode consistent with an equals that compares
        // ids only.
        return id;
    }

    /**
     * The extension with type "setting" and layout "badge_scan", or null.
     */
    public Extension getBarcodeScanExtension() {
        // A missing extension list gives null, the same as no match, so callers check for null
        // only once.
        if (extensions == null) return null;
        // Both type and layout are compared ignoring case; if several extensions match, the first
        // in list order wins.
        for (Extension e : extensions)
            if ("setting".equalsIgnoreCase(e.getType()) && "badge_scan".equalsIgnoreCase(e.getLayout())) return e;
        return null;
    }
}
