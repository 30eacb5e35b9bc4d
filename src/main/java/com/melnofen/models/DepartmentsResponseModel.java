/*
 * Gson model of a departments response envelope: status, message, hasError and lastSyncDate sit at
 * the top level, and the payload under the content key is bound to a DepartmentList. All fields
 * are boxed or objects, so each is null when its key is missing.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepartmentsResponseModel implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("hasError")
    @Expose
    private Boolean hasError;
    @SerializedName("lastSyncDate")
    @Expose
    private Long lastSyncDate;
    /**
     * The JSON key content maps to this departmentList field; the setter is named setContent while
     * the getter is getDepartmentList.
     */
    @SerializedName("content")
    @Expose
    private DepartmentList departmentList;


    @Override
    public String toString() {
        return "DepartmentsResponseModel{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
                ", lastSyncDate=" + lastSyncDate +
                ", departmentList=" + departmentList +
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

    /**
     * May be null, and unboxing it into a long without a check throws NullPointerException.
     */
    public Long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public DepartmentList getDepartmentList() {
        return departmentList;
    }

    public void setContent(DepartmentList departmentList) {
        this.departmentList = departmentList;
    }

}
