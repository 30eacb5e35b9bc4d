/*
 * Holds one link between two categories, read by Gson from the three keys. There are no setters,
 * so only deserialization fills it.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * On a form, the category dependentFor depends on the category dependentOn.
 */
public class CategoryDependency implements Serializable {

    /**
     * Boxed Integer, so a key missing from the JSON leaves it null.
     */
    @SerializedName("dependentFor")
    @Expose
    private Integer dependentFor;
    @SerializedName("dependentOn")
    @Expose
    private Integer dependentOn;
    @SerializedName("type")
    @Expose
    private Integer type;

    @Override
    public String toString() {
        return "CategoryDependency{" +
                "dependentFor=" + dependentFor +
                ", dependentOn=" + dependentOn +
                ", type=" + type +
                '}';
    }

    public Integer getDependentFor() {
        return dependentFor;
    }

    public Integer getDependentOn() {
        return dependentOn;
    }

    public Integer getType() {
        return type;
    }
}
