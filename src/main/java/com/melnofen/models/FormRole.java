/*
 * Holds one role id, read by Gson from roleId and settable through setRoleId. The boxed id is null
 * when the key is missing, so unboxing it needs a null check.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A role allowed to use a form.
 */
public class FormRole implements Serializable {

    @SerializedName("roleId")
    @Expose
    private Integer roleId;

    @Override
    public String toString() {
        return "FormRole{" +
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
