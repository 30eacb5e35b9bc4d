/*
 * Checks a list of runtime permissions and reports one of four outcomes to the activity: granted,
 * partly granted, denied, or never ask again. check_permission stores the rationale text and then
 * either reports at once or starts a system request. The activity must pass the system's answer to
 * onRequestPermissionsResult, which sorts the answers and may show a rationale dialog before it
 * decides. The rationale text is a field, so the dialog shows the text from the most recent
 * check_permission call.
 */
package com.melnofen.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Requests runtime permissions for an activity and reports the outcome to it through
 * {@link PermissionResultCallback}, which the activity must implement. The activity forwards its
 * onRequestPermissionsResult here.
 */
public class PermissionUtils {

    private final Activity mActivity;
    private final PermissionResultCallback mCallback;
    private String mRationaleText;

    /**
     * Casts the same context to both Activity and PermissionResultCallback, so any context that is
     * not an activity implementing the callback throws ClassCastException here.
     */
    public PermissionUtils(Context context) {
        mActivity = (Activity) context;
        mCallback = (PermissionResultCallback) context;
    }

    /**
     * Reports PermissionGranted at once when nothing is missing, otherwise asks for the missing
     * permissions; rationaleText is shown if the user declines and may be asked again.
     */
    public void check_permission(ArrayList<String> permissions, String rationaleText, int requestCode) {
        mRationaleText = rationaleText;
        ArrayList<String> missing = new ArrayList<>();
        // Below API 23 permissions are granted at install time, so nothing is added to missing and
        // the method reports PermissionGranted straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            mCallback.PermissionGranted(requestCode);
        } else {
            // Only the missing permissions are requested, so the result arrays later hold only
            // those; for example, asking for camera and storage when camera is already granted
            // gives a result that lists storage alone.
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Empty arrays mean the request was interrupted.
        if (permissions.length == 0) {
            mCallback.PermissionDenied(requestCode);
            return;
        }
        final ArrayList<String> granted = new ArrayList<>();
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mCallback.PermissionGranted(requestCode);
            return;
        }
        // The first denied permission for which the system wants a rationale opens a single dialog
        // and ends the method. OK asks again for all denied permissions with the same request
        // code, and Cancel reports a partial grant, or a denial when nothing was granted.
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                new AlertDialog.Builder(mActivity)
                        .setMessage(mRationaleText)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), requestCode);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (granted.isEmpty()) {
                                    mCallback.PermissionDenied(requestCode);
                                } else {
                                    mCallback.PartialPermissionGranted(requestCode, granted);
                                }
                            }
                        })
                        .show();
                return;
            }
        }
        // Reached when no denied permission wants a rationale, which after a denial usually means
        // the user chose not to be asked again. For example, camera denied for good with storage
        // granted gives PartialPermissionGranted with storage, while nothing granted gives
        // NeverAskAgain.
        if (granted.isEmpty()) {
            mCallback.NeverAskAgain(requestCode);
        } else {
            mCallback.PartialPermissionGranted(requestCode, granted);
        }
    }
}
