/*
 * Pairs a department id with the user type id that a user has in that department.
 * OganizationUserModelList keeps a list of these.
 */
package com.melnofen.models.organizationusersmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A department of a user and the user type the user has there.
 */
public class UserTypeDepartment implements Serializable {

    /**
     * Both ids are boxed Integers and stay null when their key is missing, so unboxing one to int
     * without a check throws a NullPointerException.
     */
    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;
    @SerializedName("userTypeId")
    @Expose
    private Integer userTypeId;

    @Override
    public String toString() {
        return "UserTypeDepartment{" +
                "departmentId=" + departmentId +
                ", userTypeId=" + userTypeId +
                '}';
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }
}
