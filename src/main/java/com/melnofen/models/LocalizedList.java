/*
 * Gson unwraps the contentList array into LocalizedModel items, reached through
 * LocalizedStringResponseModel's content field. The list starts empty, so a reply without the key
 * gives no strings rather than null.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the localized strings, under the JSON key contentList.
 */
public class LocalizedList implements Serializable {

    @SerializedName("contentList")
    @Expose
    private List<LocalizedModel> localizedModel = new ArrayList<>();

    @Override
    public String toString() {
        return "LocalizedList{" +
                "localizedModel=" + localizedModel +
                '}';
    }

    public List<LocalizedModel> getLocalizedModel() {
        return localizedModel;
    }
}
