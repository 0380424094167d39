/*
 * One chat message, read-only: the sender's id, the text and its creation time as a number.
 */
package com.zenredor.util.retrofit.models;

public class ChatMessage {

    private long senderId;
    private String message;
    private long dateCreated;

    public long getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public long getDateCreated() {
        return dateCreated;
    }
}
