/*
 * Holds one organization user as Gson reads it from the organization users reply: an id, first and
 * last name, a status, and two lists, one of department and user-type pairs and one of roles.
 * OrganizationUsersModel holds a list of these. Every field carries @Expose, so a Gson set to skip
 * unexposed fields still reads all of them.
 */
package com.melnofen.models.organizationusersmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnofen.models.OrganizationUserRoleModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One user of the organization, with the departments and roles it has.
 */
public class OganizationUserModelList implements Serializable {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Starts as an empty list, so when the reply has no userTypeDepartment key the getter returns
     * an empty list rather than null.
     */
    @SerializedName("userTypeDepartment")
    @Expose
    private List<UserTypeDepartment> userTypeDepartment = new ArrayList<>();
    /**
     * Also empty by default, for the same reason, when userRole is absent.
     */
    @SerializedName("userRole")
    @Expose
    private List<OrganizationUserRoleModel> userRole = new ArrayList<>();

    @Override
    public String toString() {
        return "OganizationUserModelList{" +
                "userId=" + userId +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", status=" + status +
                ", userTypeDepartment=" + userTypeDepartment +
                ", userRole=" + userRole +
                '}';
    }

    public Integer getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this object.
     */
    public List<UserTypeDepartment> getUserTypeDepartment() {
        return userTypeDepartment;
    }

    public List<OrganizationUserRoleModel> getUserRole() {
        return userRole;
    }
}
