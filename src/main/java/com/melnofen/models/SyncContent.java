/*
 * Records a status flag per synced area (users, departments, forms, categories, priorities, tasks)
 * plus a map of extra named values. Each flag is a boxed Boolean with three states: true, false,
 * or null when never set. Unboxing a null flag into a boolean throws NullPointerException.
 */
package com.melnofen.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SyncContent implements Serializable {

    private Boolean statusUsers;
    private Boolean statusDepartments;
    private Boolean statusForms;
    private Boolean statusCategories;
    private Boolean statusPriorities;
    private Boolean statusTasks;
    /**
     * Created with the object, so setAdditionalProperty never meets a null map. As a HashMap it
     * keeps no key order, and a repeated name replaces the earlier value. getAdditionalProperties
     * hands out this same map, so changes made through it alter this object.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    @Override
    public String toString() {
        return "SyncContent{" +
                "statusUsers=" + statusUsers +
                ", statusDepartments=" + statusDepartments +
                ", statusForms=" + statusForms +
                ", statusCategories=" + statusCategories +
                ", statusPriorities=" + statusPriorities +
                ", statusTasks=" + statusTasks +
                ", additionalProperties=" + additionalProperties +
                '}';
    }

    public Boolean getStatusUsers() {
        return statusUsers;
    }

    public void setStatusUsers(Boolean statusUsers) {
        this.statusUsers = statusUsers;
    }

    public Boolean getStatusDepartments() {
        return statusDepartments;
    }

    public void setStatusDepartments(Boolean statusDepartments) {
        this.statusDepartments = statusDepartments;
    }

    public Boolean getStatusForms() {
        return statusForms;
    }

    public void setStatusForms(Boolean statusForms) {
        this.statusForms = statusForms;
    }

    public Boolean getStatusCategories() {
        return statusCategories;
    }

    public void setStatusCategories(Boolean statusCategories) {
        this.statusCategories = statusCategories;
    }

    public Boolean getStatusPriorities() {
        return statusPriorities;
    }

    public void setStatusPriorities(Boolean statusPriorities) {
        this.statusPriorities = statusPriorities;
    }

    public Boolean getStatusTasks() {
        return statusTasks;
    }

    public void setStatusTasks(Boolean statusTasks) {
        this.statusTasks = statusTasks;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Accepts null for name or value, as HashMap does.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
