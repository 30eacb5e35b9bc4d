/*
 * Models one form control. Gson fills the layout keys from the forms reply, while the unannotated
 * fields record the user's entry, selection and attachments on the device. Controls sort by
 * position through compareTo, and getComparablePosition exposes the same value through
 * CustomCompareForm so controls can be ordered with other CustomCompareForm items. Both unbox
 * position, so sorting throws NullPointerException if any control lacks it. The attachment lists
 * are handed out live, and callers change them directly.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnofen.interfaces.CustomCompareForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One control of a form (text field, date, drop-down, file…), placed in a column (parentControl) at a
 * position. The fields without a JSON key hold what the user entered on the device.
 */
public class FormLayout implements CustomCompareForm, Comparable<FormLayout>, Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("controlType")
    @Expose
    private String controlType;
    @SerializedName("optional")
    @Expose
    private Integer optional;
    @SerializedName("instructions")
    @Expose
    private String instructions;
    /**
     * Sort key for both compareTo and getComparablePosition. Equal positions compare as 0, so
     * their relative order follows the sort's stability; Collections.sort keeps input order for
     * ties.
     */
    @SerializedName("position")
    @Expose
    private Integer position;
    /**
     * The column (page) number as text.
     */
    @SerializedName("parentControl")
    @Expose
    private String parentControl;
    @SerializedName("labelText")
    @Expose
    private String labelText;
    @SerializedName("rows")
    @Expose
    private Integer rows;
    @SerializedName("columns")
    @Expose
    private Integer columns;
    /**
     * 5 = reporter (register on behalf), 10 = priority.
     */
    @SerializedName("entityType")
    @Expose
    private Integer entityType;
    /**
     * Boxed flag like optional, hidden, encrypted and template. A check such as getRequired() == 1
     * unboxes it and throws NullPointerException when the key was absent.
     */
    @SerializedName("required")
    @Expose
    private Integer required;
    @SerializedName("hidden")
    @Expose
    private Integer hidden;
    @SerializedName("encrypted")
    @Expose
    private Integer encrypted;
    @SerializedName("template")
    @Expose
    private Integer template;
    /**
     * Fields from here on are kept only on the device.
     */
    private String inputText = "";
    private boolean selected;
    /**
     * Null until setRegisteredonBehalfUserListModel is called.
     */
    private RegisteredonBehalfUserListModel registeredonBehalfUserListModel;
    /**
     * File paths of the chosen attachments, with their names at the same index.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Any add or remove on one of the two lists must be mirrored on the other. The getters hand
     * out the lists themselves, and nothing here keeps them in step.
     */
    private List<String> selectedImagesNames = new ArrayList<>();
    /**
     * Starts empty and has no setter, so it changes only through the list returned by
     * getSelectedNewImages.
     */
    private List<String> selectedNewImages = new ArrayList<>();

    /**
     * Orders by position, ascending; both positions must be set.
     */
    @Override
    public int compareTo(FormLayout other) {
        // Delegates to Integer.compareTo, so positions 2 and 5 give a negative result and 2 sorts
        // first. It compares rather than subtracts, so large values cannot overflow.
        return position.compareTo(other.position);
    }

    /**
     * Lets the form ordering place this control among the category groups of the same column.
     * Unboxes position, so it must be set.
     */
    @Override
    public int getComparablePosition() {
        // Auto-unboxes: position 3 returns 3. A null position throws NullPointerException here
        // rather than inside the caller's comparison.
        return position;
    }

    @Override
    public String toString() {
        // Includes the device-only fields, so logging a control also shows the entered text and
        // the chosen file paths.
        return "FormLayout{" +
                "id=" + id +
                ", controlType='" + controlType + '\'' +
                ", optional=" + optional +
                ", instructions='" + instructions + '\'' +
                ", position=" + position +
                ", parentControl='" + parentControl + '\'' +
                ", labelText='" + labelText + '\'' +
                ", rows=" + rows +
                ", columns=" + columns +
                ", entityType=" + entityType +
                ", required=" + required +
                ", hidden=" + hidden +
                ", encrypted=" + encrypted +
                ", template=" + template +
                ", inputText='" + inputText + '\'' +
                ", selected=" + selected +
                ", registeredonBehalfUserListModel=" + registeredonBehalfUserListModel +
                ", selectedImages=" + selectedImages +
                ", selectedImagesNames=" + selectedImagesNames +
                ", selectedNewImages=" + selectedNewImages +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public Integer getOptional() {
        return optional;
    }

    public void setOptional(Integer optional) {
        this.optional = optional;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * Changing position after a list is sorted does not reorder that list; it must be sorted again
     * to reflect the new value.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getParentControl() {
        return parentControl;
    }

    public void setParentControl(String parentControl) {
        this.parentControl = parentControl;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public Integer getRows() {
        return rows;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public Integer getEntityType() {
        return entityType;
    }

    public void setEntityType(Integer entityType) {
        this.entityType = entityType;
    }

    public Integer getRequired() {
        return required;
    }

    public void setRequired(Integer required) {
        this.required = required;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public Integer getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(Integer encrypted) {
        this.encrypted = encrypted;
    }

    public Integer getTemplate() {
        return template;
    }

    public void setTemplate(Integer template) {
        this.template = template;
    }

    /**
     * Null only after setInputText(null), because the field starts as an empty string; a new
     * control reads as empty input.
     */
    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public boolean isSelected() {
        return selected;
    }

    public RegisteredonBehalfUserListModel getRegisteredonBehalfUserListModel() {
        return registeredonBehalfUserListModel;
    }

    public void setRegisteredonBehalfUserListModel(RegisteredonBehalfUserListModel registeredonBehalfUserListModel) {
        this.registeredonBehalfUserListModel = registeredonBehalfUserListModel;
    }

    /**
     * Returns the list itself, not a copy, so additions through it change this control's state
     * directly. The same holds for the two getters below.
     */
    public List<String> getSelectedImages() {
        return selectedImages;
    }

    public List<String> getSelectedImagesNames() {
        return selectedImagesNames;
    }

    public List<String> getSelectedNewImages() {
        return selectedNewImages;
    }
}
