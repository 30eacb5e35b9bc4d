/*
 * Gson model of a department with an id, name, status, parent id and role list. It also has local
 * fields for the last sync time and three boolean flags (displayed, selected, checked) that carry
 * no JSON annotations. Its natural order is by department name, ignoring case, so Collections.sort
 * on a list of these puts them in alphabetical order.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentModel implements Serializable, Comparable<DepartmentModel> {

    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;
    @SerializedName("departmentName")
    @Expose
    private String departmentName;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("parent")
    @Expose
    private Integer parent;
    @SerializedName("departmentRole")
    @Expose
    private List<DepartmentRoleModel> departmentRole = new ArrayList<>();

    /**
     * Carries no Expose, so a Gson set to require that annotation neither reads nor writes it;
     * because it is public, it can also be set without calling setLastSynDate.
     */
    public long lastSynDate;
    /**
     * Local state flags with the same Expose caveat; all three start false.
     */
    private boolean isDisplayed, isSelected, isChecked;

    @Override
    public String toString() {
        return "DepartmentModel{" +
                "departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", status=" + status +
                ", parent=" + parent +
                ", departmentRole=" + departmentRole +
                ", lastSynDate=" + lastSynDate +
                ", isDisplayed=" + isDisplayed +
                ", isSelected=" + isSelected +
                ", isChecked=" + isChecked +
                '}';
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public long getLastSynDate() {
        return lastSynDate;
    }

    public void setLastSynDate(long lastSynDate) {
        this.lastSynDate = lastSynDate;
    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Compares names case-insensitively: "alpha" against "Beta" is negative, so alpha sorts first,
     * and "HR" against "hr" gives 0, so a sorted set keeps only one of two names that differ only
     * in case. Both names must be non-null, or a NullPointerException is thrown.
     */
    @Override
    public int compareTo(DepartmentModel departmentModel) {
        return this.getDepartmentName().compareToIgnoreCase(departmentModel.getDepartmentName()) ;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public List<DepartmentRoleModel> getDepartmentRole() {
        return departmentRole;
    }

    public void setDepartmentRole(List<DepartmentRoleModel> departmentRole) {
        this.departmentRole = departmentRole;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
