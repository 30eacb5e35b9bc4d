/*
 * Pairs a section type id with its name as two strings in a Serializable bean.
 */
package com.melnofen.models;

import java.io.Serializable;

public class SectionHeaderModelClass implements Serializable {

    /**
     * Package-private, so classes in com.melnofen.models can read and write them directly,
     * bypassing the setters.
     */
    String sectionTypeId;
    String sectionTypeName;

    public String getSectionTypeId() {
        return sectionTypeId;
    }

    public String getSectionTypeName() {
        return sectionTypeName;
    }

    public void setSectionTypeId(String sectionTypeId) {
        this.sectionTypeId = sectionTypeId;
    }

    @Override
    public String toString() {
        return "SectionHeaderModelClass{" +
                "sectionTypeId='" + sectionTypeId + '\'' +
                ", sectionTypeName='" + sectionTypeName + '\'' +
                '}';
    }

    public void setSectionTypeName(String sectionTypeName) {
        this.sectionTypeName = sectionTypeName;
    }
}
