/*
 * One row of a chat list: the other thing's id, name and picture, the last message with its date
 * and read flag, and the count of new messages. The interested user has no setter, so it holds
 * only what the object was read with.
 */
package com.zenredor.util.retrofit.models;

public class ChatItem {

    private int thingId;
    private String name;
    private String pictureUrl;
    private String lastMessage;
    /**
     * Boxed, so it can be null when absent; unboxing a null value throws NullPointerException, so
     * callers must check it first.
     */
    private Integer lastMessageDate;
    /**
     * An int rather than a boolean; its getter returns the raw number, so callers compare it
     * themselves.
     */
    private int lastMessageIsRead;
    private int newMessagesCount;

    public int getThingId() {
        return thingId;
    }

    public void setThingId(int thingId) {
        this.thingId = thingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Integer getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(Integer lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public int getLastMessageIsRead() {
        return lastMessageIsRead;
    }

    public void setLastMessageIsRead(int lastMessageIsRead) {
        this.lastMessageIsRead = lastMessageIsRead;
    }

    public int getNewMessagesCount() {
        return newMessagesCount;
    }

    public void setNewMessagesCount(int newMessagesCount) {
        this.newMessagesCount = newMessagesCount;
    }

    /** The other user while they are interested in you and await your answer; otherwise null. */
    private User interestedUser;

    public User getInterestedUser() {
        return interestedUser;
    }
}
