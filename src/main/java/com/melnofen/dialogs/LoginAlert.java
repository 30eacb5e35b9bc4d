package com.melnofen.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melnofen.R;
import com.melnofen.base.CustomBaseDialog;
import com.melnofen.database.Database;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.SharedPreferencesUtils;

/**
 * Asked after a successful login: store the data on this device so the app also works offline?
 * The user must answer: the dialog cannot be cancelled with back or an outside tap.
 */
public class LoginAlert extends CustomBaseDialog {

    private final boolean mShowPopupInCenter;
    private AlertDialogUtils.OnDoubleOptionAlertClickListener mListener;
    private int mRequestCode;

    /**
     * @param showPopupInCenter true for a popup in the middle of the screen, false for full width
     */
    public LoginAlert(Context context, FragmentActivity activity, boolean showPopupInCenter) {
        super(context, activity);
        mShowPopupInCenter = showPopupInCenter;
        setContentView(R.layout.dialog_login_alert);
        setCancelable(false);
        findViewById(R.id.dialog_login_alert_ok).setOnClickListener(this);
        findViewById(R.id.dialog_login_alert_cancel).setOnClickListener(this);
    }

    /**
     * Yes reports onDoubleOptionAlertOkClick(requestCode), No onDoubleOptionAlertCancelClick(requestCode);
     * both close the dialog.
     */
    public void show(AlertDialogUtils.OnDoubleOptionAlertClickListener listener, int requestCode) {
        mListener = listener;
        mRequestCode = requestCode;

        Context context = getContext();
        Database database = Database.getInstance(context);
        ((TextView) findViewById(R.id.dialog_login_alert_title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.dialog_login_alert_message)).setText(database.getLocalizedText(context,
                "MB_Login_Alert_StoreDataLocally", "Do you want to store data on this device, so that you can also use the app offline?"));
        ((Button) findViewById(R.id.dialog_login_alert_ok)).setText(database.getLocalizedText(context,
                context.getString(R.string.MB_Common_ButtonYes), "Yes"));
        ((Button) findViewById(R.id.dialog_login_alert_cancel)).setText(database.getLocalizedText(context,
                context.getString(R.string.MB_Common_ButtonNo), "No"));

        show();
        getWindow().setLayout(mShowPopupInCenter ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * As in the settings, "showLoginAlert" is the inverse of storing data on the device: once the
     * user agrees, the question is not asked again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_login_alert_ok) {
            SharedPreferencesUtils.getInstance(getContext()).putBoolean("showLoginAlert", false);
            dismiss();
            if (mListener != null) {
                mListener.onDoubleOptionAlertOkClick(mRequestCode);
            }
        } else if (id == R.id.dialog_login_alert_cancel) {
            dismiss();
            if (mListener != null) {
                mListener.onDoubleOptionAlertCancelClick(mRequestCode);
            }
        }
    }
}
