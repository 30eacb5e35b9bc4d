/*
 * Wraps the task list that Gson reads from contentList inside the task list reply's content.
 * TasksListResponseModel holds it.
 */
package com.melnofen.models.tasklistmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the tasks, under the JSON key contentList.
 */
public class Tasks implements Serializable {

    /**
     * Empty by default, so a reply without contentList gives an empty task list rather than null.
     */
    @SerializedName("contentList")
    @Expose
    private List<TasksList> tasksList = new ArrayList<>();

    @Override
    public String toString() {
        return "Tasks{" +
                "tasksList=" + tasksList +
                '}';
    }

    public List<TasksList> getTasksList() {
        return tasksList;
    }
}
