/*
 * Wraps the JSON "contentList" array of category groups so Gson can fill it as one object nested
 * under the response's "content" key.
 */
package com.melnofen.models.CategoryGroupModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryList implements Serializable{

    /**
     * The list starts empty, so an instance whose JSON lacks "contentList" still gives an iterable
     * list rather than null.
     */
    @SerializedName("contentList")
    @Expose
    private List<CategoryModelList> categoryModelList = new ArrayList<>();

    @Override
    public String toString() {
        return "CategoryList{" +
                "categoryModelList=" + categoryModelList +
                '}';
    }

    public List<CategoryModelList> getCategoryModelList() {
        return categoryModelList;
    }

    public void setCategoryModelList(List<CategoryModelList> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }
}
