/*
 * Holds one record read from JSON by Gson. Each exposed field is mapped to a JSON key, and some
 * fields also accept an alternate key. Runtime-only state sits alongside the parsed fields: a
 * yes-answer flag and a map of field values that callers supply. Several getters return the same
 * fields under different names, for example getmTopTextView returns the title.
 */
package com.zenredor.util.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericModel implements Serializable {

    public final static String PROMOTED_TYPE_LITE    = "lite";
    public final static String PROMOTED_TYPE_PREMIUM = "premium";

    /**
     * Parsed fields
     */
    @Expose
    @SerializedName(value = "image", alternate = {"picture_url"})
    String           image;
    /**
     * Either "title" or "name" fills this field; if both appear, Gson keeps the value that comes
     * last.
     */
    @Expose
    @SerializedName(value = "title", alternate = {"name"})
    String           title;
    @Expose
    @SerializedName(value = "subtitle", alternate = {"headline"})
    String           subtitle;
    @Expose
    @SerializedName("summary")
    String           summary;
    /**
     * Keeps "" when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("default_meeting_location")
    String           defaultMeetingLocation = "";
    /**
     * isPromoted() is true only for the value 1; 0 or 2 both give false.
     */
    @Expose
    @SerializedName("promoted")
    Integer          isPromoted             = 0;
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    @Expose
    @SerializedName("job_title")
    String           job_title;
    @Expose
    @SerializedName("company_name")
    String           company_name;
    @Expose
    @SerializedName("location")
    String           location;
    @Expose
    @SerializedName("job_industry")
    String           job_industry;
    /**
     * A primitive, so it stays 0 when "id" is absent.
     */
    @Expose
    @SerializedName("id")
    long             mUserId;
    @Expose
    @SerializedName("promotion_level")
    String           promotionLevel;
    /**
     * Stays null when "groups" is absent; getGroupValue handles that case.
     */
    @Expose
    @SerializedName("groups")
    List<ThingGroup> groups;

    /**
     * Runtime
     */
    boolean mDidAnswerYes;
    /**
     * Not exposed to Gson, so it starts empty after parsing until setFieldValuesMap replaces it
     * with the caller's own map reference.
     */
    private Map<String, String> fieldValuesMap = new HashMap<>();

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getmUserId() {
        return mUserId;
    }

    public void setmUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public boolean ismDidAnswerYes() {
        return mDidAnswerYes;
    }

    public void setmDidAnswerYes(boolean mDidAnswerYes) {
        this.mDidAnswerYes = mDidAnswerYes;
    }

    public String getmDefaultMeetingLocation() {
        return defaultMeetingLocation;
    }

    public void setmDefaultMeetingLocation(String defaultMeetingLocation) {
        this.defaultMeetingLocation = defaultMeetingLocation;
    }

    public String getmTopTextView() {
        return title;
    }

    public String getmBottomTextView() {
        return subtitle;
    }

    public String getmSummaryTextView() {
        return summary;
    }

    public String getmImageUrl() {
        return image;
    }

    public boolean isPromoted() {
        return isPromoted == 1;
    }

    public String getPromotionLevel() {
        return promotionLevel;
    }

    public void setPromotionLevel(String promotionLevel) {
        this.promotionLevel = promotionLevel;
    }

    public void setFieldValuesMap(Map<String, String> fieldValuesMap) {
        this.fieldValuesMap = fieldValuesMap;
    }

    public String getFieldValue(String id) {
        // A missing key and a key mapped to null both give "", so callers never receive null from
        // here.
        return fieldValuesMap.get(id) == null ? "" : fieldValuesMap.get(id);
    }

    public List<ThingGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ThingGroup> groups) {
        this.groups = groups;
    }

    /**
     * Scans the groups in order and returns the name of the first group with a matching id; a null
     * or empty list, or no match, gives null.
     */
    public String getGroupValue(long groupId) {
        if (groups == null || groups.isEmpty())
            return null;

        for (ThingGroup group : groups) {
            if (group.groupId == groupId)
                return group.getGroupName();
        }
        return null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
