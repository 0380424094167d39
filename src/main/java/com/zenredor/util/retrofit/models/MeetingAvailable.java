/*
 * Read-only holder for one flag saying whether a meeting is available.
 */
package com.zenredor.util.retrofit.models;

public class MeetingAvailable {

    private boolean meetingAvailable;

    public boolean getMeetingAvailable() {
        return meetingAvailable;
    }
}
