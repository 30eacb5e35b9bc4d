/*
 * Describes one user type: its id, its name, a numeric status, its list of UserTypeRole entries
 * and a message department-change flag. It is built by Gson from the entries of
 * UserDepartmentRoleModel's "contentList". It holds data only: the status number and the flag are
 * stored as received, with no meaning applied.
 */
package com.melnofen.models.userrolemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDepartmentRoleModelList implements Serializable {


    @SerializedName("userTypeId")
    @Expose
    private Long userTypeId;
    @SerializedName("userTypeName")
    @Expose
    private String userTypeName;
    @SerializedName("status")
    @Expose
    private Long status;
    @SerializedName("userTypeRole")
    @Expose
    private List<UserTypeRole> userTypeRole = new ArrayList<UserTypeRole>();

    @SerializedName("messageDepartmentChangeAllowed")
    @Expose
    private Boolean messageDepartmentChangeAllowed;

    @Override
    public String toString() {
        return "UserDepartmentRoleModelList{" +
                "userTypeId=" + userTypeId +
                ", userTypeName='" + userTypeName + '\'' +
                ", status=" + status +
                ", userTypeRole=" + userTypeRole +
                ", messageDepartmentChangeAllowed=" + messageDepartmentChangeAllowed +
                '}';
    }

    public Long getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Long userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public List<UserTypeRole> getUserTypeRole() {
        return userTypeRole;
    }

    public void setUserTypeRole(List<UserTypeRole> userTypeRole) {
        this.userTypeRole = userTypeRole;
    }

    public Boolean getMessageDepartmentChangeAllowed() {
        // May return null as well as true or false.
        return messageDepartmentChangeAllowed;
    }

    public void setMessageDepartmentChangeAllowed(Boolean messageDepartmentChangeAllowed) {
        this.messageDepartmentChangeAllowed = messageDepartmentChangeAllowed;
    }
}
