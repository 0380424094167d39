/*
 * Immutable request body naming one notification broadcast by its string id, together with a
 * numeric container id.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostNotificationAction {

    private final String broadcastId;
    private final int containerId;

    public PostNotificationAction(String broadcastId, int containerId) {
        this.broadcastId = broadcastId;
        this.containerId = containerId;
    }
}
