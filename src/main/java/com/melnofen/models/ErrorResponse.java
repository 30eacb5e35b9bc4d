/*
 * Maps the envelope keys status, message and hasError. Subclasses such as
 * LocalizedStringResponseModel add a content field and put super.toString() inside their own
 * output, so the envelope appears there too.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply envelope without content: the failure body of a request, and the base of the replies
 * that add content.
 */
public class ErrorResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Boolean, so a reply without hasError leaves it null. Unboxing it directly in a
     * condition then throws NullPointerException.
     */
    @SerializedName("hasError")
    @Expose
    private Boolean hasError;

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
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
}
