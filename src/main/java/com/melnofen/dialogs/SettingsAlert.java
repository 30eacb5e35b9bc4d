package com.melnofen.dialogs;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.melnofen.utils.AlertDialogUtils;

/**
 * Confirms switching off the storing of data on this device (Settings).
 * The user must answer: the dialog cannot be cancelled with back or an outside tap.
 */
public class SettingsAlert extends DialogDoubleAlert {

    /**
     * @param showPopupInCenter true for a popup in the middle of the screen, false for full width
     */
    public SettingsAlert(Context context, FragmentActivity activity, boolean showPopupInCenter) {
        super(context, activity, showPopupInCenter);
        setCancelable(false);
    }

    /**
     * Yes reports onDoubleOptionAlertOkClick(requestCode), No onDoubleOptionAlertCancelClick(requestCode);
     * both close the dialog.
     */
    public void show(AlertDialogUtils.OnDoubleOptionAlertClickListener listener, int requestCode) {
        // Unlike LoginAlert, this dialog stores nothing itself; the listener decides what Yes and
        // No change.
        showQuestion("MB_Settings_Alert_StopStoringDataLocally",
                "If data is no longer stored on this device, the app cannot be used offline. Do you want to continue?",
                listener, requestCode);
    }
}
