/*
 * Reply to the organization users request: the ErrorResponse envelope, plus lastSyncDate and the
 * content object that holds the user list.
 */
package com.melnofen.models.organizationusersmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.melnofen.models.ErrorResponse;

/**
 * Organization users reply (request 1010).
 */
public class OrganizationUsersResponseModel extends ErrorResponse {

    /**
     * A boxed Long, so it is null when the reply has no lastSyncDate.
     */
    @SerializedName("lastSyncDate")
    @Expose
    private Long lastSyncDate;
    /**
     * Has no default, unlike the list inside it, so it is null when the reply carries no content
     * key; check it before calling getOganizationUserModelList.
     */
    @SerializedName("content")
    @Expose
    private OrganizationUsersModel organizarionUsersModels;

    @Override
    public String toString() {
        return "OrganizationUsersResponseModel{" +
                super.toString() +
                ", lastSyncDate=" + lastSyncDate +
                ", organizarionUsersModels=" + organizarionUsersModels +
                '}';
    }

    public Long getLastSyncDate() {
        return lastSyncDate;
    }

    public OrganizationUsersModel getOrganizarionUsersModels() {
        return organizarionUsersModels;
    }
}
