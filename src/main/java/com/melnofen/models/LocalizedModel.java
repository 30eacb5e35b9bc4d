/*
 * Pairs a string's key with its per-language texts; both are filled only by Gson, since there are
 * no setters. localizedText is null when the reply lacks it, so reading a language through
 * getLocalizedText needs a null check first.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One localized string: its key and its text in each language.
 */
public class LocalizedModel implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("localizedText")
    @Expose
    private LocalizedText localizedText;

    @Override
    public String toString() {
        return "LocalizedModel{" +
                "name='" + name + '\'' +
                ", localizedText=" + localizedText +
                '}';
    }

    public String getName() {
        return name;
    }

    public LocalizedText getLocalizedText() {
        return localizedText;
    }
}
