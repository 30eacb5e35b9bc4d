package com.melnofen.models;

import java.io.Serializable;

/**
 * A user who can be chosen in the register-on-behalf spinner. Built on the device.
 */
public class UserModel implements Serializable {

    /**
     * Both fields stay null until the setters run. userId is a boxed Integer, so unboxing it
     * before then throws.
     */
    private Integer userId;
    private String userName;

    @Override
    public String toString() {
        return "UserModel{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                '}';
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
