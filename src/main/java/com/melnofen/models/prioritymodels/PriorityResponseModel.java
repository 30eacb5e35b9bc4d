/*
 * Reply to the priorities request: the ErrorResponse envelope, the server's lastSyncDate and a
 * Content object that holds the priority list.
 */
package com.melnofen.models.prioritymodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.melnofen.models.ErrorResponse;

/**
 * Priorities reply (request 1009).
 */
public class PriorityResponseModel extends ErrorResponse {

    /**
     * Null when the reply omits lastSyncDate.
     */
    @SerializedName("lastSyncDate")
    @Expose
    private Long lastSyncDate;
    /**
     * Has no default, so it is null when the reply has no content key; the list inside Content
     * does start empty.
     */
    @SerializedName("content")
    @Expose
    private Content content;

    @Override
    public String toString() {
        return "PriorityResponseModel{" +
                super.toString() +
                ", lastSyncDate=" + lastSyncDate +
                ", content=" + content +
                '}';
    }

    public Long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
