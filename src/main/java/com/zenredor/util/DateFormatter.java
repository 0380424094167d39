/*
 * Converts date strings between SimpleDateFormat patterns, turns them into Date objects, and
 * counts calendar days by stepping from one midnight-truncated Calendar to another.
 */
package com.zenredor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * Both formatters use the named zone, or the default zone when timezone is null. A parse
     * failure returns "". For example, "yyyy-MM-dd" to "dd/MM" turns "2015-04-26" into "26/04".
     */
    public static String formatStringDateFromString(String inputFormat, String outputFormat,
                                              String timezone, String inputDate) {
        String outputDate="";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat);
        if (timezone != null) {
            df_input.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat);
        if (timezone != null) {
            df_output.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        try {
            Date date = df_input.parse(inputDate);
            outputDate = df_output.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * The value round-trips through outputFormat, so fields that pattern omits are lost: with
     * "dd/MM" the year becomes 1970. An empty string from the first step fails to parse and yields
     * Date(0).
     */
    public static Date formatDateFromString(String inputFormat, String outputFormat,
                                              String timezone, String inputDate) {

        String outputDate = formatStringDateFromString(inputFormat, outputFormat, timezone, inputDate);
        SimpleDateFormat parser = new SimpleDateFormat(outputFormat);
        if (timezone != null) {
            parser.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        try {
            return parser.parse(outputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date(0);
    }

    /**
     * Both ends are truncated to midnight in the default zone, so 23:00 to 01:00 the next day
     * counts 1. If start is not before end, the result is 0. The loop steps once per day.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        Calendar sDate = getDatePart(startDate);
        Calendar eDate = getDatePart(endDate);

        long daysBetween = 0;
        while (sDate.before(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    public static Calendar getDatePart(Date date){
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second
        return cal;                                  // return the date part
    }
}
