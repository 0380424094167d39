/*
 * Base for telemetry records: the constructor fills the device, OS and SDK fields and a creation
 * timestamp. The uuid and application name are set afterwards through the setters. toJSONObject
 * writes all nine fields under their own names, and each subclass supplies its own toJSONString.
 */
package io.pellatro.mapwizesdk.telemetry;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Event {

    private String uuid;
    private String applicationName;
    private String eventName;
    private String platformName;
    private String deviceName;
    private String sdkVersionName;
    private String osVersionName;
    private int apiLevel;
    private double timestamp;

    public Event(String eventName) {
        this.eventName = eventName;
        this.platformName = "android";
        this.deviceName = Build.MODEL;
        this.sdkVersionName = "3.6.0";
        this.osVersionName = Build.VERSION.RELEASE;
        this.apiLevel = Build.VERSION.SDK_INT;
        // Milliseconds since the epoch, taken when the event is built rather than when it is
        // logged or sent, and kept as a double.
        this.timestamp = (double) System.currentTimeMillis();
    }

    JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventName", eventName);
        jsonObject.put("uuid",uuid);
        jsonObject.put("platformName", platformName);
        jsonObject.put("applicationName", applicationName);
        jsonObject.put("deviceName",deviceName);
        jsonObject.put("sdkVersionName",sdkVersionName);
        jsonObject.put("osVersionName",osVersionName);
        jsonObject.put("apiLevel", apiLevel);
        jsonObject.put("timestamp", timestamp);
        return jsonObject;
    }

    abstract public String toJSONString();

    /**
     * Telemetry.logEvent calls this and setUuid just before the event is stored, so both fields
     * are null until then.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
