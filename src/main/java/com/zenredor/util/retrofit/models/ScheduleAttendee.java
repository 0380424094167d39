package com.zenredor.util.retrofit.models;

public class ScheduleAttendee {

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
