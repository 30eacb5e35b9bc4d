/*
 * Gson model of a category with boxed fields; a property missing from the JSON stays null, so
 * callers that unbox getId or getHeritage must check for null first.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category of a form's category group.
 */
public class Category implements Serializable {

    /**
     * SerializedName ties each field to its JSON key, so renaming the field keeps the mapping;
     * Expose matters only to a Gson built to require it.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;
    @SerializedName("heritage")
    @Expose
    private Boolean heritage;

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", departmentId=" + departmentId +
                ", heritage=" + heritage +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public Boolean getHeritage() {
        return heritage;
    }

    public void setHeritage(Boolean heritage) {
        this.heritage = heritage;
    }
}
