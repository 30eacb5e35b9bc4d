/*
 * Holds one entry of registered work time as two strings, taskDoneDate and TaskTimeUsage, mapped
 * by Gson under those exact JSON keys, including the capital T.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisteredHours implements Serializable {

    @SerializedName("taskDoneDate")
    @Expose
    private String taskDoneDate;

    @SerializedName("TaskTimeUsage")
    @Expose
    private String TaskTimeUsage;

    @Override
    public String toString() {
        return "RegisteredHours{" +
                "taskDoneDate='" + taskDoneDate + '\'' +
                ", TaskTimeUsage='" + TaskTimeUsage + '\'' +
                '}';
    }

    public String getTaskDoneDate() {
        return taskDoneDate;
    }

    public void setTaskDoneDate(String taskDoneDate) {
        this.taskDoneDate = taskDoneDate;
    }

    public String getTaskTimeUsage() {
        return TaskTimeUsage;
    }

    /**
     * Assigns without this because the parameter name differs from the field only in its first
     * letter.
     */
    public void setTaskTimeUsage(String taskTimeUsage) {
        TaskTimeUsage = taskTimeUsage;
    }
}
