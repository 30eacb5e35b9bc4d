/*
 * Lazily created singleton that shows short messages, either as a Toast from a string or a string
 * resource, or as a Snackbar on the activity's content view.
 */
package com.melnofen.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short toasts and snackbars.
 */
public final class ToastUtils {

    private static ToastUtils instance;

    private ToastUtils() {
    }

    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void toast(Context context, int stringResId) {
        // The int is taken as a string resource id, not as a number to display.
        Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message in a snackbar at the bottom of the activity's content view.
     */
    public void showSnackBar(Activity activity, String message) {
        // android.R.id.content is the frame holding the activity's layout, and Snackbar finds a
        // parent to attach to starting from it.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
