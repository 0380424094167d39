package com.zenredor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Formats unix-second timestamps with Joda-Time, choosing a pattern by the configured date and
 * time format.
 */
public class NewDateUtils {

    /**
     * Declaring year format
     */
    private static String CONFIG_DATE_FORMAT_US = "MM/DD/YYYY";
    public static String CONFIG_DATE_FORMAT_EURO = "DD/MM/YYYY";
    private static String CONFIG_DATE_FORMAT_ASIA = "YYYY/MM/DD";

    /**
     * Declaring time format
     */
    public static String CONFIG_TIME_FORMAT_24 = "24 Hour";
    private static String CONFIG_TIME_FORMAT_12 = "12 Hour";

    // static instance
    private static NewDateUtils instance = null;

    /**
     * Used until init is called.
     */
    private String configDateFormat = CONFIG_DATE_FORMAT_EURO;
    private String configTimeFormat = CONFIG_TIME_FORMAT_24;

    /**
     * Builds a hashmap containing format for notifications.
     */
    private Map<String, String> NOTIFICATIONS_LIST_FORMATS = new HashMap<String, String>() {{
        // Keys concatenate date format, time format and the flag, for example "DD/MM/YYYY24
        // Hourtrue". Only the constant strings yield a pattern.
        put(CONFIG_DATE_FORMAT_EURO + CONFIG_TIME_FORMAT_24 + true, "EEEE 'at' HH:mm"); // wednesday at 14:00
        put(CONFIG_DATE_FORMAT_EURO + CONFIG_TIME_FORMAT_12 + true, "EEEE 'at' h:mm a");  // wednesday at 2:00 PM
        put(CONFIG_DATE_FORMAT_EURO + CONFIG_TIME_FORMAT_24 + false, "dd MMMM 'at' HH:mm");  // 07 july at 14:00
        put(CONFIG_DATE_FORMAT_EURO + CONFIG_TIME_FORMAT_12 + false, "dd MMMM 'at' h:mm a");   // 08 september at 2:00 PM
        put(CONFIG_DATE_FORMAT_US + CONFIG_TIME_FORMAT_24 + true, "EEEE 'at' HH:mm");    // wednesday at 14:00
        put(CONFIG_DATE_FORMAT_US + CONFIG_TIME_FORMAT_12 + true, "EEEE 'at' h:mm a");   // wednesday at 2:00 PM
        put(CONFIG_DATE_FORMAT_US + CONFIG_TIME_FORMAT_24 + false, "MMMM dd 'at' HH:mm");   // july 07 at 14:00
        put(CONFIG_DATE_FORMAT_US + CONFIG_TIME_FORMAT_12 + false, "MMMM dd 'at' h:mm a");    // september 08 at 2:00 PM
        put(CONFIG_DATE_FORMAT_ASIA + CONFIG_TIME_FORMAT_24 + true, "EEEE 'at' HH:mm");    // wednesday at 14:00
        put(CONFIG_DATE_FORMAT_ASIA + CONFIG_TIME_FORMAT_12 + true, "EEEE 'at' h:mm a");   // wednesday at 2:00 PM
        put(CONFIG_DATE_FORMAT_ASIA + CONFIG_TIME_FORMAT_24 + false, "MMMM dd 'at' HH:mm");   // july 07 at 14:00
        put(CONFIG_DATE_FORMAT_ASIA + CONFIG_TIME_FORMAT_12 + false, "MMMM dd 'at' h:mm a");    // september 08 at 2:00 PM
    }};

    /**
     * Builds a hashmap containing date formats for chat list.
     */
    private Map<String, String> CHAT_LIST_FORMATS = new HashMap<String, String>() {{
        // Keyed by time format plus flag, for example "12 Hourfalse" gives "MMM dd".
        put(CONFIG_TIME_FORMAT_24 + true, "HH:mm");    // 14:00
        put(CONFIG_TIME_FORMAT_12 + true, "h:mm a");   // 2:00 PM
        put(CONFIG_TIME_FORMAT_24 + false, "dd MMM");    // 07 jul
        put(CONFIG_TIME_FORMAT_12 + false, "MMM dd");    // jul 08
    }};

    /**
     * Builds a hashmap containing date formats for meetings in the chat.
     */
    private Map<String, String> CHAT_MEETING_LIST_FORMATS = new HashMap<String, String>() {{
        put(CONFIG_TIME_FORMAT_24, "HH:mm EEEE MMMM dd");   // 14:30 friday july 30
        put(CONFIG_TIME_FORMAT_12, "h:mm a EEEE MMMM dd");  // 2:30 PM friday july 30
    }};

