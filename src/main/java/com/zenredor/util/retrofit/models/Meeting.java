/*
 * A meeting request between a requestor and a recipient, with times, place, status, message and
 * per-user feedback maps keyed by user id as a string. Each per-user getter looks up the given id.
 * When the map or the entry is missing, it falls back to -1 or an empty list, so those getters
 * never return null.
 */
package com.zenredor.util.retrofit.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Meeting implements Serializable {

    private long meetingId;
    private String requestor;
    private long requestorId;
    private String recipient;
    private long recipientId;
    private long dateStart;
    private long dateEnd;
    private String location;
    private String timezone;
    private String status;
    private Map<String, Integer> feedback;
    private Map<String, List<Integer>> extendedFeedbackIds;
    private Map<String, List<String>> extendedFeedback;
    private Map<String, List<String>> partyTypeIds;
    private String message;

    public long getMeetingId() {
        return meetingId;
    }

    public String getRequestor() {
        return requestor;
    }

    public long getRequestorId() {
        return requestorId;
    }

    public String getRecipient() {
        return recipient;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public long getDateStart() {
        return dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public String getLocation() {
        return location;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only the status "accepted", in any letter case, counts as scheduled; any other status, or a
     * null one, does not.
     */
    public boolean isScheduled() {
        return "accepted".equalsIgnoreCase(status);
    }

    /**
     * The rating given by the user with this id: 0 didn't happen, 1 bad, 2 good, -1 none.
     */
    public int getFeedback(String userId) {
        Integer value = feedback == null ? null : feedback.get(userId);
        // A null map and a missing entry for that id both give -1. For example, with {"7": 2}, the
        // id "7" gives 2 and the id "8" gives -1.
        return value == null ? -1 : value;
    }

    public List<Integer> getExtendedFeedbackIds(String userId) {
        List<Integer> ids = extendedFeedbackIds == null ? null : extendedFeedbackIds.get(userId);
        // A new empty list is made on each miss, so adding to it changes nothing that is stored.
        return ids == null ? new ArrayList<Integer>() : ids;
    }

    public List<String> getExtendedFeedbackStrings(String userId) {
        List<String> strings = extendedFeedback == null ? null : extendedFeedback.get(userId);
        return strings == null ? new ArrayList<String>() : strings;
    }

    /**
     * The type ids of the other party of the meeting, seen from the user with this id.
     */
    public Collection<String> getOtherPartyTypeIds(String userId) {
        // Picks the other side by comparing the id text with requestorId. With requestor 5 and
        // recipient 9, "5" gives "9", and any other id, even one in neither role, gives "5".
        // userId must not be null.
        String other = String.valueOf(userId.equals(String.valueOf(requestorId)) ? recipientId : requestorId);
        List<String> ids = partyTypeIds == null ? null : partyTypeIds.get(other);
        return ids == null ? new ArrayList<String>() : ids;
    }

    /** The personal message sent with the request. */
    public String getMessage() {
        return message;
    }
}
