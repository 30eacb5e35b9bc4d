/*
 * Reply to the task-done request: the ErrorResponse envelope plus the TaskDoneModel under content.
 */
package com.melnofen.models.tasksdonemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.melnofen.models.ErrorResponse;

/**
 * Task-done reply (request 1015).
 */
public class TaskDoneResponseModel extends ErrorResponse {

    /**
     * Null when the reply carries no content key, so check it before reading the state or the
     * action.
     */
    @SerializedName("content")
    @Expose
    private TaskDoneModel taskDoneModel;

    @Override
    public String toString() {
        return "TaskDoneResponseModel{" +
                super.toString() +
                ", taskDoneModel=" + taskDoneModel +
                '}';
    }

    public TaskDoneModel getTaskDoneModel() {
        return taskDoneModel;
    }
}
