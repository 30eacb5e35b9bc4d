/*
 * Three outcomes of a read-write permission request: denied, granted, or never ask again.
 */
package com.melnofen.interfaces;

public interface ReadWritePermissionCallback {
    public void onPermissionDenied();

    public void onPermissionGranted();

    public void onNeverAskAgain();
}
