/*
 * Base activity for fragment-driven screens. onCreate locks the screen to portrait, fetches the
 * shared helper singletons into fields, and then calls the subclass hooks initUI and initVariable
 * in that order. The remaining methods are thin wrappers that forward to those helpers for
 * fragment transactions, toasts, alert and list dialogs, validation, string formatting and
 * logging, so subclasses never pass the helpers around. Each listener interface the class
 * implements gets an empty override, so a subclass overrides only the callbacks it needs. The
 * fragment wrappers fetch FragmentUtils again if their field is null, but the other wrappers use
 * their fields directly and depend on onCreate having run first.
 */
package com.melnofen.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.interfaces.EmptyViewListener;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.FileUtils;
import com.melnofen.utils.FragmentUtils;
import com.melnofen.utils.ImagePickerUtils;
import com.melnofen.utils.StringFormatterUtils;
import com.melnofen.utils.ToastUtils;
import com.melnofen.utils.ValidationsUtils;
import com.melnofen.views.CustomDateTimePicker;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, EmptyViewListener,
        AlertDialogUtils.OnDoubleOptionAlertClickListener, AlertDialogUtils.OnSingleAlert, AlertDialogUtils.OnDialogFragmentAlertClickListener,
        AlertDialogUtils.OnAlertItemClickListener, CustomDateTimePicker.OnDateTimeSelectedListener, HTTPResponseListener, ImagePickerUtils.ImagePickerListener {

    protected View mView;
    /**
     * The helper references below are assigned in onCreate before either subclass hook runs, so
     * initUI and initVariable can use them; until then they hold Java's default null.
     */
    protected AlertDialogUtils mAlertDialogUtils;
    protected ValidationsUtils mValidationsUtils;
    protected ApplicationUtils mApplicationUtils;
    protected FragmentUtils mFragmentUtils;
    protected ToastUtils mToastUtils;
    protected FileUtils mFileUtils;
    /**
     * This field is private, so subclasses reach the string formatter only through createXml.
     */
    private StringFormatterUtils mStringFormatterUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is forced to portrait here. A subclass that wants another orientation
        // must set it again after calling super.onCreate.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAlertDialogUtils = AlertDialogUtils.getInstance();
        mValidationsUtils = ValidationsUtils.getInstance();
        mApplicationUtils = ApplicationUtils.getInstance();
        mFragmentUtils = FragmentUtils.getInstance();
        mToastUtils = ToastUtils.getInstance();
        mFileUtils = FileUtils.getInstance();
        mStringFormatterUtils = StringFormatterUtils.getInstance();
        // Runs after all helper fields are set. initUI always runs before initVariable, so state
        // set in initUI is already in place when initVariable runs.
        initUI();
        initVariable();
    }

    /**
     * Subclass hook, called once from onCreate before initVariable.
     */
    protected abstract void initUI();

    /**
     * Subclass hook, called once from onCreate right after initUI.
     */
    protected abstract void initVariable();

    // region Find View By Id
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewByid(int id) {
        // The cast is unchecked, so T is whatever the caller assigns to. A wrong view type fails
        // with ClassCastException at the caller's assignment, not here.
        return (T) super.findViewById(id);
    }

    // endregion

    // region Start Activity
    protected final void startActivity(Class<?> cls) {
        // Passes a null bundle, so the intent carries no extras.
        startActivity(null, cls);
    }

    protected final void startActivity(Bundle bundle, Class<?> cls) {
        // CLEAR_TOP with SINGLE_TOP means that if the target activity is already in the task, the
        // activities above it are finished and the existing instance receives the intent through
        // onNewIntent instead of being recreated.
        Intent intent = new Intent(this, cls).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The parameter order here is class, request code, bundle, which differs from
     * startActivity(Bundle, Class). The same flags are applied, and the result comes back through
     * onActivityResult.
     */
    protected final void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    // endregion

    // region Fragment Operations

    protected final void replaceFragment(int containerId, Fragment mFragmentToBeAdded, String tag, boolean addToBackStack) {
        // The instance is fetched again when the field is null, for example when a call comes
        // before onCreate or after a subclass cleared the protected field. Every fragment wrapper
        // below repeats this guard.
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.replaceFragment(this, containerId, mFragmentToBeAdded, tag, addToBackStack);
    }

    protected final void addFragment(int containerId, Fragment mFragmentToBeAdded, String tag, boolean addToBackStack) {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.addFragment(this, containerId, mFragmentToBeAdded, tag, addToBackStack);
    }

    /**
     * Pops by back-stack entry id; the overload below pops by fragment tag.
     */
    protected final void popFragment(int stackId) {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.popFragment(this, stackId);
    }

    protected final void popFragment(String fragmentTag) {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.popFragment(this, fragmentTag);
    }

    protected final void clearBackStack() {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.clearBackStack(this);
    }

    protected final void clearAllStack() {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.clearAllStack(this);
    }

    protected final void clearAllStackImmediate() {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.clearAllStackImmediate(this);
    }

    protected final Fragment getTopFragmentStack() {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getTopFragmentStack(this);
    }

    protected final List<String> getStackList() {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getStackList(this);
    }

    /**
     * Unlike most wrappers this method is not final, so subclasses may override how a fragment is
     * looked up by id.
     */
    protected Fragment getFragment(int resid) {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getFragment(this, resid);
    }

    protected Fragment getFragment(String tag) {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getFragment(this, tag);
    }


    protected final Fragment findFragmentById(int resid) {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.findFragmentById(this, resid);
    }

    protected final Fragment findFragmentByTag(String tag) {
        if (mFragmentUtils == null) mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.findFragmentByTag(this, tag);
    }
    // endregion

    // region Listener Interface
    @Override
    public void onClickEmptyView() {

    }

    /**
     * The empty listener overrides that follow are no-op defaults, and events go nowhere until a
     * subclass overrides them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }




    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth, String formatedData) {

    }

    @Override
    public void onDialogFragmentAlertOkClick(int id) {

    }

    @Override
    public void onDialogFragmentAlertCancelClick(
            int id) {

    }

    @Override
    public void onDialogFragmentInterfaceAttachError(int id, String stackTopTag) {

    }

    @Override
    public void onDialogFragmentBackPress(int id) {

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

    @Override
    public void onImageSelected(String path) {

    }

    @Override
    public void onImageSelected(Uri uri) {

    }

    @Override
    public void onTimeSet12hrs(int hour, int minute, String amPm, String selectedTime) {

    }

    @Override
    public void onTimeSet24hrs(int hour, int minute, String fullTime24) {

    }

    /**
     * HTTP results are dropped unless a subclass overrides onSuccess and onFailure; serviceID lets
     * one listener tell concurrent requests apart.
     */
    @Override
    public void onSuccess(int serviceCode, String result, int serviceID) {

    }

    @Override
    public void onFailure(int serviceCode, String result, int serviceID) {

    }

    // endregion

    // region onActivity Result
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super. A subclass overriding this should call super too so the
        // FragmentActivity handling still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }


    // endregion

    // region Toast
    protected final void showToast(Context context, String msg) {
        // No null checks are made here: mToastUtils is only set in onCreate, so calling this
        // earlier throws NullPointerException.
        mToastUtils.toast(context, msg);
    }

    protected final void showToast(Context context, int strID) {
        mToastUtils.toast(context, strID);
    }
    // endregion

    // region Alert Option Methods

    /*
    * custom: true if you want custom alert dialog otherwise default dialog
    * */
    protected final void showSingleOptionAlert(Context mContext, String message, String title, int titleIcon, String buttonLabel, int alertId,
                                               AlertDialogUtils.OnSingleAlert mResponseListener, boolean canceledOnTouchOutside, boolean custom, boolean dismissOnOk) {
        // custom selects the custom dialog, which alone takes dismissOnOk. The default dialog ignores
        // dismissOnOk.
        if (custom)
            mAlertDialogUtils.customSingleOptionAlert(mContext, message, title, titleIcon, mResponseListener, buttonLabel, alertId, canceledOnTouchOutside, dismissOnOk);
        else
            mAlertDialogUtils.defaultSingleOptionAlert(mContext, message, title, titleIcon, mResponseListener, buttonLabel, alertId, canceledOnTouchOutside);
    }

    /**
     * custom: true if you want custom alert dialog otherwise default dialog
     * false - for default
     */
    protected final void showDoubleOptionAlert(Context context, String message, String title, int image, String leftBtnText, String rightBtnText,
                                               int requestCode, boolean setCancelableOutside, AlertDialogUtils.OnDoubleOptionAlertClickListener doubleOptionAlertClickListener, boolean custom, boolean showX) {
        // Both branches pass the arguments in a different order from this method's signature:
        // leftBtnText and rightBtnText come before title.
        if (custom)
            mAlertDialogUtils.customDoubleOptionAlert(context, message, leftBtnText, rightBtnText, title, image, requestCode, setCancelableOutside, doubleOptionAlertClickListener, showX);
        else
            mAlertDialogUtils.defaultDoubleOptionAlert(context, message, leftBtnText, rightBtnText, title, image, requestCode, setCancelableOutside, doubleOptionAlertClickListener);
    }

    /**
     * Builds a progress dialog that is not cancelled on outside touch; it is not shown yet.
     *
     * @return the dialog, or null if it could not be created
     */
    protected final ProgressDialog showProgressDialog(String msg, String title, int image) {
        try {
            ProgressDialog progressPopup = new ProgressDialog(this);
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
        mAlertDialogUtils.showDialogList(context, list, title, titleIcon, alertId, onAlertItemClickListener);
    }

    /*List Alert With Single Option
    */
    protected final void showListAlertSingleOption(Context context, String[] list, String title,
                                                   int titleIcon, int alertId, int checkedItem, AlertDialogUtils.OnAlertItemClickListener onAlertItemClickListener) {
        // Argument order changes for the helper: alertId moves ahead of title, and checkedItem,
        // the preselected index, goes last.
        mAlertDialogUtils.showDialogSingleChoiceList(context, list, alertId, title, titleIcon, onAlertItemClickListener, checkedItem);
    }


    // endregion

    // region Validations
    protected final boolean isOnline(Context context) {
        // Needs onCreate to have run, because mValidationsUtils is not fetched lazily the way
        // mFragmentUtils is.
        return mValidationsUtils.isOnline(context);
    }

    protected final boolean areStringsEqual(String value1, String value2) {
        // TextUtils.equals returns true when both values are null and false when only one is null,
        // so no null check is needed.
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
        // TextUtils.concat keeps spans, but toString drops any styling; calling with no arguments
        // gives an empty string.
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
        // The name gets a fixed prefix, so a version name n yields "Version n".
        return "Version " + mApplicationUtils.getVersionName(context);
    }
    // endregion
}
