/*
 * Gson model of one form entry. Each field is bound to a JSON key through SerializedName and
 * marked with Expose, so it is still read and written when Gson is set to skip fields that lack
 * that annotation. Scalar settings are boxed and stay null whenever their key is absent, while the
 * eight list fields start as empty ArrayLists. Getters and setters pass the stored objects
 * straight through, and toString prints every field, including nested lists through their own
 * toString.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentList implements Serializable {

    /**
     * Boxed Integer, so compare it with equals, not ==, because == compares references outside the
     * small cached range.
     */
    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;
    @SerializedName("formId")
    @Expose
    private Integer formId;
    @SerializedName("formName")
    @Expose
    private String formName;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    /**
     * formTypeId and formType arrive as separate keys, and nothing in this class keeps them
     * consistent with each other.
     */
    @SerializedName("formTypeId")
    @Expose
    private Integer formTypeId;
    @SerializedName("formType")
    @Expose
    private String formType;
    @SerializedName("formInfo")
    @Expose
    private String formInfo;
    @SerializedName("formVersion")
    @Expose
    private Integer formVersion;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("columns")
    @Expose
    private Integer columns;
    /**
     * Boxed Boolean that is null when the key is missing, so unboxing it directly, as in if
     * (getHeritage()), throws NullPointerException.
     */
    @SerializedName("heritage")
    @Expose
    private Boolean heritage;
    @SerializedName("anonymity")
    @Expose
    private Integer anonymity;
    /**
     * Starts empty, so callers can iterate without a null check when the key is absent and Gson
     * builds the object through the implicit no-argument constructor; setAttachedDocuments(null)
     * removes that guarantee.
     */
    @SerializedName("attachedDocuments")
    @Expose
    private List<FormDocumentsModel> attachedDocuments = new ArrayList<>();
    /**
     * Untyped elements: Gson turns each JSON element into a generic structure (maps, lists,
     * strings, Double numbers, Boolean), so callers must check each element's type before casting.
     */
    @SerializedName("attachedFormIds")
    @Expose
    private List<Object> attachedFormIds = new ArrayList<>();
    @SerializedName("attachedList")
    @Expose
    private List<Object> attachedList = new ArrayList<>();
    /**
     * Gson reads the element type from the field's generic signature, so each entry becomes a
     * FormLayout.
     */
    @SerializedName("formLayout")
    @Expose
    private List<FormLayout> formLayout = new ArrayList<>();
    @SerializedName("categoryGroup")
    @Expose
    private List<CategoryGroup> categoryGroup = new ArrayList<>();
    @SerializedName("categoryDependency")
    @Expose
    private List<CategoryDependency> categoryDependency = new ArrayList<>();
    /**
     * Same untyped handling as attachedFormIds.
     */
    @SerializedName("question")
    @Expose
    private List<Object> question = new ArrayList<>();
    /**
     * Kept as the raw JSON string; this class does not parse it into a colour value.
     */
    @SerializedName("colour")
    @Expose
    private String colour;
    @SerializedName("orderType")
    @Expose
    private Integer orderType;
    @SerializedName("formRole")
    @Expose
    private List<FormRole> formRole = new ArrayList<>();

    /**
     * Prints every field and calls toString on each element of the nested lists, so large lists
     * make the output long.
     */
    @Override
    public String toString() {
        return "ContentList{" +
                "departmentId=" + departmentId +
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
                ", attachedDocuments=" + attachedDocuments +
                ", attachedFormIds=" + attachedFormIds +
                ", attachedList=" + attachedList +
                ", formLayout=" + formLayout +
                ", categoryGroup=" + categoryGroup +
                ", categoryDependency=" + categoryDependency +
                ", question=" + question +
                ", colour='" + colour + '\'' +
                ", orderType=" + orderType +
                ", formRole=" + formRole +
                '}';
    }

    /**
     * Returns null, not 0, when the JSON lacked departmentId; the same applies to every Integer
     * getter in this class.
     */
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this object; the same holds for every list getter below.
     */
    public List<FormDocumentsModel> getAttachedDocuments() {
        return attachedDocuments;
    }

    /**
     * Stores the caller's list by reference, with no copy and no null check; the same holds for
     * each list setter.
     */
    public void setAttachedDocuments(List<FormDocumentsModel> attachedDocuments) {
        this.attachedDocuments = attachedDocuments;
    }

    public List<Object> getAttachedFormIds() {
        return attachedFormIds;
    }

    public void setAttachedFormIds(List<Object> attachedFormIds) {
        this.attachedFormIds = attachedFormIds;
    }

    public List<Object> getAttachedList() {
        return attachedList;
    }

    public void setAttachedList(List<Object> attachedList) {
        this.attachedList = attachedList;
    }

    public List<FormLayout> getFormLayout() {
        return formLayout;
    }

    public void setFormLayout(List<FormLayout> formLayout) {
        this.formLayout = formLayout;
    }

    public List<CategoryGroup> getCategoryGroup() {
        return categoryGroup;
    }

    public void setCategoryGroup(List<CategoryGroup> categoryGroup) {
        this.categoryGroup = categoryGroup;
    }

    public List<CategoryDependency> getCategoryDependency() {
        return categoryDependency;
    }

    public void setCategoryDependency(List<CategoryDependency> categoryDependency) {
        this.categoryDependency = categoryDependency;
    }

    public List<Object> getQuestion() {
        return question;
    }

    public void setQuestion(List<Object> question) {
        this.question = question;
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

    public List<FormRole> getFormRole() {
        return formRole;
    }

    public void setFormRole(List<FormRole> formRole) {
        this.formRole = formRole;
    }
}
