/*
 * Application config split into named settings maps, each from string keys to string values except
 * the SSO map. The getters return the maps as stored, so a section that was never filled gives
 * null.
 */
package com.zenredor.util.retrofit.models;

import java.util.Map;

public class ConfigCallResultApplication {

    /**
     * Values are typed Object so that nested structures can be held; callers of the raw Map getter
     * must cast what they take out.
     */
    private Map<String, Object> ssoSettings;
    private Map<String, String> trackerSettings;
    private Map<String, String> loginSettings;
    private Map<String, String> styleSettings;
    private Map<String, String> generalSettings;
    private Map<String, String> localeSettings;
    private Map<String, String> floorplansSettings;
    private Map<String, String> badgeScanSettings;

    public Map<String, String> getTrackerSettings() {
        return trackerSettings;
    }

    public Map<String, String> getLoginSettings() {
        return loginSettings;
    }

    public Map<String, String> getStyleSettings() {
        return styleSettings;
    }

    public Map<String, String> getGeneralSettings() {
        return generalSettings;
    }

    public Map<String, String> getLocaleSettings() {
        return localeSettings;
    }

    public Map<String, String> getFloorplansSettings() {
        return floorplansSettings;
    }

    public Map<String, String> getBadgeScanSettings() {
        return badgeScanSettings;
    }

    /**
     * Returns a raw Map, losing the key and value types of the field.
     */
    public Map getSsoSettings() {
        return ssoSettings;
    }
}
