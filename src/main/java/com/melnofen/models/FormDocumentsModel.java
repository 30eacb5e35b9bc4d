/*
 * Describes one attached document, read by Gson and editable through setters.
 * CategoryDocumentModel extends it without adding fields, so both kinds of document share these
 * six keys and this toString. Every field is boxed or text and stays null when its key is missing.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A document attached to a form (also the shape of a category document).
 */
public class FormDocumentsModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as the text received; nothing here parses or checks it.
     */
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Here heritage is a Boolean, unlike the text heritage of CategoryGroup. A JSON true maps
     * straight to Boolean.TRUE, and a missing key leaves null.
     */
    @SerializedName("heritage")
    @Expose
    private Boolean heritage;
    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;

    /**
     * Quotes name, link and type, so an empty string prints as '' while a null prints as null.
     */
    @Override
    public String toString() {
        return "FormDocumentsModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", type='" + type + '\'' +
                ", heritage=" + heritage +
                ", departmentId=" + departmentId +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getHeritage() {
        return heritage;
    }

    public void setHeritage(Boolean heritage) {
        this.heritage = heritage;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }
}
