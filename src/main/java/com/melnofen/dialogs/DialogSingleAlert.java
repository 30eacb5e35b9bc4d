/*
 * Shows a one-button alert set up in two steps: the constructor inflates the layout and routes the
 * button's clicks to onClick, then show fills in the texts and listener before displaying it.
 * Because show keeps the listener, id and dismiss flag in fields, calling show again on the same
 * instance changes what the next click reports.
 */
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
import com.melnofen.utils.AlertDialogUtils;

/**
 * Alert with a title, a message and one button (AlertDialogUtils.customSingleOptionAlert).
 */
public class DialogSingleAlert extends CustomBaseDialog {

    /**
     * Fixed at construction; it decides the window width applied on each show.
     */
    private final boolean mShowPopupInCenter;
    private AlertDialogUtils.OnSingleAlert mListener;
    private int mUniqueId;
    /**
     * When false, the button only reports the click and the dialog stays open until something else
     * closes it.
     */
    private boolean mDismissOnOk;

    /**
     * @param showPopupInCenter true for a popup in the middle of the screen, false for full width
     */
    public DialogSingleAlert(Context context, FragmentActivity activity, boolean showPopupInCenter) {
        super(context, activity);
        mShowPopupInCenter = showPopupInCenter;
        setContentView(R.layout.dialog_single_alert);
        findViewById(R.id.dialog_single_alert_button).setOnClickListener(this);
    }

    /**
     * The button reports uniqueId to the listener (if any) and closes the dialog when dismissOnOk.
     *
     * @param titleIcon drawable shown before the title; 0 for none
     */
    public void show(String message, String title, int titleIcon, AlertDialogUtils.OnSingleAlert listener,
                     String buttonText, int uniqueId, boolean dismissOnOk) {
        mListener = listener;
        mUniqueId = uniqueId;
        mDismissOnOk = dismissOnOk;

        ImageView icon = findViewById(R.id.dialog_single_alert_icon);
        // The icon is never hidden here, so with 0 it keeps the visibility and image that the
        // layout or an earlier show gave it.
        if (titleIcon != 0) {
            icon.setImageResource(titleIcon);
            icon.setVisibility(View.VISIBLE);
        }
        TextView titleView = findViewById(R.id.dialog_single_alert_title);
        titleView.setText(title);
        // GONE rather than INVISIBLE, unlike the two-button alert, so an untitled alert leaves no
        // space for the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_single_alert_message)).setText(message);
        Button button = findViewById(R.id.dialog_single_alert_button);
        if (TextUtils.isEmpty(buttonText)) {
            button.setText(android.R.string.ok);
        } else {
            button.setText(buttonText);
        }

        show();
        // Width comes from mShowPopupInCenter: WRAP_CONTENT when centred, MATCH_PARENT otherwise;
        // the height always wraps.
        getWindow().setLayout(mShowPopupInCenter ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_single_alert_button) {
            // Dismissed before the callback, so a listener that opens another dialog does so after
            // this one has closed.
            if (mDismissOnOk) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onSingleOptionButtonClick(mUniqueId);
            }
        }
    }
}
