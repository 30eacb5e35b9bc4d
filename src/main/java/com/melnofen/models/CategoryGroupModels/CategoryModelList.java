/*
 * Models one category group as Gson reads it from the "contentList" array: identity, type, parent
 * id, the categories in its "category" array, and optional risk data and document. Unannotated
 * fields hold local state such as load status, mandatory value, sub-group children and display
 * position. Groups can nest through childCategoryModelList. They sort by position through
 * compareTo, which passes both positions as strings to the inherited doCompare with a
 * default-locale Collator.
 */
package com.melnofen.models.CategoryGroupModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnofen.interfaces.CustomCompareForm;
import com.melnofen.utils.NumberAwareComparator;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a Model Class for Category models
 */
public class CategoryModelList extends NumberAwareComparator implements CustomCompareForm, Comparable<CategoryModelList>, Serializable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("departmentId")
    @Expose
    private Long departmentId;
    @SerializedName("heritage")
    @Expose
    private Boolean heritage;
    @SerializedName("status")
    @Expose
    private Long status;
    @SerializedName("info")
    @Expose
    private String info;
    /**
     * Only the parent's id is read from JSON; no reference to the parent object is kept here.
     */
    @SerializedName("parent")
    @Expose
    private Long parent;
    /**
     * Starts empty, so a group whose JSON omits "category" can still be iterated; each element's
     * own compareTo orders it by name.
     */
    @SerializedName("category")
    @Expose
    private List<CategoryModel> categoryModel = new ArrayList<>();
    @SerializedName("riskData")
    @Expose
    private RiskData riskData;

    private boolean isLoaded = false;
    /**
     * mandatory and categoryType are plain ints whose meaning this class does not fix; they
     * default to 0 until set.
     */
    private int mandatory;
    private int categoryType;
    private boolean isSubGroup;
    /**
     * Holds the groups nested under this one; it starts empty, and the setter swaps the reference,
     * so callers that hold the old list will not see later replacements.
     */
    private List<CategoryModelList> childCategoryModelList = new ArrayList<>();
    @SerializedName("document")
    @Expose
    private CategoryDocumentModel categoryDocumentModel;
    private String documentLink;
    /**
     * These flags are public as well as having accessors, so they can change without going through
     * a setter.
     */
    public boolean isDefiningCategory;
    public boolean isDropDown;
    public boolean isSelectedDefiningCategory;
    private String parentColumn;

    /**
     * Integer rather than int, so it stays null until set; getComparablePosition and compareTo
     * both read it and throw NullPointerException while it is null.
     */
    private Integer position;
    private boolean isVisible;

    @Override
    public String toString() {
        return "CategoryModelList{" +
                "parentColumn='" + parentColumn + '\'' +
                ", position=" + position +
                ", isSelectedDefiningCategory=" + isSelectedDefiningCategory +
                ", isDefiningCategory=" + isDefiningCategory +
                ", isDropDown=" + isDropDown +
                ", isVisible=" + isVisible +
                ", categoryDocumentModel=" + categoryDocumentModel +
                ", documentLink='" + documentLink + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", departmentId=" + departmentId +
                ", heritage=" + heritage +
                ", status=" + status +
                ", info='" + info + '\'' +
                ", parent=" + parent +
                ", categoryModel=" + categoryModel +
                ", riskData=" + riskData +
                ", isLoaded=" + isLoaded +
                ", mandatory=" + mandatory +
                ", categoryType=" + categoryType +
                ", isSubGroup=" + isSubGroup +
                ", childCategoryModelList=" + childCategoryModelList +
                '}';
    }

    public String getParentColumn() {
        return parentColumn;
    }

    public void setParentColumn(String parentColumn) {
        this.parentColumn = parentColumn;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setDefiningCategory(boolean definingCategory) {
        isDefiningCategory = definingCategory;
    }
    public boolean isDefiningCategory() {
        return isDefiningCategory;
    }
    public boolean isSelectedDefiningCategory() {
        return isSelectedDefiningCategory;
    }

    public void setSelectedDefiningCategory(boolean selectedDefiningCategory) {
        isSelectedDefiningCategory = selectedDefiningCategory;
    }

    public boolean isDropDown() {
        return isDropDown;
    }


    public void setDropDown(boolean dropDown) {
        isDropDown = dropDown;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public int getMandatory() {
        return mandatory;

    }

    public void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public RiskData getRiskData() {
        return riskData;
    }

    public void setRiskData(RiskData riskData) {
        this.riskData = riskData;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setChildCategoryModelList(List<CategoryModelList> childCategoryModelList) {
        this.childCategoryModelList = childCategoryModelList;
    }

    public List<CategoryModelList> getChildCategoryModelList() {
        return childCategoryModelList;
    }

    public void setSubGroup(boolean subGroup) {
        isSubGroup = subGroup;
    }

    public boolean isSubGroup() {
        return isSubGroup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public Boolean getHeritage() {
        return heritage;
    }

    public void setHeritage(Boolean heritage) {
        this.heritage = heritage;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public List<CategoryModel> getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(List<CategoryModel> categoryModel) {
        this.categoryModel = categoryModel;
    }

    /**
     * Unboxes position, so a group with no position set throws NullPointerException here instead
     * of returning a default.
     */
    @Override
    public int getComparablePosition() {
        return position;
    }

    /**
     * Converts both positions to decimal strings and passes the other group's first and this
     * group's second to doCompare, with a default-locale Collator fetched on each call; if either
     * position is null, the call throws before doCompare runs.
     */
    @Override
    public int compareTo(CategoryModelList other) {
        final Collator collator = Collator.getInstance();
        return doCompare(other.getPosition().toString(), position.toString(), collator);
    }

    public CategoryDocumentModel getCategoryDocumentModel() {
        return categoryDocumentModel;
    }

    public void setCategoryDocumentModel(CategoryDocumentModel categoryDocumentModel) {
        this.categoryDocumentModel = categoryDocumentModel;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }
}
