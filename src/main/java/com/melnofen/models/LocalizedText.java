/*
 * Maps the six fixed keys onto six fields with one getter each, so picking a text means choosing
 * the getter that matches the id. Gson drops any key outside the six, and a missing one leaves its
 * field null.
 */
package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The text of one localized string per language id; the JSON keys are the ids "1" to "6".
 */
public class LocalizedText implements Serializable {

    @SerializedName("1")
    @Expose
    private String _1;
    @SerializedName("2")
    @Expose
    private String _2;
    @SerializedName("3")
    @Expose
    private String _3;
    @SerializedName("4")
    @Expose
    private String _4;
    @SerializedName("5")
    @Expose
    private String _5;
    @SerializedName("6")
    @Expose
    private String _6;

    @Override
    public String toString() {
        return "LocalizedText{" +
                "1='" + _1 + '\'' +
                ", 2='" + _2 + '\'' +
                ", 3='" + _3 + '\'' +
                ", 4='" + _4 + '\'' +
                ", 5='" + _5 + '\'' +
                ", 6='" + _6 + '\'' +
                '}';
    }

    /**
     * get1 returns the text stored under the JSON key "1"; each getter below follows the same
     * number-to-key rule.
     */
    public String get1() {
        return _1;
    }

    public String get2() {
        return _2;
    }

    public String get3() {
        return _3;
    }

    public String get4() {
        return _4;
    }

    public String get5() {
        return _5;
    }

    public String get6() {
        return _6;
    }
}
