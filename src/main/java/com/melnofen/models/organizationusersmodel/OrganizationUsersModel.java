/*
 * Wraps the organization users that Gson reads from the contentList key of the reply's content
 * object. OrganizationUsersResponseModel holds it.
 */
package com.melnofen.models.organizationusersmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the organization users, under the JSON key contentList.
 */
public class OrganizationUsersModel implements Serializable {

    /**
     * Stays an empty list when contentList is absent, so callers can loop over it without a null
     * check in that case.
     */
    @SerializedName("contentList")
    @Expose
    private List<OganizationUserModelList> oganizationUserModelList = new ArrayList<>();

    @Override
    public String toString() {
        return "OrganizationUsersModel{" +
                "oganizationUserModelList=" + oganizationUserModelList +
                '}';
    }

    public List<OganizationUserModelList> getOganizationUserModelList() {
        return oganizationUserModelList;
    }
}
