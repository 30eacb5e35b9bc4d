/*
 * Wraps an Android PopupWindow and adds the same helper-forwarding methods as the activity base,
 * for UI code that is not an activity. The constructor stores the context and fetches the helper
 * singletons. showPopup builds a new PopupWindow each time and keeps it in pw, which dismissPopup
 * and showAnchor then act on, so showAnchor needs a prior showPopup. Any dismissal, whether from
 * an outside touch or from dismissPopup, is reported to the optional onTouch listener. Wrappers
 * that take a context return early or return a default when it is null; the alert and list
 * wrappers do so only when their listener is null too.
 */
package com.melnofen.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.StringFormatterUtils;
import com.melnofen.utils.ToastUtils;
import com.melnofen.utils.ValidationsUtils;
import com.melnofen.views.CustomDateTimePicker;

public class BasePopupWindow implements View.OnClickListener, AlertDialogUtils.OnDoubleOptionAlertClickListener,
        AlertDialogUtils.OnSingleAlert, AlertDialogUtils.OnAlertItemClickListener, CustomDateTimePicker.OnDateTimeSelectedListener, HTTPResponseListener {

    /**
     * Optional, and read only at dismiss time, so it may be set before or after showPopup.
     */
    private onTouch listener;
    /**
     * This stored context backs the PopupWindow and the progress dialog; the other wrappers use
     * the context passed to them instead.
     */
    private Context context;
    /**
     * Null until the first showPopup. Each showPopup call replaces it, so dismissPopup and
     * showAnchor act only on the most recent popup.
     */
    private PopupWindow pw;

    protected AlertDialogUtils mAlertDialogUtils;
    protected ValidationsUtils mValidationsUtils;
    protected ApplicationUtils mApplicationUtils;
    protected ToastUtils mToastUtils;
    private StringFormatterUtils mStringFormatterUtils;

    public BasePopupWindow(Context context) {
        this.context = context;
        mAlertDialogUtils = AlertDialogUtils.getInstance();
        mValidationsUtils = ValidationsUtils.getInstance();
        mApplicationUtils = ApplicationUtils.getInstance();
        mToastUtils = ToastUtils.getInstance();
        mStringFormatterUtils = StringFormatterUtils.getInstance();
    }

    public void setTouchListener(onTouch listener) {
        this.listener = listener;
    }


    public final void showPopup(View anchor, View popup, int height, int width) {
        pw = new PopupWindow(context);
        // A fully transparent background, so only the supplied content view is visible.
        pw.setBackgroundDrawable(new ColorDrawable(0));

        pw.setTouchable(true);
        // Fires on every dismissal, including dismissPopup and the outside-touch path below, not
        // only on touches outside.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null)
                    listener.onTouchOutside();
            }
        });
        // Focusable lets the popup take key events, including Back, while it is shown.
        pw.setFocusable(true);

        pw.setOutsideTouchable(true);

        // ACTION_OUTSIDE reaches this interceptor because outside touches are enabled above.
        // Returning false for every other event leaves it to the popup's normal handling.
        pw.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch outside the popup closes it
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The method takes height before width, but they are applied here as width then height, so
        // callers must pass them in the method's order.
        pw.setWidth(width);
        pw.setHeight(height);
        pw.setContentView(popup);
        // Shown as a drop-down with zero offsets; the framework may place it above the anchor when
        // there is no room below, which showAnchor checks.
        pw.showAsDropDown(anchor, 0, 0);
    }

    public void dismissPopup() {
        // Does nothing when no popup was shown or the popup is already dismissed.
        if (pw != null && pw.isShowing())
            pw.dismiss();
    }

    public void showAnchor(View down, View up) {

        // pw must be set by showPopup first, or this throws NullPointerException. Exactly one of
        // the two views ends up visible, matching the side the popup opened on.
        if (pw.isAboveAnchor()) {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);

        } else {
            down.setVisibility(View.VISIBLE);
            up.setVisibility(View.GONE);
        }
    }


    // region Toast
    protected final void showToast(Context context, String msg) {
        // A null context makes this a silent no-op instead of passing null on to the toast helper.
        if (context == null) return;
        mToastUtils.toast(context, msg);
    }

    protected final void showToast(Context context, int strID) {
        if (context == null) return;
        mToastUtils.toast(context, strID);
    }
    // endregion

    // region Alert Option Methods

    /**
     * @param custom true if you want custom alert dialog otherwise default dialog
     */
    protected final void showSingleOptionAlert(Context mContext, String message,
                                               String title, int titleIcon, String buttonLabel, int alertId,
                                               AlertDialogUtils.OnSingleAlert mResponseListener, boolean canceledOnTouchOutside, boolean custom, boolean dismissOnOk) {
        // Returns early only when both the context and the listener are null; if just one is null,
        // the call is still forwarded.
        if (mContext == null && mResponseListener == null) return;
        if (custom)
            mAlertDialogUtils.customSingleOptionAlert(mContext, message, title, titleIcon, mResponseListener, buttonLabel, alertId, canceledOnTouchOutside, dismissOnOk);
        else
            mAlertDialogUtils.defaultSingleOptionAlert(mContext, message, title, titleIcon, mResponseListener, buttonLabel, alertId, canceledOnTouchOutside);
    }

    /**
     * @param custom true if you want custom alert dialog otherwise default dialog
     */
    protected final void showDoubleOptionAlert(Context context, String message,
                                               String title, int image, String leftBtnText, String rightBtnText,
                                               int requestCode, boolean setCancelableOutside, AlertDialogUtils.OnDoubleOptionAlertClickListener doubleOptionAlertClickListener, boolean custom, boolean showX) {
        // Same guard as above: both must be null to skip. Both branches pass the button labels
        // ahead of the title.
        if (context == null && doubleOptionAlertClickListener == null) return;
        if (custom)
            mAlertDialogUtils.customDoubleOptionAlert(context, message, leftBtnText, rightBtnText, title, image, requestCode, setCancelableOutside, doubleOptionAlertClickListener, showX);
        else
            mAlertDialogUtils.defaultDoubleOptionAlert(context, message, leftBtnText, rightBtnText, title, image, requestCode, setCancelableOutside, doubleOptionAlertClickListener);
    }

    /**
     * Builds a progress dialog that is not cancelled on outside touch; it is not shown yet.
     *
     * @return the dialog, or null if there is no context or it could not be created
     */
    protected final ProgressDialog showProgressDialog(String msg, String title, int image) {
        // Uses the stored context, not a parameter, and returns null without it. The caller must
        // show the dialog.
        if (context == null) return null;
        try {
            ProgressDialog progressPopup = new ProgressDialog(context);
            progressPopup.setMessage(msg);
            progressPopup.setTitle(title);
            progressPopup.setIcon(image);
            progressPopup.setCanceledOnTouchOutside(false);
            return progressPopup;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*List Alert
    */
    protected final void showListAlert(Context context, String[] list, String title,
                                       int titleIcon, int alertId, AlertDialogUtils.OnAlertItemClickListener onAlertItemClickListener) {
        // Skips only when both the context and the listener are null.
        if (context == null && onAlertItemClickListener == null) return;
        mAlertDialogUtils.showDialogList(context, list, title, titleIcon, alertId, onAlertItemClickListener);
    }

    /*List Alert With Single Option
    */
    protected final void showListAlertSingleOption(Context context, String[] list, String title,
                                                   int titleIcon, int alertId, int checkedItem, AlertDialogUtils.OnAlertItemClickListener onAlertItemClickListener) {
        if (context == null && onAlertItemClickListener == null) return;
        // alertId moves ahead of title for the helper, and checkedItem, the preselected index,
        // goes last.
        mAlertDialogUtils.showDialogSingleChoiceList(context, list, alertId, title, titleIcon, onAlertItemClickListener, checkedItem);
    }

    @Override
    public void onSingleOptionButtonClick(int id) {

    }


    @Override
    public void onDoubleOptionAlertOkClick(int id) {

    }

    @Override
    public void onDoubleOptionAlertCancelClick(int id) {

    }


    @Override
    public void onAlertItemClick(String item, int id, int position) {

    }


    // endregion

    // region Validations
    protected final boolean isOnline(Context context) {
        // With no context the result is false, so a missing context reads as offline.
        if (context == null) return false;
        return mValidationsUtils.isOnline(context);
    }

    protected final boolean areStringsEqual(String value1, String value2) {
        // Returns true when both values are null, and false when only one is.
        return TextUtils.equals(value1, value2);
    }

    protected final boolean isNullorEmpty(String value) {
        return mValidationsUtils.isEmptyOrNull(value);
    }

    protected final boolean isValidEmail(String email) {
        return mValidationsUtils.isEmail(email);
    }

    protected final boolean isGoogleDocsSupported(String url) {
        return mValidationsUtils.isGoogleDocsSupported(url);
    }

    protected final boolean isValidMobile(String number) {
        return mValidationsUtils.isValidPhoneNumber(number);
    }

    protected final boolean isValidUrl(String url) {
        return mValidationsUtils.isURL(url);
    }
    // endregion

    // region String Formatters
    protected final String concat(CharSequence... text) {
        // Any span styling is dropped by toString; calling with no arguments gives an empty
        // string.
        return TextUtils.concat(text).toString();
    }

    public String createXml(String[] prefixTags, String[] suffixTags) {
        return mStringFormatterUtils.createXML(prefixTags, suffixTags);
    }

    // endregion

    // region Other Methods
    protected final void log(String tag, String message) {
        mAlertDialogUtils.log(tag, message);
    }

    protected final String getVersionName(Context context) {
        if (context != null)
            return "Version " + mApplicationUtils.getVersionName(context);
        // Returns an empty string instead of a prefixed name when there is no context.
        return "";
    }
    // endregion

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(int serviceCode, String response, int serviceID) {

    }

    @Override
    public void onFailure(int serviceCode, String response, int serviceID) {

    }

    @Override
    public void onDateSet(int year, int month, int day, String date) {

    }

    @Override
    public void onTimeSet12hrs(int hourOfDay, int minute, String term, String formatedData) {

    }

    @Override
    public void onTimeSet24hrs(int hourOfDay, int minute, String formatedData) {

    }

    /**
     * Callback set through setTouchListener; its single method runs from the popup's dismiss
     * listener on any dismissal.
     */
    public interface onTouch {
        void onTouchOutside();
    }

}