    /**
     * Builds a hashmap containing date format for generic event times.
     */
    private Map<String, String> EVENT_LIST_FORMATS = new HashMap<String, String>() {{
        put(CONFIG_TIME_FORMAT_24, "HH:mm");  // 14:30
        put(CONFIG_TIME_FORMAT_12, "h:mm");  // 2:00
    }};

    /**
     * Builds a hashmap containing date format for generic time formatting.
     */
    private Map<String, String> GENERIC_TIME_LIST_FORMATS = new HashMap<String, String>() {{
        put(CONFIG_TIME_FORMAT_24, "HH:mm");  // 02:30
        put(CONFIG_TIME_FORMAT_12, "h:mm a");  // 2:00 PM
    }};

    /**
     * Builds a hashmap containing the meetup date for the full detailed profile
     */
    private Map<String, String> DETAILED_PROFILE_DATE_LIST_FORMATS = new HashMap<String, String>() {{
        put(CONFIG_DATE_FORMAT_US, "EEEE MM/dd/yyyy");  // wednesday 04/26/2015
        put(CONFIG_DATE_FORMAT_EURO, "EEEE dd/MM/yyyy");  // wednesday 26/04/2015
        put(CONFIG_DATE_FORMAT_ASIA, "EEEE yyyy/MM/dd");  // wednesday 2015/04/26
    }};

    /**
     * Builds a hashmap containing the date format for creating a meeting
     */
    private Map<String, String> CREATE_MEETING_DATE_LIST_FORMATS = new HashMap<String, String>() {{
        put(CONFIG_DATE_FORMAT_US, "MM-dd-yyyy");  // 04-26-2015
        put(CONFIG_DATE_FORMAT_EURO, "dd-MM-yyyy");  // 26-04-2015
        put(CONFIG_DATE_FORMAT_ASIA, "yyyy-MM-dd");  // 2015-04-26
    }};

    /**
     * Builds a hashmap containing date format for the month/day info in the meetinglist
     */
    private Map<String, String> MEETING_LIST_DATE_LIST_FORMATS = new HashMap<String, String>() {{
        // The quoted newline puts day and month on separate lines, for example "28" then "Jul".
        put(CONFIG_DATE_FORMAT_US, "MMM'\n'd");  // jul 28
        put(CONFIG_DATE_FORMAT_EURO, "d'\n'MMM");  // 28 jul
        put(CONFIG_DATE_FORMAT_ASIA, "d'\n'MMM");  // 28 jul
    }};

    /**
     * Builds a hashmap containing date format for the homefeed/upcomingmeetings stack month/day
     */
    private Map<String, String> HOMEFEED_MEETING_DATE_LIST_FORMATS = new HashMap<String, String>() {{
        put(CONFIG_DATE_FORMAT_US, "MMMM' 'd");  // july 28
        put(CONFIG_DATE_FORMAT_EURO, "d' 'MMMM");  // 28 july
        put(CONFIG_DATE_FORMAT_ASIA, "d' 'MMMM");  // 28 july
    }};


    private static final String MEETING_DETAILS_DATE_FORMAT = "EEEE MMMM d";     // wednesday july 26

    /**
     * Provides an instance with support for generation lazy initialization
     * @return singleton instance
     */
    public static NewDateUtils getInstance() {
        // One lazily created instance is shared by every caller, so init changes the formats for
        // all of them.
        if (instance == null) {
            instance = new NewDateUtils();
        }
        return instance;
    }

    /**
     * Initiates the DateUtils, setting date and time format.
     * @param dateFormat European, American, Asian: "DD/MM/YYYY", "MM/DD/YYYY", "YYYY/MM/DD"
     * @param timeFormat "24 Hour", "12 Hour",
     */
    public void init(String dateFormat, String timeFormat) {
        // Values must equal the CONFIG_ constants exactly. Any other string makes the map lookups
        // find no pattern.
        this.configDateFormat = dateFormat;
        this.configTimeFormat = timeFormat;
    }

