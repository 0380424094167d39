/*
 * A program session with its timing, location, media links, capacity, attendance, speakers,
 * sponsors and tags. It is both Serializable and Parcelable. The Parcelable part writes the whole
 * object as one Serializable value, so every object its fields hold must be Serializable too.
 * Reading it back yields a new copy rather than the same instance.
 */
package com.zenredor.util.retrofit.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.zenredor.util.model.SessionSponsor;
import java.io.Serializable;
import java.util.List;

public class EventProgramItem implements Serializable, Parcelable {

    private String id;
    private String name;
    private String sessionName;
    private String description;
    private long dateStart;
    private long dateEnd;
    private String timezone;
    private String sessionLocation;
    private String sessionTrackName;
    private String websiteUrl;
    private String downloadableContentUrl;
    private String livestreamVideoUrl;
    private String recordingVideoUrl;
    private String floorplanLocationId;
    /**
     * These boxed numbers may be null when absent; unboxing a null one throws
     * NullPointerException, so check them before doing arithmetic.
     */
    private Integer feedback;
    private Integer maxParticipants;
    private Integer participantsCount;
    /**
     * Stored as an int and exposed as a boolean by isAttending, which is true only for exactly 1;
     * 0, 2 or -1 all read as not attending.
     */
    private int isAttending;
    private int recommended;
    private boolean waveSession;
    private List<User> speakers;
    private List<SessionSponsor> sessionSponsors;
    private List<EventProgramItemTag> tags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getDescription() {
        return description;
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

    public String getSessionLocation() {
        return sessionLocation;
    }

    public String getSessionTrackName() {
        return sessionTrackName;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getDownloadableContentUrl() {
        return downloadableContentUrl;
    }

    public String getLivestreamVideoUrl() {
        return livestreamVideoUrl;
    }

    public String getRecordingVideoUrl() {
        return recordingVideoUrl;
    }

    public String getFloorplanLocationId() {
        return floorplanLocationId;
    }

    public Integer getFeedback() {
        return feedback;
    }

    public Integer getMaxParticipants() {
        return maxParticipants;
    }

    public Integer getParticipantsCount() {
        return participantsCount;
    }

    public void setParticipantsCount(Integer participantsCount) {
        this.participantsCount = participantsCount;
    }

    public boolean isWaveSession() {
        return waveSession;
    }

    public List<User> getSpeakers() {
        return speakers;
    }

    public List<SessionSponsor> getSessionSponsors() {
        return sessionSponsors;
    }

    public List<EventProgramItemTag> getTags() {
        return tags;
    }

    public boolean isAttending() {
        return isAttending == 1;
    }

    /**
     * Takes the raw int, so pass 1 to make isAttending true; any other number reads as false.
     */
    public void setIsAttending(int isAttending) {
        this.isAttending = isAttending;
    }

    public boolean isRecommended() {
        return recommended == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to Java serialization, so the parcel carries the whole object graph, speakers,
        // sponsors and tags included.
        dest.writeSerializable(this);
    }

    public static final Creator<EventProgramItem> CREATOR = new Creator<EventProgramItem>() {
        @Override
        public EventProgramItem createFromParcel(Parcel in) {
            // Casts the deserialized object back; the parcel must have been written by
            // writeToParcel above, or the cast fails.
            return (EventProgramItem) in.readSerializable();
        }

        @Override
        public EventProgramItem[] newArray(int size) {
            return new EventProgramItem[size];
        }
    };
}
