/*
 * Wraps one role id read from the JSON key roleId; the value is stored in a field called
 * departmentRole and returned by getDepartmentRole.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepartmentRoleModel implements Serializable {

    /**
     * Boxed, so null when roleId is absent.
     */
    @SerializedName("roleId")
    @Expose
    Integer departmentRole;

    @Override
    public String toString() {
        return "DepartmentRoleModel{" +
                "departmentRole=" + departmentRole +
                '}';
    }

    public Integer getDepartmentRole() {
        return departmentRole;
    }

    public void setDepartmentRole(Integer departmentRole) {
        this.departmentRole = departmentRole;
    }
}
