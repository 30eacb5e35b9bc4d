package com.melnofen.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melnofen.R;
import com.melnofen.base.CustomBaseDialog;
import com.melnofen.database.Database;
import com.melnofen.utils.AlertDialogUtils;

/**
 * Alert with a title, a message, a positive and a negative button, and optionally a close "X"
 * (AlertDialogUtils.customDoubleOptionAlert).
 */
public class DialogDoubleAlert extends CustomBaseDialog {

    /**
     * Fixed per dialog; every show() applies it to the window width.
     */
    private final boolean mShowPopupInCenter;
    private AlertDialogUtils.OnDoubleOptionAlertClickListener mListener;
    private int mUniqueId;

    /**
     * @param showPopupInCenter true for a popup in the middle of the screen, false for full width
     */
    public DialogDoubleAlert(Context context, FragmentActivity activity, boolean showPopupInCenter) {
        super(context, activity);
        mShowPopupInCenter = showPopupInCenter;
        setContentView(R.layout.dialog_double_alert);
        // Listeners are set only once, here, so repeated show() calls reuse them; all three clicks
        // land in onClick.
        findViewById(R.id.dialog_double_alert_ok).setOnClickListener(this);
        findViewById(R.id.dialog_double_alert_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_double_alert_close).setOnClickListener(this);
    }

    /**
     * The positive button reports onDoubleOptionAlertOkClick(uniqueId), the negative one
     * onDoubleOptionAlertCancelClick(uniqueId); both close the dialog. The "X" (shown when
     * showExit) only closes it.
     *
     * @param titleIcon drawable shown before the title; 0 for none
     */
    public void show(String message, String positiveText, String negativeText, String title, int titleIcon,
                     int uniqueId, AlertDialogUtils.OnDoubleOptionAlertClickListener listener, boolean showExit) {
        mListener = listener;
        mUniqueId = uniqueId;

        ImageView icon = findViewById(R.id.dialog_double_alert_icon);
        // A 0 leaves the icon as it is, so an icon made visible by an earlier show() on this
        // dialog stays visible.
        if (titleIcon != 0) {
            icon.setImageResource(titleIcon);
            icon.setVisibility(View.VISIBLE);
        }
        TextView titleView = findViewById(R.id.dialog_double_alert_title);
        titleView.setText(title);
        // INVISIBLE keeps the title's space, unlike DialogSingleAlert, which removes it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.dialog_double_alert_close).setVisibility(showExit ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.dialog_double_alert_message)).setText(message);
        setButtonText(findViewById(R.id.dialog_double_alert_ok), positiveText, android.R.string.ok);
        setButtonText(findViewById(R.id.dialog_double_alert_cancel), negativeText, android.R.string.cancel);

        show();
        // The height always wraps the content and is set on the window that is already shown.
        getWindow().setLayout(mShowPopupInCenter ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A yes/no question under the app's name, in the user's language (Yes and No included).
     */
    protected void showQuestion(String messageKey, String fallbackMessage,
                                AlertDialogUtils.OnDoubleOptionAlertClickListener listener, int requestCode) {
        Context context = getContext();
        Database database = Database.getInstance(context);
        // Message, Yes and No are looked up by key, each with an English default. The title is the
        // app's name, with no icon and no close X.
        show(database.getLocalizedText(context, messageKey, fallbackMessage),
                database.getLocalizedText(context, context.getString(R.string.MB_Common_ButtonYes), "Yes"),
                database.getLocalizedText(context, context.getString(R.string.MB_Common_ButtonNo), "No"),
                context.getString(R.string.app_name), 0, requestCode, listener, false);
    }

    /** An empty text (no localized value yet) falls back to the platform's OK/Cancel. */
    private static void setButtonText(Button button, String text, int fallbackResId) {
        if (TextUtils.isEmpty(text)) {
            button.setText(fallbackResId);
        } else {
            button.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_double_alert_ok) {
            // The dialog closes before the listener runs, so the listener may show another dialog
            // or show this one again.
            dismiss();
            if (mListener != null) {
                mListener.onDoubleOptionAlertOkClick(mUniqueId);
            }
        } else if (id == R.id.dialog_double_alert_cancel) {
            dismiss();
            if (mListener != null) {
                mListener.onDoubleOptionAlertCancelClick(mUniqueId);
            }
        } else if (id == R.id.dialog_double_alert_close) {
            // Closing with the X reports nothing to the listener.
            dismiss();
        }
    }
}
