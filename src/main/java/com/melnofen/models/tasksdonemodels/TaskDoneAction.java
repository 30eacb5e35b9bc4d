/*
 * Holds one completed action's ids, its name, the case status and its list of registered times as
 * a plain Gson-mapped object. Gson fills each field from the JSON key given in @SerializedName.
 * @Expose only matters when Gson is built to exclude fields without it. The getters and setters
 * read and write the fields directly, with no checks.
 */
package com.melnofen.models.tasksdonemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnofen.models.tasklistmodels.ActionTimesRegistered;

import java.io.Serializable;
import java.util.List;

public class TaskDoneAction implements Serializable {

    @SerializedName("actionId")
    @Expose
    private Long actionId;
    @SerializedName("actionName")
    @Expose
    private String actionName;
    @SerializedName("caseStatusId")
    @Expose
    private Long caseStatusId;
    @SerializedName("caseStatus")
    @Expose
    private String caseStatus;
    @SerializedName("actionTimesRegistered")
    @Expose
    private List<ActionTimesRegistered> actionTimesRegistered = null;


    @Override
    public String toString() {
        // Null fields print as "null", and each list element prints through its own toString.
        return "TaskDoneAction{" +
                "actionId=" + actionId +
                ", actionName='" + actionName + '\'' +
                ", caseStatusId=" + caseStatusId +
                ", caseStatus='" + caseStatus + '\'' +
                ", actionTimesRegistered=" + actionTimesRegistered +
                '}';
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Long getCaseStatusId() {
        return caseStatusId;
    }

    public void setCaseStatusId(Long caseStatusId) {
        this.caseStatusId = caseStatusId;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public List<ActionTimesRegistered> getActionTimesRegistered() {
        return actionTimesRegistered;
    }

    public void setActionTimesRegistered(List<ActionTimesRegistered> actionTimesRegistered) {
        this.actionTimesRegistered = actionTimesRegistered;
    }

}
