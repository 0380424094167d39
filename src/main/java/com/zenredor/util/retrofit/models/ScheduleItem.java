/*
 * Read-only schedule entry, such as a meeting, team meeting, session or workshop, with its time
 * span, place, attendees and the viewer's flags. Type checks compare the type string against the
 * TYPE_* constants without regard to case, so "Meeting" and "meeting" count as the same.
 * Parcelable is built on Java serialization: writeToParcel writes the whole object as one
 * Serializable, and CREATOR reads it back in a single call. Everything reachable from the object,
 * including the attendee list and the feedback map, must therefore be serializable at runtime.
 */
package com.zenredor.util.retrofit.models;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ScheduleItem implements Serializable, Parcelable {

    private String id;
    private String type;
    private String title;
    private String status;
    private long dateStart;
    private long dateEnd;
    private String timezone;
    private String color;
    private String location;
    private String locationType;
    private String organizerEmail;
    private String otherPartyId;
    private List<ScheduleAttendee> attendees;
    /**
     * Feedback values keyed by user id; getFeedback reads from this map and treats a null map as
     * empty.
     */
    private Map<String, Integer> feedback;
    private boolean attending;
    /**
     * Stored as an int, but isRecommended treats only the value 1 as true.
     */
    private int recommended;
    private boolean requestor;
    private boolean seen;
    private boolean needsReschedule;
    private boolean waveSession;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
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

    public String getColor() {
        return color;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getOrganizerEmail() {
        return organizerEmail;
    }

    public String getOtherPartyId() {
        return otherPartyId;
    }

    public List<ScheduleAttendee> getAttendees() {
        return attendees;
    }

    public static final String TYPE_MEETING = "meeting";
    public static final String TYPE_TEAM_MEETING = "team_meeting";
    public static final String TYPE_SESSION = "session";
    public static final String TYPE_WORKSHOP = "workshop";

    /**
     * Returns -1 when there is no map or no entry for the user. For example, with the map {"7":
     * 3}, the call getFeedback("7") returns 3 and getFeedback("8") returns -1. A stored value of
     * -1 cannot be told apart from a missing one.
     */
    public int getFeedback(String userId) {
        Integer value = feedback == null ? null : feedback.get(userId);
        return value == null ? -1 : value;
    }

    /**
     * Both the plain and the team meeting types count here, so a team meeting makes both isMeeting
     * and isTeamMeeting true.
     */
    public boolean isMeeting() {
        return TYPE_MEETING.equalsIgnoreCase(type) || TYPE_TEAM_MEETING.equalsIgnoreCase(type);
    }

    public boolean isTeamMeeting() {
        return TYPE_TEAM_MEETING.equalsIgnoreCase(type);
    }

    public boolean isSession() {
        return TYPE_SESSION.equalsIgnoreCase(type);
    }

    public boolean isWorkshop() {
        return TYPE_WORKSHOP.equalsIgnoreCase(type);
    }

    /**
     * Requires strictly more than two attendees: a list of two gives false, three gives true, and
     * a null list gives false.
     */
    public boolean isMultiUserMeeting() {
        return attendees != null && attendees.size() > 2;
    }

    public boolean isAttending() {
        return attending;
    }

    /**
     * Only exactly 1 counts. The values 0, 2 or -1 all give false.
     */
    public boolean isRecommended() {
        return recommended == 1;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public boolean isRequestor() {
        return requestor;
    }

    public boolean isSeen() {
        return seen;
    }

    public boolean isNeedsReschedule() {
        return needsReschedule;
    }

    public boolean isWaveSession() {
        return waveSession;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object through Java serialization rather than field by field. Any
        // non-serializable object reachable from it makes this call fail.
        dest.writeSerializable(this);
    }

    public static final Creator<ScheduleItem> CREATOR = new Creator<ScheduleItem>() {
        @Override
        public ScheduleItem createFromParcel(Parcel in) {
            // Reverses writeToParcel by reading one Serializable and casting it back to
            // ScheduleItem.
            return (ScheduleItem) in.readSerializable();
        }

        @Override
        public ScheduleItem[] newArray(int size) {
            return new ScheduleItem[size];
        }
    };
}
