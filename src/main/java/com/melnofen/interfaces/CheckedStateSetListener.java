/*
 * Receives a checked state; the radio group listener sends false before handling a selection and
 * true after it.
 */
package com.melnofen.interfaces;

public interface CheckedStateSetListener {
    public void setState(boolean checkedState);


}
