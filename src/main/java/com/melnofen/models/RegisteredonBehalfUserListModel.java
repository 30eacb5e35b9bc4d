/*
 * Keeps a list of UserModel entries together with two integer positions, loggedInUserNamePosition
 * and selectedPosition, as a Serializable bean.
 */
package com.melnofen.models;

import java.io.Serializable;
import java.util.List;

public class RegisteredonBehalfUserListModel implements Serializable {

    /**
     * Both positions default to 0, and nothing here checks that they fall within userList. A
     * caller indexing userList with them must check its size, and userList stays null until
     * setUserList is called.
     */
    private int loggedInUserNamePosition;
    private List<UserModel> userList;
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public String toString() {
        return "RegisteredonBehalfUserListModel{" +
                "loggedInUserNamePosition=" + loggedInUserNamePosition +
                ", userList=" + userList +
                ", selectedPosition=" + selectedPosition +
                '}';
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<UserModel> getUserList() {
        return userList;
    }

    public void setUserList(List<UserModel> userList) {
        this.userList = userList;
    }

    public int getLoggedInUserNamePosition() {
        return loggedInUserNamePosition;
    }

    public void setLoggedInUserNamePosition(int loggedInUserNamePosition) {
        this.loggedInUserNamePosition = loggedInUserNamePosition;
    }
}
