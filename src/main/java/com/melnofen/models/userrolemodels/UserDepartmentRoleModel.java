/*
 * Wraps the list of user-type entries that the JSON carries under the key "contentList".
 */
package com.melnofen.models.userrolemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDepartmentRoleModel implements Serializable {


    @SerializedName("contentList")
    @Expose
    private List<UserDepartmentRoleModelList> userDepartmentRoleModelList = new ArrayList<UserDepartmentRoleModelList>();


    @Override
    public String toString() {
        return "UserDepartmentRoleModel{" +
                "userDepartmentRoleModelList=" + userDepartmentRoleModelList +
                '}';
    }

    public List<UserDepartmentRoleModelList> getUserDepartmentRoleModelList() {
        return userDepartmentRoleModelList;
    }

    public void setUserDepartmentRoleModelList(List<UserDepartmentRoleModelList> userDepartmentRoleModelList) {
        this.userDepartmentRoleModelList = userDepartmentRoleModelList;
    }
}
