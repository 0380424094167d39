/*
 * Immutable request body with a numeric recipient id and the message text, both fixed at
 * construction.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostChatMessage {

    private final int recipientId;
    private final String message;

    public PostChatMessage(int recipientId, String message) {
        this.recipientId = recipientId;
        this.message = message;
    }
}
