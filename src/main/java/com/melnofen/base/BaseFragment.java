/*
 * Base for the app's fragments: it gathers shared singleton helpers, drives the header bar when
 * hosted in MainActivity, and gives empty defaults for many callback interfaces so subclasses
 * override only what they use. onCreateView loads preferences and helpers, builds clientInfo,
 * finds the header fragment, installs a keyboard-hiding touch listener, and only then asks the
 * subclass for its layout through initUI. onResume shows the header back icon only while the main
 * frame holds a WebviewFragment. The navigation and lookup helpers fetch FragmentUtils themselves
 * when the field is still null, so they work even before onCreateView has run.
 * isRestoredFromBackStack is false after onCreate and becomes true at onStop.
 */
package com.melnofen.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.constants.Constants;
import com.melnofen.fragments.HeaderFragment;
import com.melnofen.fragments.NotificationFragment;
import com.melnofen.fragments.WebviewFragment;
import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.interfaces.EmptyViewListener;
import com.melnofen.location.CustomLocationListener;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.FileUtils;
import com.melnofen.utils.FragmentUtils;
import com.melnofen.utils.ImagePickerUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.utils.StringFormatterUtils;
import com.melnofen.utils.ToastUtils;
import com.melnofen.utils.ValidationsUtils;
import com.melnofen.views.CustomDateTimePicker;

import java.util.List;

