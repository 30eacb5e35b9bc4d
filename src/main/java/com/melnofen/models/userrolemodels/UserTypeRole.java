/*
 * One role id of a user type, read by Gson from the roleId key.
 */
package com.melnofen.models.userrolemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A role that a user type has.
 */
public class UserTypeRole implements Serializable {

    /**
     * A Long rather than a long, so it is null when the reply omits roleId.
     */
    @SerializedName("roleId")
    @Expose
    private Long roleId;

    @Override
    public String toString() {
        return "UserTypeRole{" +
                "roleId=" + roleId +
                '}';
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }
}
