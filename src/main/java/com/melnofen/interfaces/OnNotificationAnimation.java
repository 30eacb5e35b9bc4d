/*
 * Passes a single boolean, show, to the implementer's getanimation method.
 */
package com.melnofen.interfaces;

public interface OnNotificationAnimation {
    void getanimation(boolean show);
}
