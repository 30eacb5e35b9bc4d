/*
 * Holds the scale and dimension numbers of a risk group as read by Gson. Unlike most of these
 * models it also has setters, so the values can be changed after parsing. All three are boxed
 * Integers, left null when their key is absent, so callers must check before unboxing.
 */
package com.melnofen.models.CategoryGroupModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Scale and dimensions of a risk category group (type 6).
 */
public class RiskData implements Serializable {

    @SerializedName("scale")
    @Expose
    private Integer scale;
    @SerializedName("dimension")
    @Expose
    private Integer dimension;
    @SerializedName("singleDimension")
    @Expose
    private Integer singleDimension;

    @Override
    public String toString() {
        return "RiskData{" +
                "scale=" + scale +
                ", dimension=" + dimension +
                ", singleDimension=" + singleDimension +
                '}';
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public Integer getDimension() {
        return dimension;
    }

    public void setDimension(Integer dimension) {
        this.dimension = dimension;
    }

    public Integer getSingleDimension() {
        return singleDimension;
    }

    public void setSingleDimension(Integer singleDimension) {
        this.singleDimension = singleDimension;
    }
}
