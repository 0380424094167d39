/*
 * Serializable, read-only attendee entry holding an id, a name and a company name. It must stay
 * Serializable because ScheduleItem serializes its attendee list along with itself.
 */
package com.zenredor.util.retrofit.models;

import java.io.Serializable;

public class ScheduleAttendee implements Serializable {

    private String id;
    private String name;
    private String companyName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }
}
