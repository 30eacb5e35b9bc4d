/*
 * One priority as read from the priorities reply's contentList: a numeric id and a display name.
 */
package com.melnofen.models.prioritymodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One priority.
 */
public class ContentList implements Serializable {

    /**
     * An Integer rather than an int, so a missing id reads as null, not 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    @Override
    public String toString() {
        return "ContentList{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
