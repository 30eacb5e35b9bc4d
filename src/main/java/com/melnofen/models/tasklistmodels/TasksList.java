/*
 * Holds one task as Gson reads it from the task list reply: its id, state, description, color, due
 * date, attached message files and its action. The task can be stored with Java serialization or
 * passed in a Parcel. For the Parcel, the constructor reads the seven fields in exactly the order
 * that writeToParcel writes them, and CREATOR calls that constructor.
 */
package com.melnofen.models.tasklistmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnofen.models.RelatedMessageAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One task of the task list. Serializable for the stored task queue, and Parcelable for the
 * task detail screen, which reads every field from the Parcel.
 */
public class TasksList implements Serializable, Parcelable {

    @SerializedName("taskId")
    @Expose
    private Long taskId;
    @SerializedName("state")
    @Expose
    private Long state;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("color")
    @Expose
    private String color;
    /**
     * Epoch milliseconds.
     */
    @SerializedName("dueDate")
    @Expose
    private Long dueDate;
    /**
     * Empty by default, so a task without messageAttachments has an empty list; in the Parcel,
     * writeValue writes the list element by element, and each attachment goes in as a
     * Serializable.
     */
    @SerializedName("messageAttachments")
    @Expose
    private List<RelatedMessageAttachment> messageAttachments = new ArrayList<>();
    @SerializedName("action")
    @Expose
    private TasksActionModel tasksActionModel;

    public TasksList() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected TasksList(Parcel in) {
        // The class loader is passed so that readValue can rebuild the app's own classes, such as
        // the attachments and the action, and not only framework types.
        ClassLoader loader = TasksList.class.getClassLoader();
        // readValue keeps nulls, because writeValue writes a null marker for a null field; a task
        // with no due date therefore comes back with dueDate null, not 0.
        taskId = (Long) in.readValue(loader);
        state = (Long) in.readValue(loader);
        description = (String) in.readValue(loader);
        color = (String) in.readValue(loader);
        dueDate = (Long) in.readValue(loader);
        // The cast is unchecked: the list comes back as an ArrayList whose elements are not
        // checked against RelatedMessageAttachment, which is why the warning is suppressed.
        messageAttachments = (List<RelatedMessageAttachment>) in.readValue(loader);
        tasksActionModel = (TasksActionModel) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field by field; adding, removing or
        // reordering a field on only one side makes every later read return the wrong value or
        // fail its cast.
        dest.writeValue(taskId);
        dest.writeValue(state);
        dest.writeValue(description);
        dest.writeValue(color);
        dest.writeValue(dueDate);
        dest.writeValue(messageAttachments);
        dest.writeValue(tasksActionModel);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR; Android looks it up
     * by that name to rebuild a TasksList from a Parcel.
     */
    public static final Creator<TasksList> CREATOR = new Creator<TasksList>() {
        @Override
        public TasksList createFromParcel(Parcel in) {
            return new TasksList(in);
        }

        @Override
        public TasksList[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the contract expects.
            return new TasksList[size];
        }
    };

    @Override
    public String toString() {
        return "TasksList{" +
                "taskId=" + taskId +
                ", state=" + state +
                ", description='" + description + '\'' +
                ", color='" + color + '\'' +
                ", dueDate=" + dueDate +
                ", messageAttachments=" + messageAttachments +
                ", tasksActionModel=" + tasksActionModel +
                '}';
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Returns the live list; setMessageAttachments accepts null, and after that this getter
     * returns null.
     */
    public List<RelatedMessageAttachment> getMessageAttachments() {
        return messageAttachments;
    }

    public void setMessageAttachments(List<RelatedMessageAttachment> messageAttachments) {
        this.messageAttachments = messageAttachments;
    }

    public TasksActionModel getTasksActionModel() {
        return tasksActionModel;
    }

    public void setTasksActionModel(TasksActionModel tasksActionModel) {
        this.tasksActionModel = tasksActionModel;
    }
}
