package com.melnofen.models.prioritymodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the priorities, under the JSON key contentList; their order gives priority ids 1..n.
 */
public class Content implements Serializable {

    @SerializedName("contentList")
    @Expose
    private List<ContentList> contentList = new ArrayList<>();

    @Override
    public String toString() {
        return "Content{" +
                "contentList=" + contentList +
                '}';
    }

    /**
     * Returns the live list, not a copy. Reordering it changes which priority id each entry stands
     * for.
     */
    public List<ContentList> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentList> contentList) {
        this.contentList = contentList;
    }
}
