/*
 * Compares session start and end times, given in seconds, with the device clock in milliseconds,
 * and parses plain dates into a Calendar.
 */
package com.zenredor.util;

import com.zenredor.util.retrofit.models.EventProgramItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Session timing against the current time (session times are in seconds), and date parsing.
 */
public class DateUtil {

	/** Seconds to milliseconds. */
	public static long millis(long seconds) {
		return seconds * 1000L;
	}

	public static boolean isInPast(EventProgramItem item) {
		return millis(item.getDateEnd()) < System.currentTimeMillis();
	}

	public static boolean isInFuture(EventProgramItem item) {
		return millis(item.getDateStart()) > System.currentTimeMillis();
	}

	public static boolean isHappeningNow(EventProgramItem item) {
		// A session counts as happening now from its start through its end inclusive, since
		// neither strict comparison holds at those instants.
		return !isInPast(item) && !isInFuture(item);
	}

	/** Parses "yyyy-MM-dd". */
	public static Calendar stringToCalendar(String date) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// Locale.US keeps parsing independent of the device locale; the result is midnight in the
		// default time zone, and unparsable input throws ParseException.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		return calendar;
	}
}
