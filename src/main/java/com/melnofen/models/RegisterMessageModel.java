/*
 * Collects the data for registering one message as a mutable Serializable bean: form layout
 * entries, the chosen FormListModel, coordinates, mFormAnonimity, time, department, client info
 * and a content model. It only stores and returns what callers set; nothing is validated or
 * computed. Java serialization of an instance walks every field. Each object placed in the map,
 * its lists, mFormListModel and msgContentModel must therefore be serializable, or writeObject
 * throws NotSerializableException.
 */
package com.melnofen.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RegisterMessageModel implements Serializable {

    /**
     * Keyed by Integer with lists of untyped Object entries, so readers must cast each entry; the
     * getter returns the stored map itself, not a copy.
     */
    private Map<Integer, List<Object>> mFormLayoutList;
    private FormListModel mFormListModel;
    private String formId;
    /**
     * Both coordinates default to 0.0 when never set, which reads the same as a real position at
     * 0, 0.
     */
    private double mCurrentlatitude, mCurrentLongitude;
    private int mFormAnonimity;
    /**
     * registeredMessageTime and departmentId are plain strings with no parsing or format check
     * here.
     */
    private String registeredMessageTime;
    private String departmentId;
    private String clientInfo;
    private LatestMessageContentModel msgContentModel;

    /**
     * Prints nested objects through their own toString.
     */
    @Override
    public String toString() {
        return "RegisterMessageModel{" +
                "mFormLayoutList=" + mFormLayoutList +
                ", mFormListModel=" + mFormListModel +
                ", formId='" + formId + '\'' +
                ", mCurrentlatitude=" + mCurrentlatitude +
                ", mCurrentLongitude=" + mCurrentLongitude +
                ", mFormAnonimity=" + mFormAnonimity +
                ", registeredMessageTime='" + registeredMessageTime + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", clientInfo='" + clientInfo + '\'' +
                ", msgContentModel=" + msgContentModel +
                '}';
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Accessor names keep the m prefix of the fields, e.g. getmFormAnonimity, so code or tools
     * that look up bean properties by name must use those spellings.
     */
    public int getmFormAnonimity() {
        return mFormAnonimity;
    }

    public void setmFormAnonimity(int mFormAnonimity) {
        this.mFormAnonimity = mFormAnonimity;
    }

    public double getmCurrentlatitude() {
        return mCurrentlatitude;
    }

    public double getmCurrentLongitude() {
        return mCurrentLongitude;
    }

    public void setmCurrentlatitude(double mCurrentlatitude) {
        this.mCurrentlatitude = mCurrentlatitude;
    }

    public void setmCurrentLongitude(double mCurrentLongitude) {
        this.mCurrentLongitude = mCurrentLongitude;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public FormListModel getmFormListModel() {
        return mFormListModel;
    }

    public Map<Integer, List<Object>> getmFormLayoutList() {
        return mFormLayoutList;
    }

    public void setmFormLayoutList(Map<Integer, List<Object>> mFormLayoutList) {
        this.mFormLayoutList = mFormLayoutList;
    }

    public void setmFormListModel(FormListModel mFormListModel) {
        this.mFormListModel = mFormListModel;
    }

    public void setRegisteredMessageTime(String registeredMessageTime) {
        this.registeredMessageTime = registeredMessageTime;
    }

    public String getRegisteredMessageTime() {
        return registeredMessageTime;
    }

    public LatestMessageContentModel getMsgContentModel() {
        return msgContentModel;
    }

    public void setMsgContentModel(LatestMessageContentModel msgContentModel) {
        this.msgContentModel = msgContentModel;
    }
}
