/*
 * Top-level shape of the category response that Gson builds: status, message, error flag and
 * last-sync time, with "content" holding a CategoryList whose "contentList" holds the groups.
 */
package com.melnofen.models.CategoryGroupModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryResponseModel implements Serializable {

    @SerializedName("status")
    @Expose
    private Long status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Boolean, so it is null when the JSON lacks "hasError"; unboxing it directly then
     * throws NullPointerException.
     */
    @SerializedName("hasError")
    @Expose
    private Boolean hasError;
    /**
     * Read as a whole number; this class does not convert it to a date.
     */
    @Expose
    @SerializedName("lastSyncDate")
    private Long lastSyncDate;

    /**
     * Stays null when the JSON has no "content" key, so callers must check it before calling
     * getCategoryModelList.
     */
    @SerializedName("content")
    @Expose
    private CategoryList categoryList;

    @Override
    public String toString() {
        return "CategoryResponseModel{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hasError=" + hasError +
                ", lastSyncDate=" + lastSyncDate +
                ", categoryList=" + categoryList +
                '}';
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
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

    public CategoryList getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(CategoryList categoryList) {
        this.categoryList = categoryList;
    }
}
