/*
 * Holds one pair of strings, categoryId and value, that can be filled either by Gson through the
 * SerializedName keys or by hand from an org.json JSONObject. The class declares both Serializable
 * and Parcelable.
 */
package com.melnofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryValuesModel implements Serializable, Parcelable {
    @SerializedName("categoryId")
    public String categoryId;
    @SerializedName("value")
    public String value;

    @Override
    public String toString() {
        return "CategoryValuesModel{" +
                "categoryId='" + categoryId + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public CategoryValuesModel() {

    }

    public CategoryValuesModel(JSONObject json) {
        // Both reads share one try block, so if categoryId is missing, the exception also skips
        // the value read and both fields stay null.
        try {
            this.categoryId = json.getString("categoryId");
            this.value = json.getString("value");
        } catch (JSONException e) {
            // missing fields are ignored
        }
    }


    public CategoryValuesModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public CategoryValuesModel createFromParcel(Parcel in) {
            return new CategoryValuesModel(in);
        }

        @Override
        public CategoryValuesModel[] newArray(int size) {
            return new CategoryValuesModel[size];
        }
    };
}
