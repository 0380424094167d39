package com.zenredor.util.model;

import com.zenredor.util.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a user position in their profile.
 */
public class Position implements Serializable {
    int id;
    String title;
    String companyName;
    boolean isCurrent;
    Calendar startDate;
    Calendar endDate;
    String summary;
    boolean isVisible;


    /**
     * A blank date string leaves that date null. A parse failure is only printed, and each date is
     * parsed in its own try, so a failed start date does not stop the end date being parsed.
     */
    public Position(int id, String title, String companyName, boolean isCurrent, String startDateString, String endDateString,
                    String summary, boolean isVisible) {
        this.id = id;
        this.title = title;
        this.companyName = companyName;
        this.isCurrent = isCurrent;
        try {
            if (StringUtils.isNotBlank(startDateString)) {
                this.startDate = DateUtil.stringToCalendar(startDateString);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (StringUtils.isNotBlank(endDateString)) {
                this.endDate = DateUtil.stringToCalendar(endDateString);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.summary = summary;
        this.isVisible = isVisible;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    /**
     * Returns null without a start date. The year "0002" is returned as "X" instead of digits.
     */
    public String getStartDateYear() {
        if (startDate == null) {
            return null;
        }
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(startDate.getTime());
        if (year.equals("0002")) {
            return "X";
        } else {
            return year;
        }
    }

    /**
     * The year "0002" yields "", which is distinct from the null returned when there is no end
     * date.
     */
    public String getEndDateYear() {
        if (endDate == null) {
            return null;
        }
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(endDate.getTime());
        if (year.equals("0002")) {
            return "";
        } else {
            return year;
        }
    }

    public String getSummary() {
        return summary;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Parses a JSON object and returns a Position object.
     *
     * @param object - JSON object to be parsed into a Position object.
     * @return - The parsed Position object.
     * @throws JSONException if "title" or "company_name" is missing.
     */
    public static Position parseFrom(JSONObject object) throws JSONException {
        // A missing id becomes 0.
        int id = object.optInt("id");
        // getString throws when the key is missing, so title and company_name are the only
        // required fields.
        String title = object.getString("title");
        String companyName = object.getString("company_name");
        boolean isCurrent = object.optBoolean("is_current");
        // optString gives "" for a missing date, which the constructor treats as blank and stores
        // as null. A missing summary also becomes "", not null.
        String startDate = object.optString("start_date");
        String endDate = object.optString("end_date");
        String summary = object.optString("summary");
        // Visibility defaults to true when the key is absent, while is_current defaults to false.
        boolean isVisible = object.optBoolean("is_visible", true);

        return new Position(id, title, companyName, isCurrent, startDate, endDate, summary, isVisible);
    }
}
