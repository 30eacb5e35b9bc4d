package com.melnofen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login reply (request 1006). The user object under content is kept with the fields the app adds on
 * the device, and the whole model is stored with Java serialization under Login_Model_Pref.
 */
public class LoginResponseModel extends ErrorResponse {

    /**
     * Gson fills this from the reply's content object. It stays null when the reply has no content
     * key.
     */
    @SerializedName("content")
    @Expose
    private LoginModel loginModel;

    @Override
    public String toString() {
        return "LoginResponseModel{" +
                super.toString() +
                ", loginModel=" + loginModel +
                '}';
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }
}
