package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Localized strings reply (request 1001).
 */
public class LocalizedStringResponseModel implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("hasError")
    @Expose
    private Boolean hasError;
    @SerializedName("content")
    @Expose
    private LocalizedList localizedList;

    @Override
    public String toString() {
        return "LocalizedStringResponseModel{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
                ", localizedList=" + localizedList +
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

    public LocalizedList getLocalizedList() {
        return localizedList;
    }

    public void setLocalizedList(LocalizedList localizedList) {
        this.localizedList = localizedList;
    }
}
