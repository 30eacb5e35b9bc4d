/*
 * Groups one department's id and name with the user type and its list of roles, all set through
 * setters by the code that builds it. Ids are held as text, not numbers, so comparing them with
 * the Integer ids of the JSON models needs a conversion. Nothing here checks that the ids agree
 * with each other.
 */
package com.melnofen.models;

import com.melnofen.models.userrolemodels.UserTypeRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A department the user belongs to, with the user type and every role that applies there. Built
 * on the device from the synced departments, user types and user roles; it has no JSON.
 */
public class DepartmentUserRoleModel implements Serializable {

    private String departmentId;
    private String departName;
    private String userTypeId;
    /**
     * Plain text with no checked format; null until setRoleType is called.
     */
    private String roleType;
    /**
     * Starts empty. setUserTypeRoleList replaces the list object itself rather than copying it, so
     * later changes to the passed list show up here.
     */
    private List<UserTypeRole> userTypeRoleList = new ArrayList<>();

    @Override
    public String toString() {
        return "DepartmentUserRoleModel{" +
                "departmentId='" + departmentId + '\'' +
                ", departName='" + departName + '\'' +
                ", userTypeId='" + userTypeId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", userTypeRoleList=" + userTypeRoleList +
                '}';
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public List<UserTypeRole> getUserTypeRoleList() {
        return userTypeRoleList;
    }

    public void setUserTypeRoleList(List<UserTypeRole> userTypeRoleList) {
        this.userTypeRoleList = userTypeRoleList;
    }
}
