/*
 * Carries the session after login. Gson fills the user, token and preference keys from the reply,
 * and the app then sets the credentials, switches and sync state through setters. Because the
 * class is Serializable, the whole object is written out and read back together, including the
 * queued message and task lists and the cached department, role and priority replies, so every
 * nested type must be Serializable too. Of the reply keys, only the token and organization have
 * setters here.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnofen.models.prioritymodels.PriorityResponseModel;
import com.melnofen.models.userrolemodels.UserRoleResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user from the login reply's content, plus the settings, credentials and queued
 * items the app keeps on the device. The device-only fields have no JSON key and must stay
 * non-transient, because the model is stored with Java serialization.
 */
public class LoginModel implements Serializable {

    /**
     * Boxed; null if the reply lacks it, so unboxing the value from getUserId needs a check.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Can be replaced through setAuthTokenKey after login; organization is the only other reply
     * key with a setter.
     */
    @SerializedName("authTokenKey")
    @Expose
    private String authTokenKey;
    @SerializedName("tenantName")
    @Expose
    private String tenantName;
    @SerializedName("languageId")
    @Expose
    private Integer languageId;
    @SerializedName("serverLocation")
    @Expose
    private String serverLocation;
    /**
     * Kept as the reply's text, like the preference below. Callers that need a number must parse
     * it and handle a failed parse.
     */
    @SerializedName("actionTimePreference")
    @Expose
    private String actionTimePreference;
    @SerializedName("numberOfLatestMessagesPreference")
    @Expose
    private String numberOfLatestMessagesPreference;
    /**
     * Unlike the two preferences above it is a boxed Integer, null when absent.
     */
    @SerializedName("locationServicesPreference")
    @Expose
    private Integer locationServicesPreference;
    /**
     * The domain typed at login; LoginActivity overwrites whatever the reply holds.
     */
    @SerializedName("organization")
    @Expose
    private String organization;
    /**
     * Fields from here on are kept only on the device.
     */
    private String username;
    private String password;
    /**
     * Defaults to false, as do the switches below, until a setter changes them.
     */
    private boolean rememberMe;
    private boolean showLoginAlert;
    private boolean storeDataLocally;
    /**
     * Auto-sync setting; the spelling follows the callers.
     */
    private boolean auroSync;
    /**
     * Text, null until setLastSyncDate is called.
     */
    private String lastSyncDate;
    /**
     * Messages and tasks queued while offline; null until the services create them.
     */
    private List<RegisterMessageModel> mRegisterMessageModelList;
    private List<RegisterTaskModel> mRegisterTaskModelList;
    /**
     * Cached replies, null until set. They are serialized with the model, so a stored login
     * carries the last departments, roles and priorities with it.
     */
    private DepartmentsResponseModel mDepartmentsResponseModel;
    private UserRoleResponseModel mUserRoleResponseModel;
    private PriorityResponseModel mPriorityResponseModel;

    /**
     * Leaves out the password and the auth token, because callers log this model.
     */
    @Override
    public String toString() {
        // Prints the nested lists and replies in full, so the output grows with the number of
        // queued items.
        return "LoginModel{" +
                "userId=" + userId +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", languageId=" + languageId +
                ", serverLocation='" + serverLocation + '\'' +
                ", actionTimePreference='" + actionTimePreference + '\'' +
                ", numberOfLatestMessagesPreference='" + numberOfLatestMessagesPreference + '\'' +
                ", locationServicesPreference=" + locationServicesPreference +
                ", organization='" + organization + '\'' +
                ", username='" + username + '\'' +
                ", rememberMe=" + rememberMe +
                ", showLoginAlert=" + showLoginAlert +
                ", storeDataLocally=" + storeDataLocally +
                ", auroSync=" + auroSync +
                ", lastSyncDate='" + lastSyncDate + '\'' +
                ", mRegisterMessageModelList=" + mRegisterMessageModelList +
                ", mRegisterTaskModelList=" + mRegisterTaskModelList +
                ", mDepartmentsResponseModel=" + mDepartmentsResponseModel +
                ", mUserRoleResponseModel=" + mUserRoleResponseModel +
                ", mPriorityResponseModel=" + mPriorityResponseModel +
                '}';
    }

    public Integer getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAuthTokenKey() {
        return authTokenKey;
    }

    /**
     * Changes only this instance. An object serialized earlier keeps the old token.
     */
    public void setAuthTokenKey(String authTokenKey) {
        this.authTokenKey = authTokenKey;
    }

    public String getTenantName() {
        return tenantName;
    }

    /**
     * Returns a boxed value; comparing it with an int through == unboxes it and throws when it is
     * null.
     */
    public Integer getLanguageId() {
        return languageId;
    }

    public String getServerLocation() {
        return serverLocation;
    }

    public String getActionTimePreference() {
        return actionTimePreference;
    }

    public String getNumberOfLatestMessagesPreference() {
        return numberOfLatestMessagesPreference;
    }

    public Integer getLocationServicesPreference() {
        return locationServicesPreference;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public boolean isShowLoginAlert() {
        return showLoginAlert;
    }

    public void setShowLoginAlert(boolean showLoginAlert) {
        this.showLoginAlert = showLoginAlert;
    }

    public boolean isStoreDataLocally() {
        return storeDataLocally;
    }

    public void setStoreDataLocally(boolean storeDataLocally) {
        this.storeDataLocally = storeDataLocally;
    }

    public boolean isAuroSync() {
        return auroSync;
    }

    public void setAuroSync(boolean auroSync) {
        this.auroSync = auroSync;
    }

    /**
     * The text is stored as given; no format is checked.
     */
    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    /**
     * Returns the list itself or null, so callers must check for null before adding a queued
     * message.
     */
    public List<RegisterMessageModel> getmRegisterMessageModelList() {
        return mRegisterMessageModelList;
    }

    /**
     * Stores the given list by reference, so later changes to it are seen here.
     */
    public void setmRegisterMessageModelList(List<RegisterMessageModel> mRegisterMessageModelList) {
        this.mRegisterMessageModelList = mRegisterMessageModelList;
    }

    public List<RegisterTaskModel> getmRegisterTaskModelList() {
        return mRegisterTaskModelList;
    }

    public void setmRegisterTaskModelList(List<RegisterTaskModel> mRegisterTaskModelList) {
        this.mRegisterTaskModelList = mRegisterTaskModelList;
    }

    /**
     * Null until setmDepartmentsResponseModel is called.
     */
    public DepartmentsResponseModel getmDepartmentsResponseModel() {
        return mDepartmentsResponseModel;
    }

    public void setmDepartmentsResponseModel(DepartmentsResponseModel mDepartmentsResponseModel) {
        this.mDepartmentsResponseModel = mDepartmentsResponseModel;
    }

    public UserRoleResponseModel getmUserRoleResponseModel() {
        return mUserRoleResponseModel;
    }

    public void setmUserRoleResponseModel(UserRoleResponseModel mUserRoleResponseModel) {
        this.mUserRoleResponseModel = mUserRoleResponseModel;
    }

    public PriorityResponseModel getmPriorityResponseModel() {
        return mPriorityResponseModel;
    }

    public void setmPriorityResponseModel(PriorityResponseModel mPriorityResponseModel) {
        this.mPriorityResponseModel = mPriorityResponseModel;
    }
}
