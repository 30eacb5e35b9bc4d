/*
 * Reply to the user-type roles request: the ErrorResponse envelope and, under content, a
 * UserDepartmentRoleModel.
 */
package com.melnofen.models.userrolemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.melnofen.models.ErrorResponse;

/**
 * User-type roles reply (request 1005).
 */
public class UserRoleResponseModel extends ErrorResponse {

    /**
     * Has no default value, so it is null when the reply has no content key.
     */
    @SerializedName("content")
    @Expose
    private UserDepartmentRoleModel userDepartmentRoleModel;

    @Override
    public String toString() {
        return "UserRoleResponseModel{" +
                super.toString() +
                ", userDepartmentRoleModel=" + userDepartmentRoleModel +
                '}';
    }

    public UserDepartmentRoleModel getUserDepartmentRoleModel() {
        return userDepartmentRoleModel;
    }
}
