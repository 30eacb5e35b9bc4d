package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Check-updates reply (request 1013): which kinds of content have changed on the server.
 */
public class SynchAssetsResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("hasError")
    @Expose
    private Boolean hasError;
    /**
     * Starts filled, because an instance made before any reply is passed on and read without a
     * null check.
     */
    @SerializedName("content")
    @Expose
    private ContentSynch content = new ContentSynch();

    @Override
    public String toString() {
        return "SynchAssetsResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
                ", content=" + content +
                '}';
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getHasError() {
        return hasError;
    }

    public void setHasError(Boolean hasError) {
        this.hasError = hasError;
    }

    public ContentSynch getContent() {
        return content;
    }

    public void setContent(ContentSynch content) {
        this.content = content;
    }
}
