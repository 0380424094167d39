/*
 * Read-only notification record: broadcast and container ids, a creation time, display texts and
 * links, plus an action name with a string map of parameters. Every field but one has only a
 * getter. The action flag alone can also be set, so it is the one value client code can change
 * after the object is built.
 */
package com.zenredor.util.retrofit.models;

import java.util.Map;

public class Notification {

    private String broadcastId;
    private int containerId;
    private long dateCreated;
    private String message;
    private String pictureUrl;
    private String reason;
    private String url;
    private String action;
    private Map<String, String> actionParameters;
    private boolean actionFlag;

    public String getBroadcastId() {
        return broadcastId;
    }

    public int getContainerId() {
        return containerId;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public String getMessage() {
        return message;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getReason() {
        return reason;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getActionParameters() {
        return actionParameters;
    }

    /**
     * Looks up one action parameter. It returns null both when the map itself is null and when the
     * key is absent, so callers cannot tell these two cases apart.
     */
    public String getActionParam(String key) {
        return actionParameters == null ? null : actionParameters.get(key);
    }

    public boolean isActionFlag() {
        return actionFlag;
    }

    /**
     * The only setter in the class, so the flag is the sole piece of state that callers can
     * change.
     */
    public void setActionFlag(boolean actionFlag) {
        this.actionFlag = actionFlag;
    }
}
