/*
 * Holds the filter and identity values for a message-list request as a plain mutable bean. Callers
 * fill it through setters and read it back through getters, with no validation and no derived
 * values. The boxed Integer fields can stay null when unset, while the int fields fall back to 0.
 * A consumer therefore cannot tell an unset int field from an explicit 0. toString prints every
 * field, starting with userLanguageId.
 */
package com.melnofen.models;

import java.util.ArrayList;

public class MessageListRequest
{
    private String authTokenKey;
    private String clientInfo;
    /**
     * Boxed, so null is a possible value, and reading it into an int would throw
     * NullPointerException; the same holds for messageId and userLanguageId.
     */
    private Integer companyLanguageId;
    private Integer messageId;
    /**
     * Dates are kept as raw strings; nothing here parses them or checks that fromDate comes before
     * toDate.
     */
    private String fromDate;
    private String toDate;
    private String textSearchString;
    /**
     * The primitive int fields (fromDepNr, formId, priority, messageType, numberOfLatestMessages,
     * userId) default to 0 when never set.
     */
    private int fromDepNr;
    private int formId;
    /**
     * Both lists stay null until set, and the setters keep the caller's list itself, so later
     * changes the caller makes to it appear here and in toString.
     */
    private ArrayList<Integer> categoryIdList;
    private int priority;
    private ArrayList<Integer> statusList;
    private int messageType;
    private int numberOfLatestMessages;
    private int userId;
    private Integer userLanguageId;
    private String tenant;

    /**
     * Concatenates every field; null values print as the word null and lists print through
     * ArrayList.toString, e.g. [1, 2].
     */
    public String toString() {
        return "MessageListRequest{" +
                "userLanguageId=" + userLanguageId +
                ", authTokenKey='" + authTokenKey + '\'' +
                ", clientInfo='" + clientInfo + '\'' +
                ", companyLanguageId=" + companyLanguageId +
                ", messageId=" + messageId +
                ", fromDate='" + fromDate + '\'' +
                ", toDate='" + toDate + '\'' +
                ", textSearchString='" + textSearchString + '\'' +
                ", fromDepNr=" + fromDepNr +
                ", formId=" + formId +
                ", categoryIdList=" + categoryIdList +
                ", priority=" + priority +
                ", statusList=" + statusList +
                ", messageType=" + messageType +
                ", numberOfLatestMessages=" + numberOfLatestMessages +
                ", userId=" + userId +
                ", tenant='" + tenant + '\'' +
                '}';
    }

    public Integer getCompanyLanguageId() {
        return companyLanguageId;
    }

    public void setCompanyLanguageId(Integer companyLanguageId) {
        this.companyLanguageId = companyLanguageId;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getTextSearchString() {
        return textSearchString;
    }

    public void setTextSearchString(String textSearchString) {
        this.textSearchString = textSearchString;
    }

    public int getFromDepNr() {
        return fromDepNr;
    }

    public void setFromDepNr(int fromDepNr) {
        this.fromDepNr = fromDepNr;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public ArrayList<Integer> getCategoryIdList() {
        return categoryIdList;
    }

    /**
     * Stores the reference as given; passing null makes getCategoryIdList return null.
     */
    public void setCategoryIdList(ArrayList<Integer> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ArrayList<Integer> getStatusList() {
        return statusList;
    }

    public void setStatusList(ArrayList<Integer> statusList) {
        this.statusList = statusList;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getNumberOfLatestMessages() {
        return numberOfLatestMessages;
    }

    public void setNumberOfLatestMessages(int numberOfLatestMessages) {
        this.numberOfLatestMessages = numberOfLatestMessages;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getUserLanguageId() {
        return userLanguageId;
    }

    public void setUserLanguageId(Integer userLanguageId) {
        this.userLanguageId = userLanguageId;
    }

    public String getAuthTokenKey() {
        return authTokenKey;
    }

    public void setAuthTokenKey(String authTokenKey) {
        this.authTokenKey = authTokenKey;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getTenant() {
        return tenant;
    }



    public void setTenant(String tenant) {
        this.tenant = tenant;
    }
}
