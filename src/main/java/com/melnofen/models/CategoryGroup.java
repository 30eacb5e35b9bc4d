/*
 * Places one category group on a form and nests its categories in a list, all read by Gson and
 * exposed through getters only. Java serialization writes the nested categories with the group, so
 * Category must be Serializable too.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a form places a category group: column, position and how it is shown.
 */
public class CategoryGroup implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;
    /**
     * Boxed like the other numbers here: null when the reply omits the key, so unboxing it needs a
     * null check first.
     */
    @SerializedName("parentColumn")
    @Expose
    private Integer parentColumn;
    @SerializedName("position")
    @Expose
    private Integer position;
    @SerializedName("showAs")
    @Expose
    private Integer showAs;
    @SerializedName("showInMobile")
    @Expose
    private Integer showInMobile;
    /**
     * Text, so a JSON boolean is stored as "true"/"false", which is what the reader compares with.
     */
    @SerializedName("heritage")
    @Expose
    private String heritage;
    @SerializedName("mandatory")
    @Expose
    private Integer mandatory;
    /**
     * Starts as an empty list, so a reply without the key gives no categories instead of null. An
     * explicit JSON null still replaces it with null.
     */
    @SerializedName("category")
    @Expose
    private List<Category> category = new ArrayList<>();

    /**
     * Prints each nested category through the list's own toString, so the output grows with the
     * group.
     */
    @Override
    public String toString() {
        return "CategoryGroup{" +
                "id=" + id +
                ", departmentId=" + departmentId +
                ", parentColumn=" + parentColumn +
                ", position=" + position +
                ", showAs=" + showAs +
                ", showInMobile=" + showInMobile +
                ", heritage='" + heritage + '\'' +
                ", mandatory=" + mandatory +
                ", category=" + category +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public Integer getParentColumn() {
        return parentColumn;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getShowAs() {
        return showAs;
    }

    public Integer getShowInMobile() {
        return showInMobile;
    }

    public String getHeritage() {
        return heritage;
    }

    public Integer getMandatory() {
        return mandatory;
    }

    public List<Category> getCategory() {
        return category;
    }
}
