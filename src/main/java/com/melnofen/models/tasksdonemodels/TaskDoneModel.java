/*
 * Content of the task-done reply: the task's new state and its updated action, read by Gson from
 * the state and action keys.
 */
package com.melnofen.models.tasksdonemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The task's new state and its action after registering hours or marking it done.
 */
public class TaskDoneModel implements Serializable {

    /**
     * A boxed Long, so a reply without state gives null here, and unboxing it without a check
     * throws.
     */
    @SerializedName("state")
    @Expose
    private Long state;
    @SerializedName("action")
    @Expose
    private TaskDoneAction taskDoneAction;

    @Override
    public String toString() {
        return "TaskDoneModel{" +
                "state=" + state +
                ", taskDoneAction=" + taskDoneAction +
                '}';
    }

    public Long getState() {
        return state;
    }

    public TaskDoneAction getTaskDoneAction() {
        return taskDoneAction;
    }
}
