package com.melnofen.dialogs;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melnofen.R;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.SharedPreferencesUtils;

/**
 * Asked after a successful login: store the data on this device so the app also works offline?
 * The user must answer: the dialog cannot be cancelled with back or an outside tap.
 */
public class LoginAlert extends DialogDoubleAlert {

    /**
     * @param showPopupInCenter true for a popup in the middle of the screen, false for full width
     */
    public LoginAlert(Context context, FragmentActivity activity, boolean showPopupInCenter) {
        super(context, activity, showPopupInCenter);
        setCancelable(false);
    }

    /**
     * Yes reports onDoubleOptionAlertOkClick(requestCode), No onDoubleOptionAlertCancelClick(requestCode);
     * both close the dialog.
     */
    public void show(AlertDialogUtils.OnDoubleOptionAlertClickListener listener, int requestCode) {
        // The key is looked up in the user's language; the sentence here is the English default.
        showQuestion("MB_Login_Alert_StoreDataLocally",
                "Do you want to store data on this device, so that you can also use the app offline?", listener, requestCode);
    }

    /**
     * As in the settings, "showLoginAlert" is the inverse of storing data on the device: once the
     * user agrees, the question is not asked again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_double_alert_ok) {
            // The flag is written before super.onClick, so it is already stored when the listener
            // runs. No leaves the flag unchanged.
            SharedPreferencesUtils.getInstance(getContext()).putBoolean("showLoginAlert", false);
        }
        super.onClick(v);
    }
}
