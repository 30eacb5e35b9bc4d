package com.melnofen.models.organizationusersmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Organization users reply (request 1010).
 */
public class OrganizationUsersResponseModel implements Serializable {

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
    @SerializedName("content")
    @Expose
    private OrganizationUsersModel organizarionUsersModels;

    @Override
    public String toString() {
        return "OrganizationUsersResponseModel{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
                ", lastSyncDate=" + lastSyncDate +
                ", organizarionUsersModels=" + organizarionUsersModels +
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

    public Long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public OrganizationUsersModel getOrganizarionUsersModels() {
        return organizarionUsersModels;
    }

    public void setOrganizarionUsersModels(OrganizationUsersModel organizarionUsersModels) {
        this.organizarionUsersModels = organizarionUsersModels;
    }
}