/**
 * Every listener method below has an empty body here, so events reach a subclass only if it
 * overrides the matching method.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, EmptyViewListener,
        AlertDialogUtils.OnDoubleOptionAlertClickListener,
        AlertDialogUtils.OnSingleAlert, AlertDialogUtils.OnDialogFragmentAlertClickListener,
        AlertDialogUtils.OnAlertItemClickListener,
        CustomDateTimePicker.OnDateTimeSelectedListener, HTTPResponseListener,
        ImagePickerUtils.ImagePickerListener, CustomLocationListener {


    /**
     * Root view used by findViewById; nothing in this class assigns it, so it must be set before
     * findViewById is called or that call throws NullPointerException.
     */
    protected View mView;
    public SharedPreferencesUtils mPreferences;
    /**
     * Joined from three preference values, with a bare comma after the device name and a comma
     * plus space before the app version; e.g. device "Pixel", OS "13", app "2.1" gives "Android
     * Pixel,13, 2.1".
     */
    public String clientInfo;
    protected AlertDialogUtils mAlertDialogUtils;
    protected ValidationsUtils mValidationsUtils;
    protected ApplicationUtils mApplicationUtils;
    protected ToastUtils mToastUtils;
    protected FragmentUtils mFragmentUtils;
    protected FileUtils mFileUtils;
    private StringFormatterUtils mStringFormatterUtils;
    private ImagePickerUtils mImagePickerUtils;
    /**
     * Reset only in onCreate and set in onStop, so when a retained instance returns from the back
     * stack and rebuilds its view, onCreateView sees true.
     */
    public boolean isRestoredFromBackStack;
    /**
     * Stays null unless the host activity is MainActivity and a fragment was found in the header
     * container; every header helper checks this before use.
     */
    private HeaderFragment mHeaderFragment;


    /**
     * Called last in onCreateView, after all helpers are assigned, and its return value becomes
     * this fragment's view.
     */
    protected abstract View initUI(LayoutInflater inflater, @Nullable ViewGroup container);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRestoredFromBackStack = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs an attached activity; getActivity() is also dereferenced a few lines below for the
        // window.
        mPreferences = SharedPreferencesUtils.getInstance(getActivity());
        clientInfo = "Android " + mPreferences.getString(Constants.DEVICE_NAME, "") +
                "," + mPreferences.getString(Constants.OS_VERSION, "") + ", " +
                mPreferences.getString(Constants.APP_VERSION, "");

        mAlertDialogUtils = AlertDialogUtils.getInstance();
        mValidationsUtils = ValidationsUtils.getInstance();
        mApplicationUtils = ApplicationUtils.getInstance();
        mFragmentUtils = FragmentUtils.getInstance();
        mToastUtils = ToastUtils.getInstance();
        mStringFormatterUtils = StringFormatterUtils.getInstance();
        mImagePickerUtils = ImagePickerUtils.getInstance(getActivity());
        mFileUtils = FileUtils.getInstance();
        if(getActivity() instanceof MainActivity){
            // Cast fails with ClassCastException if the header container holds any other fragment
            // type.
            mHeaderFragment = (HeaderFragment) findFragmentById(com.melnofen.R.id.activity_main_header);
        }
        // Touching anywhere outside an input hides the soft keyboard
        getActivity().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mApplicationUtils.showHideKeyboard(getActivity(), false);
                // Returning false leaves the touch unconsumed, so views still receive and handle
                // it normally.
                return false;
            }
        });
        return initUI(inflater, container);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Looked up in the activity through FragmentUtils, so it reflects whatever fragment
        // currently occupies the main frame, not necessarily this one.
        Fragment tempFragment = findFragmentById(R.id.activity_main_frame);
        if (getActivity() instanceof MainActivity) {
            if (tempFragment instanceof WebviewFragment) {
                mHeaderFragment.showBackIcon(true);
            } else
                mHeaderFragment.showBackIcon(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the instance so a later onCreateView, after the fragment comes back from the back
        // stack, can tell it is not a fresh creation.
        isRestoredFromBackStack = true;
        mApplicationUtils.showHideKeyboard(getActivity(), false);
    }

    /**
     * This and the header helpers below do nothing outside MainActivity or when no header fragment
     * was found.
     */
    public void setHeaderRightIcon(int drawableResource) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if(mHeaderFragment!=null){
            mHeaderFragment.setRightIcon(drawableResource);
        }
    }

    public void setHeaderFragmentBackIcon(boolean isDrawableResource) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if(mHeaderFragment!=null){
            mHeaderFragment.showBackIcon(isDrawableResource);
        }
    }


    public void setHeaderLeftIcon(int drawableResource) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if(mHeaderFragment!=null){
            mHeaderFragment.setLeftIcon(drawableResource);
        }
    }

    public void setHeaderTitle(String title) {
        // A null or empty title is ignored, leaving the header's current title in place.
        if (title == null || title.isEmpty()) {
            return;
        }
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if(mHeaderFragment!=null){
            mHeaderFragment.setheaderTitle(title);
        }
    }


    public void showLoadingText(String text) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if(mHeaderFragment!=null){
            mHeaderFragment.showLoadingText(text);
        }
    }

    public void hideLoadingText() {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if(mHeaderFragment!=null){
            mHeaderFragment.hideLoadingText();
        }
    }




    /**
     * Assigns the helpers again before super, so they are set even when a subclass overrides
     * onCreateView without calling this class's version; mPreferences, clientInfo and
     * mHeaderFragment are not reassigned here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        mAlertDialogUtils = AlertDialogUtils.getInstance();
        mValidationsUtils = ValidationsUtils.getInstance();
        mApplicationUtils = ApplicationUtils.getInstance();
        mFileUtils = FileUtils.getInstance();
        mFragmentUtils = FragmentUtils.getInstance();
        mToastUtils = ToastUtils.getInstance();
        mStringFormatterUtils = StringFormatterUtils.getInstance();
        mImagePickerUtils = ImagePickerUtils.getInstance(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Unchecked cast: the caller's target type decides T, and a mismatch surfaces as
     * ClassCastException at the call site.
     */
    public final <T extends View> T findViewById(int id) {
        return (T) this.mView.findViewById(id);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP means that if the target activity already sits in the task, the
     * activities above it are finished and the existing instance receives the intent through
     * onNewIntent; a null bundle adds no extras.
     */
    protected final void startActivity(Bundle bundle, Class<?> klass) {
        Intent intent = new Intent(getActivity(), klass)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Same flags as above but with no extras; the result returns through onActivityResult with the
     * given request code.
     */
    protected final void startActivityForResult(Class<?> klass, int requestCode) {
        Intent intent = new Intent(getActivity(), klass)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, requestCode);
    }

    protected final void replaceFragment(int containerID, Fragment fragment, String fragmentTag, boolean addToBackStack) {

        // Lazy fetch keeps this usable before onCreateView or onActivityCreated has assigned the
        // field.
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        mFragmentUtils.replaceFragment(getActivity(), containerID, fragment, fragmentTag,
                addToBackStack);
    }


    protected final void addFragment(int containerID, Fragment fragment, String fragmentTag, boolean addToBackStack) {

        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        mFragmentUtils.addFragment(getActivity(), containerID, fragment, fragmentTag,
                addToBackStack);
    }


    protected final void popFragment(int containerID) {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        mFragmentUtils.popFragment(getActivity(), containerID);
    }

    protected final void popFragment(String fragmentTag) {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        mFragmentUtils.popFragment(getActivity(), fragmentTag);
    }

    protected final void clearBackStack() {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        mFragmentUtils.clearBackStack(getActivity());
    }

    protected final void clearAllStack() {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        mFragmentUtils.clearAllStack(getActivity());
    }

    protected final void clearAllStackImmediate() {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        mFragmentUtils.clearAllStackImmediate(getActivity());
    }

    /**
     * Which fragment counts as the top one is decided by FragmentUtils; this only passes the
     * activity through.
     */
    protected final Fragment getTopFragmentStack() {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        return mFragmentUtils.getTopFragmentStack(getActivity());
    }


    protected final List<String> getStackList() {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        return mFragmentUtils.getStackList(getActivity());
    }


    /**
     * Unlike findFragmentById, this and the tag overload are not final, so a subclass may replace
     * the lookup.
     */
    protected Fragment getFragment(int containerId) {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        return mFragmentUtils.getFragment(getActivity(), containerId);
    }

    protected Fragment getFragment(String fragmentTag) {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        return mFragmentUtils.getFragment(getActivity(), fragmentTag);
    }

    protected final Fragment findFragmentById(int containerId) {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        return mFragmentUtils.findFragmentById(getActivity(), containerId);
    }

    protected final Fragment findFragmentByTag(String fragmentTag) {
        if (mFragmentUtils == null) {
            mFragmentUtils = FragmentUtils.getInstance();
        }

        return mFragmentUtils.findFragmentByTag(getActivity(), fragmentTag);
    }

    /**
     * Returns null until onCreateView or onActivityCreated has run.
     */
    public ImagePickerUtils getmImagePickerUtilInstance() {
        return mImagePickerUtils;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the image picker's camera and gallery requests
        if (requestCode == 10 || requestCode == 11) {
            // Other request codes fall through; a subclass overriding this method must call super
            // to keep image picking working.
            mImagePickerUtils.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Does nothing once the fragment is detached, but the toast itself uses the passed context,
     * not getActivity().
     */
    protected final void showToast(Context context, String message) {
        if (getActivity() == null) {
            return;
        }
        mToastUtils.toast(context, message);
    }

    protected final void showToast(Context context, int messageID) {
        if (getActivity() == null) {
            return;
        }
        mToastUtils.toast(context, messageID);
    }

    protected final void showSingleOptionAlert(Context context, String message, String title, int icon,
                                               String buttonName, int dialogId, AlertDialogUtils.OnSingleAlert listener,
                                               boolean cancelable, boolean needToCustomize, boolean dismissOnOk) {
        // Returns early only when both the activity and the listener are null; with a detached
        // fragment but a listener, the alert is still attempted with the given context.
        if (getActivity() == null && listener == null) {
            return;
        }

        // Only the custom variant receives dismissOnOk; the default variant ignores it.
        if (needToCustomize) {
            mAlertDialogUtils.customSingleOptionAlert(context, message, title, icon, listener,
                    buttonName, dialogId, cancelable, dismissOnOk);
        } else {
            mAlertDialogUtils.defaultSingleOptionAlert(context, message, title, icon, listener,
                    buttonName, dialogId, cancelable);
        }
    }

    protected final void showDoubleOptionAlert(Context context, String message, String title, int icon,
                                               String positiveBtn, String negativeBtn, int dialogId, boolean cancelable,
                                               AlertDialogUtils.OnDoubleOptionAlertClickListener onClickListener,
                                               boolean needToCustomize, boolean showExit) {
        if (getActivity() == null && onClickListener == null) {
            return;
        }

        // showExit is passed only to the custom variant.
        if (needToCustomize) {
            mAlertDialogUtils.customDoubleOptionAlert(context, message, positiveBtn, negativeBtn,
                    title, icon, dialogId, cancelable, onClickListener, showExit);
        } else {
            mAlertDialogUtils.defaultDoubleOptionAlert(context, message, positiveBtn, negativeBtn,
                    title, icon, dialogId, cancelable, onClickListener);
        }
    }

    /**
     * Builds and configures the dialog without showing it; the caller must call show() and later
     * dismiss it, and must handle a null return when detached or when construction throws
     * BadTokenException.
     */
    protected final ProgressDialog showProgressDialog(String message, String title, int icon) {

        if (getActivity() == null) {
            return null;
        }

        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            progressDialog.setIcon(icon);
            // Touches outside the dialog do not close it; back-button cancelling is left at the
            // ProgressDialog default.
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            return null;
        }
        return progressDialog;
    }

    /**
     * Same early-return rule as the single-option alert: it skips only when both activity and
     * listener are null.
     */
    protected final void showListAlert(Context context, String[] items, String title, int icon, int requestCode, AlertDialogUtils.OnAlertItemClickListener listener) {
        if (getActivity() == null && listener == null) {
            return;
        }
        mAlertDialogUtils.showDialogList(context, items, title, icon, requestCode, listener);

    }

    protected final void showListAlertSingleOption(Context context, String[] items, String title, int icon, int requestCode, int checkedItem, AlertDialogUtils.OnAlertItemClickListener alertListener) {
        if (getActivity() == null && alertListener == null) {
            return;
        }
        // The utility takes requestCode before title here, unlike showDialogList, and checkedItem
        // last.
        mAlertDialogUtils.showDialogSingleChoiceList(context, items, requestCode, title, icon, alertListener, checkedItem);

    }

    protected final boolean isOnline(Context context) {

        // A detached fragment reports offline regardless of actual connectivity.
        if (getActivity() == null) {
            return false;
        }
        return mValidationsUtils.isOnline(context);
    }

    protected final boolean areStringsEqual(String firstString, String secondString) {
        // TextUtils.equals treats two nulls as equal and null against any non-null string as
        // unequal.
        return TextUtils.equals(firstString, secondString);
    }

    protected final boolean isNullorEmpty(String text) {
        return mValidationsUtils.isEmptyOrNull(text);
    }


    protected final boolean isValidEmail(String email) {
        return mValidationsUtils.isEmail(email);
    }

    protected final boolean isGoogleDocsSupported(String url) {
        return mValidationsUtils.isGoogleDocsSupported(url);
    }

    protected final boolean isValidMobile(String phoneNumber) {
        return mValidationsUtils.isValidPhoneNumber(phoneNumber);
    }

    protected final boolean isValidUrl(String url) {
        return mValidationsUtils.isURL(url);
    }

    protected final String concat(CharSequence... strings) {
        // TextUtils.concat joins the pieces in order, e.g. "a", "b" and "c" give "abc"; toString
        // drops any styling spans.
        return TextUtils.concat(strings).toString();
    }


    /**
     * Default click handler; subclasses that register this fragment as a click listener must
     * override it to react.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Both arrays go unchanged to StringFormatterUtils.createXML, which decides how keys pair with
     * values.
     */
    public String createXml(String[] keys, String[] testData) {
        return mStringFormatterUtils.createXML(keys, testData);

    }


    protected final void log(String tag, String stackTrace) {
        mAlertDialogUtils.log(tag, stackTrace);
    }

    protected final String getVersionName(Context context) {
        String versionName;
        if (getActivity() == null) {
            versionName = "";
        } else {
            // Prefixes the name from ApplicationUtils, e.g. a version name "2.1" gives "Version
            // 2.1"; a detached fragment gets an empty string.
            versionName = "Version " + mApplicationUtils.getVersionName(context);
        }
        return versionName;
    }

    public Fragment getMapFragment(int id) {
        FragmentManager fragmentManager = null;
        // Both branches take the child fragment manager, so the id must belong to a fragment
        // nested in this fragment, not one added to the activity.
        if (Build.VERSION.SDK_INT < 21) {
            fragmentManager = getChildFragmentManager();
        } else {
            fragmentManager = getChildFragmentManager();
        }
        return fragmentManager.findFragmentById(id);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty defaults for the date and time picker callbacks; a subclass using CustomDateTimePicker
     * overrides the ones it needs.
     */
    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth, String formattedDate) {

    }

    @Override
    public void onTimeSet12hrs(int hour, int minute, String amPm, String time) {

    }

    @Override
    public void onTimeSet24hrs(int hour, int minute, String time) {

    }


    /**
     * HTTP results delivered to this listener are dropped unless a subclass overrides onSuccess
     * and onFailure, switching on requestCode.
     */
    @Override
    public void onFailure(int statusCode, String response, int requestCode) {

    }

    @Override
    public void onSuccess(int statusCode, String response, int requestCode) {

    }

    /**
     * Called when the empty view has been clicked.
     */
    @Override
    public void onClickEmptyView() {

    }

    /**
     * Both image callbacks are empty here, so picked images are ignored unless a subclass
     * overrides the form it receives.
     */
    @Override
    public void onImageSelected(Uri uri) {

    }

    @Override
    public void onImageSelected(String path) {

    }

    /**
     * Location callbacks are empty defaults; location updates and connection failures do nothing
     * unless overridden.
     */
    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    public NotificationFragment getNotificationFragment(){
        // Cast fails with ClassCastException if the footer container holds a different fragment
        // type.
        NotificationFragment lFragment = (NotificationFragment)findFragmentById(R.id.activity_fragment_launcher_footer);
        if(lFragment!=null && lFragment.isVisible()){
            return lFragment;
        }else{
            // The fresh instance is not attached anywhere; the caller has to add it before it
            // shows or receives lifecycle calls.
            return new NotificationFragment();
        }
    }
    /**
     * Empty defaults for the alert list, double-option, dialog-fragment and single-option
     * callbacks; each receives the dialogId or requestCode given when the alert was shown, so
     * overrides can tell alerts apart.
     */
    @Override
    public void onAlertItemClick(String item, int requestCode, int position) {

    }
    @Override
    public void onDoubleOptionAlertCancelClick(int dialogId) {

    }

    @Override
    public void onDoubleOptionAlertOkClick(int dialogId) {

    }

    @Override
    public void onDialogFragmentAlertOkClick(int dialogId) {

    }

    @Override
    public void onDialogFragmentAlertCancelClick(int dialogId) {

    }

    @Override
    public void onDialogFragmentBackPress(int dialogId) {

    }

    @Override
    public void onDialogFragmentInterfaceAttachError(int dialogId, String message) {

    }

    @Override
    public void onSingleOptionButtonClick(int dialogId) {

    }
    /**
     * Default list item handler; nothing happens unless a subclass that registers this fragment as
     * an OnItemClickListener overrides it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }



}
