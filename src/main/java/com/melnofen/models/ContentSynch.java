/*
 * Gson model of six boolean flags named for users, departments, forms, categories, priorities and
 * tasks, each read from its own JSON key. The fields are primitive, so a missing key leaves false
 * rather than null, and callers cannot tell an absent flag from an explicit false. Gson fills the
 * fields directly by reflection, so parsing does not depend on the accessors.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentSynch implements Serializable {

    @SerializedName("statusUsers")
    @Expose
    private boolean statusUsers;
    @SerializedName("statusDepartments")
    @Expose
    private boolean statusDepartments;
    @SerializedName("statusForms")
    @Expose
    private boolean statusForms;
    @SerializedName("statusCategories")
    @Expose
    private boolean statusCategories;
    @SerializedName("statusPriorities")
    @Expose
    private boolean statusPriorities;
    @SerializedName("statusTasks")
    @Expose
    private boolean statusTasks;

    /**
     * Prints all six flags in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "ContentSynch{" +
                "statusUsers=" + statusUsers +
                ", statusDepartments=" + statusDepartments +
                ", statusForms=" + statusForms +
                ", statusCategories=" + statusCategories +
                ", statusPriorities=" + statusPriorities +
                ", statusTasks=" + statusTasks +
                '}';
    }

    /**
     * Uses the is- prefix while the other getters use get-, so code or tools that look up
     * accessors by name must allow for both forms.
     */
    public boolean isStatusTasks() {
        return statusTasks;
    }

    public void setStatusTasks(boolean statusTasks) {
        this.statusTasks = statusTasks;
    }

    public boolean getStatusUsers() {
        return statusUsers;
    }

    public void setStatusUsers(boolean statusUsers) {
        this.statusUsers = statusUsers;
    }

    public boolean getStatusDepartments() {
        return statusDepartments;
    }

    public void setStatusDepartments(boolean statusDepartments) {
        this.statusDepartments = statusDepartments;
    }

    public boolean getStatusForms() {
        return statusForms;
    }

    public void setStatusForms(boolean statusForms) {
        this.statusForms = statusForms;
    }

    public boolean getStatusCategories() {
        return statusCategories;
    }

    public void setStatusCategories(boolean statusCategories) {
        this.statusCategories = statusCategories;
    }

    public boolean getStatusPriorities() {
        return statusPriorities;
    }

}
