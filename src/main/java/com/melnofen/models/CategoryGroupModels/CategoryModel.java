/*
 * Holds one category as Gson reads it from a group's "category" array, together with local state
 * that the JSON does not supply: selection, visibility, dependency links, free input text and
 * three risk strings. The annotated fields map one-to-one onto JSON keys, and the rest are filled
 * only through setters by callers. compareTo orders categories by name, splitting each name into
 * alternating text and digit runs so that numbers compare by value rather than character by
 * character.
 */
package com.melnofen.models.CategoryGroupModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnofen.utils.NumberAwareComparator;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CategoryModel extends NumberAwareComparator implements Comparable<CategoryModel>, Serializable {
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("departmentId")
    @Expose
    private Long departmentId;
    @SerializedName("status")
    @Expose
    private Long status;
    @SerializedName("heritage")
    @Expose
    private Boolean heritage;
    @SerializedName("info")
    @Expose
    private String info;
    @SerializedName("cost")
    @Expose
    private Double cost;
    @SerializedName("priority")
    @Expose
    private CategoryPriorityModel categoryPriorityModel;
    @SerializedName("document")
    @Expose
    private CategoryDocumentModel categoryDocumentModel;
    private String documentLink;
    private boolean isSelected;
    private boolean isDependent;
    private boolean isDependentFor;
    private String dependOnCategories;
    private String dependForCategories;
    private String inputText;
    private String riskPValue;
    private String riskQValue;
    private String riskRValue;
    /**
     * Package-private and starting empty, so callers can add to it straight away; the setter
     * replaces the reference instead of adding to the existing list.
     */
    List<Object> componentObjects = new ArrayList<>();
    private boolean isShown;
    private int dependentType;

    @Override
    public String toString() {
        // Concatenates every field, so a nested priority or document model prints through its own
        // toString and a null field prints as "null".
        return "CategoryModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", departmentId=" + departmentId +
                ", status=" + status +
                ", heritage=" + heritage +
                ", info='" + info + '\'' +
                ", cost=" + cost +
                ", categoryPriorityModel=" + categoryPriorityModel +
                ", categoryDocumentModel=" + categoryDocumentModel +
                ", documentLink='" + documentLink + '\'' +
                ", isSelected=" + isSelected +
                ", isDependent=" + isDependent +
                ", isDependentFor=" + isDependentFor +
                ", dependOnCategories='" + dependOnCategories + '\'' +
                ", dependForCategories='" + dependForCategories + '\'' +
                ", inputText='" + inputText + '\'' +
                ", riskPValue='" + riskPValue + '\'' +
                ", riskQValue='" + riskQValue + '\'' +
                ", riskRValue='" + riskRValue + '\'' +
                ", componentObjects=" + componentObjects +
                ", isShown=" + isShown +
                ", dependentType=" + dependentType +
                '}';
    }

    /**
     * Returns the sign of the other name compared with this name, so a sort that uses this
     * ordering puts larger names first: for this "Item10" and other "Item9", the text runs "Item"
     * match, then 9 against 10 gives -1, which places "Item10" ahead of "Item9". Both names must
     * be non-null, because Pattern.matcher throws NullPointerException on null.
     */
    @Override
    public int compareTo(CategoryModel other) {
        // Text runs are compared with String.compareTo, which is case-sensitive and goes by
        // UTF-16 code units.

        Pattern p = Pattern.compile("(\\D*)(\\d*)");

        // lhs holds the other name and rhs holds this one, which is what reverses the sign. Each
        // find takes one text run and then one digit run, so "ab12cd3" yields ("ab","12") and then
        // ("cd","3").
        Matcher lhsMatcher = p.matcher(other.getName());
        Matcher rhsMatcher = p.matcher(this.getName());

        // The && stops at the first matcher that finds nothing, so rhsMatcher is not advanced once
        // lhsMatcher is exhausted.
        while (lhsMatcher.find() && rhsMatcher.find()) {
            // The 1st group is non-numeric
            int comparison = lhsMatcher.group(1).compareTo(rhsMatcher.group(1));
            if (comparison != 0) {
                return comparison;
            } else {
                // No numeric part on the left side
                if (lhsMatcher.group(2).isEmpty()) {
                    // An empty digit run here means the greedy \D* already reached the end of the
                    // left name; with equal text, both names ending gives 0 and only the left one
                    // ending gives -1.
                    return rhsMatcher.group(2).isEmpty() ? 0 : -1;
                }
                // No numeric part on the right side
                else if (rhsMatcher.group(2).isEmpty()) {
                    // The right name ended while the left one still has digits, so the left side
                    // counts as greater.
                    return 1;
                }

                // parse the numerics before comparison
                BigInteger lhsInt = new BigInteger(lhsMatcher.group(2));
                // BigInteger parses digit runs of any length without overflow, and leading zeros
                // do not count, so "007" and "7" compare equal and the loop moves on to the next
                // pair of runs.
                BigInteger rhsInt = new BigInteger(rhsMatcher.group(2));

                comparison = lhsInt.compareTo(rhsInt);
                // Equal numbers fall through to the next find, so "v2a" against "v2b" is decided
                // by the following text runs "a" and "b".
                if (comparison != 0) {
                    return comparison;
                }
            }
        }

        // Reached only after a find returns false; hitEnd shows which name ran out, and the left
        // (other) name running out alone gives -1, otherwise 1.
        if (lhsMatcher.hitEnd() && rhsMatcher.hitEnd()) {
            return 0;
        }
        if (lhsMatcher.hitEnd()) {
            return -1;
        }
        return 1;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }

    public List<Object> getComponentObjects() {
        return componentObjects;
    }

    public void setComponentObjects(List<Object> componentObjects) {
        this.componentObjects = componentObjects;
    }

    public String getRiskQValue() {
        return riskQValue;
    }

    public void setRiskQValue(String riskQValue) {
        this.riskQValue = riskQValue;
    }

    public String getRiskRValue() {
        return riskRValue;
    }

    public void setRiskRValue(String riskRValue) {
        this.riskRValue = riskRValue;
    }

    public String getRiskPValue() {
        return riskPValue;
    }

    public void setRiskPValue(String riskPValue) {
        this.riskPValue = riskPValue;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public boolean isDependentFor() {
        return isDependentFor;
    }

    public void setDependentFor(boolean dependentFor) {
        isDependentFor = dependentFor;
    }

    public String getDependForCategories() {
        return dependForCategories;
    }

    public void setDependForCategories(String dependForCategories) {
        this.dependForCategories = dependForCategories;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public boolean isDependent() {
        return isDependent;
    }

    public void setDependent(boolean dependent) {
        isDependent = dependent;
    }

    public void setDependOnCategories(String dependCategory) {
        this.dependOnCategories = dependCategory;
    }

    public String getDependOnCategories() {
        return dependOnCategories;
    }

    public void setDependentType(int dependentType) {
        this.dependentType = dependentType;
    }

    public int getDependentType() {
        return dependentType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Boolean getHeritage() {
        return heritage;
    }

    public void setHeritage(Boolean heritage) {
        this.heritage = heritage;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public CategoryPriorityModel getCategoryPriorityModel() {
        return categoryPriorityModel;
    }

    public void setCategoryPriorityModel(CategoryPriorityModel categoryPriorityModel) {
        this.categoryPriorityModel = categoryPriorityModel;
    }

    public CategoryDocumentModel getCategoryDocumentModel() {
        return categoryDocumentModel;
    }

    public void setCategoryDocumentModel(CategoryDocumentModel categoryDocumentModel) {
        this.categoryDocumentModel = categoryDocumentModel;
    }
}
