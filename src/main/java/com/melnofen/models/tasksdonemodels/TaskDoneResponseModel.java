package com.melnofen.models.tasksdonemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Task-done reply (request 1015).
 */
public class TaskDoneResponseModel implements Serializable {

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
    private TaskDoneModel taskDoneModel;

    @Override
    public String toString() {
        return "TaskDoneResponseModel{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
                ", taskDoneModel=" + taskDoneModel +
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

    public TaskDoneModel getTaskDoneModel() {
        return taskDoneModel;
    }

    public void setTaskDoneModel(TaskDoneModel taskDoneModel) {
        this.taskDoneModel = taskDoneModel;
    }
}
