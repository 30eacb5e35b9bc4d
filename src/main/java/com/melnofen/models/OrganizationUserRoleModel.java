package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson maps the JSON key roleId into userRole; only fields marked Expose are seen when Gson
 * excludes fields without it.
 */
public class OrganizationUserRoleModel implements Serializable {

    @SerializedName("roleId")
    @Expose
    Integer userRole;

    @Override
    public String toString() {
        return "OrganizationUserRoleModel{" +
                "userRole=" + userRole +
                '}';
    }

    /**
     * Returns the same field that JSON fills from roleId, despite the different names on the field
     * and the accessors.
     */
    public Integer getDepartmentRole() {
        return userRole;
    }

    public void setDepartmentRole(Integer userRole) {
        this.userRole = userRole;
    }
}
