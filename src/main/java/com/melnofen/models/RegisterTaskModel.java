/*
 * Bundles the values for registering work on one task: auth token, tenant name, task id, comment,
 * the taskDone string, the related TasksList and a list of RegisteredHours entries. It is a plain
 * Serializable bean whose setters store references as given, so the list and the TasksList stay
 * shared with the caller.
 */
package com.melnofen.models;

import com.melnofen.models.tasklistmodels.TasksList;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterTaskModel implements Serializable {

    private String authToken;
    private String tenantName;
    private String taskId;
    private String comment;
    /**
     * Kept as a String rather than a boolean; no values are checked here.
     */
    private String taskDone;
    private TasksList taskListModel;

    /**
     * Null until setRegisteredHours is called. RegisteredHours is Serializable, but serializing
     * this object also requires the TasksList held in taskListModel to be serializable.
     */
    private ArrayList<RegisteredHours> registeredHours;

    public ArrayList<RegisteredHours> getRegisteredHours() {
        return registeredHours;
    }

    @Override
    public String toString() {
        return "RegisterTaskModel{" +
                "authToken='" + authToken + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", comment='" + comment + '\'' +
                ", taskDone='" + taskDone + '\'' +
                ", taskListModel=" + taskListModel +
                ", registeredHours=" + registeredHours +
                '}';
    }

    public void setRegisteredHours(ArrayList<RegisteredHours> registeredHours) {
        this.registeredHours = registeredHours;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public TasksList getTaskListModel() {
        return taskListModel;
    }

    public void setTaskListModel(TasksList taskListModel) {
        this.taskListModel = taskListModel;
    }

    public String getTaskDone() {
        return taskDone;
    }

    public void setTaskDone(String taskDone) {
        this.taskDone = taskDone;
    }
}
