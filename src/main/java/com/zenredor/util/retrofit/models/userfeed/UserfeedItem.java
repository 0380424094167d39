/*
 * A Gson-mapped model of one user feed block: each field is filled from the JSON key in its
 * @SerializedName, the getters and setters only read and write those fields, and isPendingMeeting
 * combines the type and subtype fields to classify the block. @Expose on every field matters only
 * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation, and in that case any
 * new field needs it too in order to be read or written.
 */
package com.zenredor.util.retrofit.models.userfeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable reaches the items list, so Java serialization of an instance fails unless the list
 * and every UserfeedListItem in it are serializable as well.
 */
public class UserfeedItem implements Serializable {

    //constants
    private static final String BLOCK_TYPE_MEETING = "meeting";
    private static final String BLOCK_SUBTYPE_MEETING_PENDING = "pending";

    @Expose
    @SerializedName("primary_action")
    private String primaryAction;

    @Expose
    @SerializedName(value = "thumbnail_url")
    private String thumbnailUrl;

    @Expose
    @SerializedName(value = "picture_url")
    private String pictureUrl;

    @Expose
    @SerializedName(value = "block_color")
    private String blockColor;

    @Expose
    @SerializedName(value = "error_data_display")
    private String errorDataTisplay;

    @Expose
    @SerializedName(value = "no_data_display")
    private String noDataText;


    @Expose
    @SerializedName(value = "content_type")
    private String contentType;

    /**
     * Read from the content_context key, not a content_subtype key; isPendingMeeting matches this
     * field against the pending subtype.
     */
    @Expose
    @SerializedName(value = "content_context")
    private String contentSubtype;

    @Expose
    @SerializedName(value = "block_id")
    private String blockId;

    @Expose
    @SerializedName(value = "title")
    private String title;

    /**
     * A primitive int, so a block whose JSON lacks row_order keeps 0 rather than null.
     */
    @Expose
    @SerializedName(value = "row_order")
    private int order;

    @Expose
    @SerializedName(value = "url")
    private String url;

    @Expose
    @SerializedName(value = "scan_id")
    private String scanId;

    @Expose
    @SerializedName(value = "native_list_url")
    private String nativeListUrl;

    /**
     * Gson builds these as UserfeedListItem objects; the field stays null, not an empty list, when
     * the JSON has no items key.
     */
    @Expose
    @SerializedName(value = "items")
    private List<UserfeedListItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getBlockColor() {
        return blockColor;
    }

    public void setBlockColor(String blockColor) {
        this.blockColor = blockColor;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public String getErrorDataTisplay() {
        return errorDataTisplay;
    }

    public void setErrorDataTisplay(String errorDataTisplay) {
        this.errorDataTisplay = errorDataTisplay;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPrimaryAction() {
        return primaryAction;
    }

    public void setPrimaryAction(String primaryAction) {
        this.primaryAction = primaryAction;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getNativeListUrl() {
        return nativeListUrl;
    }

    public void setNativeListUrl(String nativeListUrl) {
        this.nativeListUrl = nativeListUrl;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this item.
     */
    public List<UserfeedListItem> getItems() {
        return items;
    }

    public void setItems(List<UserfeedListItem> items) {
        this.items = items;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentSubtype() {
        return contentSubtype;
    }

    public void setContentSubtype(String contentSubtype) {
        this.contentSubtype = contentSubtype;
    }

    public String getScanId() {
        return scanId;
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }

    /**
     * True only when both fields match ignoring case, e.g. content_type "Meeting" with
     * content_context "PENDING"; equalsIgnoreCase returns false for a null argument, so a block
     * missing either key is never a pending meeting.
     */
    public boolean isPendingMeeting() {
        return BLOCK_TYPE_MEETING.equalsIgnoreCase(this.contentType) && BLOCK_SUBTYPE_MEETING_PENDING.equalsIgnoreCase(this.contentSubtype);
    }
}
