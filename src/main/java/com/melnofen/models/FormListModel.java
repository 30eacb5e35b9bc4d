/*
 * Plain, unannotated holder for one form row. It repeats the scalar form fields of ContentList,
 * keeps the roles as formRoleList, and adds a primary id, a primitive sync time, a section name
 * and three boolean flags. Nothing in this class ties fields to JSON keys. isSectionHeader and
 * isDescriptionOn start false by default, and isVisible is set to false explicitly.
 */
package com.melnofen.models;

import java.io.Serializable;
import java.util.List;

public class FormListModel implements Serializable {
   /**
    * Primitive int, so an unset id reads as 0 rather than null; unlike the other fields,
    * FormPrimaryId starts with a capital letter, which matters to any code that matches on field
    * names.
    */
   private int FormPrimaryId;
    /**
     * The boxed Integer, String and Boolean fields stay null until set, so their getters can
     * return null just as in ContentList.
     */
    private Integer departmentId;
    private Integer formId;
    private String formName;
    private String buttonText;
    private Integer formTypeId;
    private String formType;
    private String formInfo;
    private Integer formVersion;
    private Integer status;
    private Integer columns;
    private Boolean heritage;
    private Integer anonymity;
    private String colour;
    private Integer orderType;
    /**
     * Java serialization of this object also needs the stored list and every FormRole in it to be
     * serializable, or writeObject fails with NotSerializableException.
     */
    private List<FormRole> formRoleList;
    /**
     * Primitive long, so an unset sync time reads as 0.
     */
    private long lastSyncDate;
    private String sectionName;
    /**
     * These three flags are kept only on this object and appear in none of the annotated JSON
     * models.
     */
    private boolean isDescriptionOn;
    private boolean isSectionHeader;
    /**
     * isVisible() returns false until setVisible(true) is called.
     */
    private boolean isVisible = false;

    /**
     * Prints the flags first, then the form fields, then the sync data and role list, so the order
     * here differs from declaration order.
     */
    @Override
    public String toString() {
        return "FormListModel{" +
                "FormPrimaryId=" + FormPrimaryId +
                ", isSectionHeader=" + isSectionHeader +
                ", isDescriptionOn=" + isDescriptionOn +
                ", isVisible=" + isVisible +
                ", departmentId=" + departmentId +
                ", formId=" + formId +
                ", formName='" + formName + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", formTypeId=" + formTypeId +
                ", formType='" + formType + '\'' +
                ", formInfo='" + formInfo + '\'' +
                ", formVersion=" + formVersion +
                ", status=" + status +
                ", columns=" + columns +
                ", heritage=" + heritage +
                ", anonymity=" + anonymity +
                ", colour='" + colour + '\'' +
                ", orderType=" + orderType +
                ", lastSyncDate=" + lastSyncDate +
                ", sectionName='" + sectionName + '\'' +
                ", formRoleList=" + formRoleList +
                '}';
    }

    /**
     * Stores the caller's list by reference, and getFormRoleList returns that same list, so
     * changes made through either side are shared.
     */
    public void setFormRoleList(List<FormRole> formRoleList) {
        this.formRoleList = formRoleList;
    }

    public List<FormRole> getFormRoleList() {
        return formRoleList;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isDescriptionOn() {
        return isDescriptionOn;
    }

    public void setDescriptionOn(boolean descriptionOn) {
        isDescriptionOn = descriptionOn;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getFormId() {
        return formId;
    }

    public void setFormId(Integer formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public Integer getFormTypeId() {
        return formTypeId;
    }

    public void setFormTypeId(Integer formTypeId) {
        this.formTypeId = formTypeId;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getFormInfo() {
        return formInfo;
    }

    public void setFormInfo(String formInfo) {
        this.formInfo = formInfo;
    }

    public Integer getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(Integer formVersion) {
        this.formVersion = formVersion;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public Boolean getHeritage() {
        return heritage;
    }

    public void setHeritage(Boolean heritage) {
        this.heritage = heritage;
    }

    public Integer getAnonymity() {
        return anonymity;
    }

    public void setAnonymity(Integer anonymity) {
        this.anonymity = anonymity;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public int getFormPrimaryId() {
        return FormPrimaryId;
    }

    /**
     * The parameter is lower-case formPrimaryId while the field is FormPrimaryId, so the
     * assignment needs no this. prefix.
     */
    public void setFormPrimaryId(int formPrimaryId) {
        FormPrimaryId = formPrimaryId;
    }

    public long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