    /**
     * Formats notifications date to a given time
     * @param time unix timestamp
     * @param isAbsoluteDate selects the weekday format when true, the day and month format otherwise
     * @return formatted date in the default timezone
     */
    public String formatNotificationsDate(long time, boolean isAbsoluteDate) {
        String notificationsFormat = NOTIFICATIONS_LIST_FORMATS.get(configDateFormat + configTimeFormat + isAbsoluteDate);
        // Printed in the device default zone, not an event zone.
        DateTimeFormatter notificationsFormatter = DateTimeFormat.forPattern(notificationsFormat).withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // Seconds to milliseconds, for example 1500000000 becomes 1500000000000.
        return notificationsFormatter.print(time * 1000); // time * 1000 because formatter uses milliseconds
    }

    /**
     * Formats the chat/match list timestamp
     * @param time unix timestamp
     * @param hasChatMessages selects the time format when true, the day and month format otherwise
     * @return formatted timestamp
     */
    public String formatChatTime(long time, boolean hasChatMessages) {
        String chatFormat = CHAT_LIST_FORMATS.get(configTimeFormat + hasChatMessages);
        // No zone is set, so Joda's default zone applies.
        DateTimeFormatter chatFormatter = DateTimeFormat.forPattern(chatFormat);
        return chatFormatter.print(time * 1000);
    }

    /**
     * Formats the event date for the eventlist
     * @param time unix timestamp
     * @param timezone eventtimezone eg. "Europe/Berlin"
     * @return formatted event time
     */
    public String formatEventListTime(long time, String timezone) {
        String eventListFormat = EVENT_LIST_FORMATS.get(configTimeFormat);
        // UTC stays in effect only when forID throws for the given ID.
        DateTimeZone zone = DateTimeZone.UTC;
        try {
            zone = DateTimeZone.forID(timezone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DateTimeFormat.forPattern(eventListFormat).withZone(zone).print(time * 1000);
    }

    public String formatTime(long time, String timezone) {
        String eventListFormat = GENERIC_TIME_LIST_FORMATS.get(configTimeFormat);
        DateTimeZone zone = DateTimeZone.UTC;
        try {
            zone = DateTimeZone.forID(timezone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DateTimeFormat.forPattern(eventListFormat).withZone(zone).print(time * 1000);
    }

    public String formatChatMeetingTime(long time, String timezone) {
        String chatMeetingFormat = CHAT_MEETING_LIST_FORMATS.get(configTimeFormat);
        DateTimeZone zone = DateTimeZone.UTC;
        try {
            zone = DateTimeZone.forID(timezone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DateTimeFormat.forPattern(chatMeetingFormat).withZone(zone).print(time * 1000);
    }

    public String formatTime(String time) {
        // The input is a zone-free "HH:mm" string. Under "12 Hour", "14:30" prints as "2:30 PM".
        return DateTimeFormat.forPattern(GENERIC_TIME_LIST_FORMATS.get(configTimeFormat))
                .print(DateTimeFormat.forPattern("HH:mm").parseLocalTime(time));
    }

    public String formatDetailedProfileMeetingDate(long time, String timezone) {
        String detailedProfileMeetingDate = DETAILED_PROFILE_DATE_LIST_FORMATS.get(configDateFormat);

        // There is no UTC fallback here. An ID that forID rejects makes this call throw.
        return DateTimeFormat.forPattern(detailedProfileMeetingDate)
                .withZone(DateTimeZone.forID(timezone))
                .print(time * 1000);
    }

    public String formatMeetingListDate(long time, String timezone) {
        String meetingListDate = MEETING_LIST_DATE_LIST_FORMATS.get(configDateFormat);

        return DateTimeFormat.forPattern(meetingListDate)
                .withZone(DateTimeZone.forID(timezone))
                .print(time * 1000);
    }

    public String formatHomefeedMeetingListDate(long time, String timezone) {
        String meetingListDate = HOMEFEED_MEETING_DATE_LIST_FORMATS.get(configDateFormat);

        return DateTimeFormat.forPattern(meetingListDate)
                .withZone(DateTimeZone.forID(timezone))
                .print(time * 1000);
    }

    public String formatCreateMeetingDate(long time, String timezone) {
        String createMeetingDate = CREATE_MEETING_DATE_LIST_FORMATS.get(configDateFormat);

        return DateTimeFormat.forPattern(createMeetingDate).withZone(DateTimeZone.forID(timezone)).print(time * 1000);
    }

    public String formatMeetingDetailsDate(long time, String timezone) {
        return DateTimeFormat.forPattern(MEETING_DETAILS_DATE_FORMAT)
                .withZone(DateTimeZone.forID(timezone)).print(time * 1000);
    }
}
