package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One role of an organization user (JSON key roleId); only fields marked Expose are seen when Gson
 * excludes fields without it.
 */
public class OrganizationUserRoleModel implements Serializable {

    @SerializedName("roleId")
    @Expose
    Integer roleId;

    @Override
    public String toString() {
        return "OrganizationUserRoleModel{" +
                "roleId=" + roleId +
                '}';
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }
}
