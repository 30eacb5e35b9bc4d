package com.melnofen.models.userrolemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User-type roles reply (request 1005).
 */
public class UserRoleResponseModel implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("hasError")
    @Expose
    private Boolean hasError;
    @SerializedName("content")
    @Expose
    private UserDepartmentRoleModel userDepartmentRoleModel;

    @Override
    public String toString() {
        return "UserRoleResponseModel{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
                ", userDepartmentRoleModel=" + userDepartmentRoleModel +
                '}';
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getHasError() {
        return hasError;
    }

    public void setHasError(Boolean hasError) {
        this.hasError = hasError;
    }

    public UserDepartmentRoleModel getUserDepartmentRoleModel() {
        return userDepartmentRoleModel;
    }

    public void setUserDepartmentRoleModel(UserDepartmentRoleModel userDepartmentRoleModel) {
        this.userDepartmentRoleModel = userDepartmentRoleModel;
    }
}
