/*
 * Serializable item of the user feed with ids, display texts, a time span and the meeting parties
 * and status. Its two predicates classify an item by comparing contentType and status without
 * regard to case. Checking whether a meeting awaits a response also compares requestorId with the
 * current user's id, which it reads from App on every call.
 */
package com.zenredor.util.retrofit.models.userfeed;

import com.zenredor.App;

import java.io.Serializable;

public class UserfeedListItem implements Serializable {

    private String id;
    private long thingId;
    private String contentType;
    private String name;
    private String title;
    private String headline;
    private String pictureUrl;
    private String color;
    private long dateStart;
    private long dateEnd;
    private String timezone;
    private String requestorId;
    private String recipientId;
    private String status;

    public String getId() {
        return id;
    }

    public long getThingId() {
        return thingId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getColor() {
        return color;
    }

    public long getDateStart() {
        return dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getRequestorId() {
        return requestorId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Case-insensitive, so "Session" and "SESSION" both match; a null contentType gives false.
     */
    public boolean isSession() {
        return "session".equalsIgnoreCase(contentType);
    }

    /** A pending meeting the user asked for awaits the other side's response; one asked of the user is pending. */
    public boolean isMeetingAwaitingResponse() {
        // All three checks must hold. For example, contentType "Meeting" with status "PENDING"
        // gives true only when requestorId equals the current user's id string. Calling equals on
        // the App value means a null requestorId gives false and does not throw.
        return "meeting".equalsIgnoreCase(contentType) && "pending".equalsIgnoreCase(status) && App.getCurrentUserIdString().equals(requestorId);
    }
}
