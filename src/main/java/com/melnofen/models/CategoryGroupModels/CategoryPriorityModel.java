/*
 * Carries a single priority id, read by Gson from the key id or set on the device through setId.
 * The boxed Integer is null when the key is absent.
 */
package com.melnofen.models.CategoryGroupModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The priority of a category.
 */
public class CategoryPriorityModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @Override
    public String toString() {
        return "CategoryPriorityModel{" +
                "id=" + id +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
