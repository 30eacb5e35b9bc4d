/*
 * Reply to the task list request: the ErrorResponse envelope, lastSyncDate and the Tasks wrapper
 * that holds the task list.
 */
package com.melnofen.models.tasklistmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.melnofen.models.ErrorResponse;

/**
 * Task list reply (request 1014).
 */
public class TasksListResponseModel extends ErrorResponse {

    @SerializedName("lastSyncDate")
    @Expose
    private Long lastSyncDate;
    /**
     * Has no default, unlike the list inside Tasks, so it is null when the reply has no content
     * key.
     */
    @SerializedName("content")
    @Expose
    private Tasks tasks;

    @Override
    public String toString() {
        return "TasksListResponseModel{" +
                super.toString() +
                ", lastSyncDate=" + lastSyncDate +
                ", tasks=" + tasks +
                '}';
    }

    public Long getLastSyncDate() {
        return lastSyncDate;
    }

    public Tasks getTasks() {
        return tasks;
    }
}
