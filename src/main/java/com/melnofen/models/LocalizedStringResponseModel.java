/*
 * Extends the status, message and hasError envelope with a content object that holds the localized
 * list. toString nests the parent's output so both parts appear together.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Localized strings reply (request 1001).
 */
public class LocalizedStringResponseModel extends ErrorResponse {

    @SerializedName("content")
    @Expose
    private LocalizedList localizedList;

    @Override
    public String toString() {
        return "LocalizedStringResponseModel{" +
                super.toString() +
                ", localizedList=" + localizedList +
                '}';
    }

    public LocalizedList getLocalizedList() {
        return localizedList;
    }
}
