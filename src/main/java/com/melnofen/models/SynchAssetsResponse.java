package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Check-updates reply (request 1013): which kinds of content have changed on the server.
 */
public class SynchAssetsResponse extends ErrorResponse {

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
                super.toString() +
                ", content=" + content +
                '}';
    }

    /**
     * Returns the filled default when the reply had no content key. An explicit JSON null for
     * content, or setContent(null), makes this null.
     */
    public ContentSynch getContent() {
        return content;
    }

    public void setContent(ContentSynch content) {
        this.content = content;
    }
}
