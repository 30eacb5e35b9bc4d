/*
 * Carries one message text field as an id/value string pair, filled either through the public
 * fields or from a JSONObject, with Gson key names given by SerializedName.
 */
package com.melnofen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTextFieldsModel implements Serializable, Parcelable {


    @SerializedName("messageTextFieldId")
    public String messageTextFieldId;

    @SerializedName("value")
    public String value;


    public MessageTextFieldsModel() {

    }

    /**
     * Reads both keys with getString, which throws JSONException when a key is absent. The
     * exception is swallowed, so a missing messageTextFieldId leaves both fields null, and a
     * missing value leaves only value null.
     */
    public MessageTextFieldsModel(JSONObject json) {
        try {
            messageTextFieldId= json.getString("messageTextFieldId");
            value=json.getString("value");
        } catch (JSONException e) {

        }
    }

    public MessageTextFieldsModel(Parcel in){

    }

    public static final Creator CREATOR = new Creator() {
        public MessageTextFieldsModel createFromParcel(Parcel in) {
            return new MessageTextFieldsModel(in);
        }

        public MessageTextFieldsModel[] newArray(int size) {
            return new MessageTextFieldsModel[size];
        }
    };

    @Override
    public String toString() {
        return "MessageTextFieldsModel{" +
                "messageTextFieldId='" + messageTextFieldId + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
