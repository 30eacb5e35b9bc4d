/*
 * Reports the outcome of a permission request through four callbacks, each keyed by its request
 * code; only the partial case also gets the granted permission names.
 */
package com.melnofen.permission;

import java.util.ArrayList;

public interface PermissionResultCallback {
    void PermissionGranted(int requestcode);
    void PartialPermissionGranted(int requestcode,
                                  ArrayList<String> grantedPermissions);
    void PermissionDenied(int requestcode);
    void NeverAskAgain(int requestcode);

}
