/*
 * Plain Serializable holder for a department's name, parent and id as strings, plus a display
 * flag. Unlike DepartmentModel, it has no Gson annotations and stores the parent as a String
 * rather than an Integer.
 */
package com.melnofen.models;

import java.io.Serializable;

public class Department implements Serializable {

    /**
     * Package-private, so other classes in com.melnofen.models can read or write these fields
     * directly without going through the setters.
     */
    String mDeptName, mParent, mDeptID;
    boolean isDisplayed;

    public boolean isDisplayed() {
        return isDisplayed;
    }

    @Override
    public String toString() {
        return "Department{" +
                "mDeptID='" + mDeptID + '\'' +
                ", isDisplayed=" + isDisplayed +
                ", mDeptName='" + mDeptName + '\'' +
                ", mParent='" + mParent + '\'' +
                '}';
    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    public String getmDeptName() {
        return mDeptName;
    }

    public void setmDeptName(String mDeptName) {
        this.mDeptName = mDeptName;
    }

    public String getmParent() {
        return mParent;
    }

    public void setmParent(String mParent) {
        this.mParent = mParent;
    }

    public String getmDeptID() {
        return mDeptID;
    }

    public void setmDeptID(String mDeptID) {
        this.mDeptID = mDeptID;
    }
}
