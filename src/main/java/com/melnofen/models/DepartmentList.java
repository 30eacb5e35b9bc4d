/*
 * Gson fills departmentModelList from the array. The setter stores the given list by reference, so
 * later changes to that list are seen here.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the departments of the departments reply, under the JSON key contentList.
 */
public class DepartmentList implements Serializable {

    /**
     * The Java name differs from the JSON key. The field can be renamed, but the SerializedName
     * value must stay contentList for Gson to fill it.
     */
    @SerializedName("contentList")
    @Expose
    private List<DepartmentModel> departmentModelList = new ArrayList<>();

    @Override
    public String toString() {
        return "DepartmentList{" +
                "departmentModelList=" + departmentModelList +
                '}';
    }

    public List<DepartmentModel> getDepartmentModelList() {
        return departmentModelList;
    }

    public void setDepartmentModelList(List<DepartmentModel> departmentModelList) {
        this.departmentModelList = departmentModelList;
    }
}
