/*
 * One free meeting slot with its start, end and timezone, read by parseFrom from one object of the
 * meeting-timeslots response.
 */
package com.zenredor.util.model;

import org.json.JSONObject;

public class MeetingTimeslot {

    private long dateStart;
    private long dateEnd;
    private String timezone;

    public long getDateStart() {
        return dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public String getTimezone() {
        return timezone;
    }

    public static MeetingTimeslot parseFrom(JSONObject json) {
        MeetingTimeslot slot = new MeetingTimeslot();
        // Missing keys become default values rather than raising an exception, so a partial object
        // still yields a slot.
        slot.dateStart = json.optLong("date_start");
        slot.dateEnd = json.optLong("date_end");
        slot.timezone = json.optString("timezone");
        return slot;
    }
}
