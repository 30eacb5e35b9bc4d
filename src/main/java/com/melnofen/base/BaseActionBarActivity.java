/*
 * Serves as the common parent for the app's action-bar activities. onCreate locks portrait
 * orientation, fetches the helper singletons, builds clientInfo and then calls the subclass hooks
 * initUI and initVariable, in that order. For LoginActivity and MainActivity only, a connectivity
 * receiver is registered in onCreate and onRestart and unregistered in onStop. It swaps the footer
 * NotificationFragment's online/offline icon and, in MainActivity, re-sends the login request when
 * the network connects. onResume repeats the icon check after a delay, and the remaining members
 * are thin wrappers over the helper singletons plus empty listener callbacks for subclasses to
 * override.
 */
package com.melnofen.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melnofen.LoginActivity;
import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.fragments.NotificationFragment;
import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.interfaces.EmptyViewListener;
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
 * @Objective Activity for Action bar.
 */
@SuppressWarnings("unchecked")
public abstract class BaseActionBarActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, EmptyViewListener, AlertDialogUtils.OnDoubleOptionAlertClickListener,
        AlertDialogUtils.OnSingleAlert, AlertDialogUtils.OnDialogFragmentAlertClickListener,
        AlertDialogUtils.OnAlertItemClickListener, CustomDateTimePicker.OnDateTimeSelectedListener,
        HTTPResponseListener, ImagePickerUtils.ImagePickerListener {

    /**
     * Helper singletons are assigned in onCreate before initUI runs, so subclass hooks can use
     * them; the fragment wrappers below re-fetch mFragmentUtils if it is still null.
     */
    protected AlertDialogUtils mAlertDialogUtils;
    protected ValidationsUtils mValidationsUtils;
    protected ApplicationUtils mApplicationUtils;
    protected FragmentUtils mFragmentUtils;
    protected ToastUtils mToastUtils;
    private StringFormatterUtils mStringFormatterUtils;
    protected FileUtils mFileUtils;
    public SharedPreferencesUtils mPreferences;
    /**
     * Assigned only when the activity is a LoginActivity or MainActivity; the same instance is
     * registered in onCreate and onRestart and unregistered in onStop.
     */
    BroadcastReceiver mReceiver;
    /**
     * Subclass hooks, each called once from onCreate with initUI first, after every helper field
     * and clientInfo have been set.
     */
    protected abstract void initUI();
    protected abstract void initVariable();
    protected View mView;
    /**
     * Built once in onCreate from three stored preference values. For example, device "X1", OS
     * "13" and app "2.0" give "Android X1,13, 2.0". It is sent as the last login value when the
     * connection returns.
     */
    public String clientInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to every subclass, because it runs before any subclass code in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAlertDialogUtils = AlertDialogUtils.getInstance();
        mValidationsUtils = ValidationsUtils.getInstance();
        mApplicationUtils = ApplicationUtils.getInstance();
        mFragmentUtils = FragmentUtils.getInstance();
        mToastUtils = ToastUtils.getInstance();
        mStringFormatterUtils = StringFormatterUtils.getInstance();
        mFileUtils = FileUtils.getInstance();
        mPreferences  = SharedPreferencesUtils.getInstance(this);

        clientInfo = "Android " + mPreferences.getString(Constants.DEVICE_NAME, "") + "," +
                mPreferences.getString(Constants.OS_VERSION, "") +", "+  mPreferences.getString(Constants.APP_VERSION, "");

        //override method
        initUI();
        //override method
        initVariable();

        //Getting broadcast reciver to call API URL's
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only these two activity types listen for connectivity changes; for all other subclasses
        // mReceiver stays null, which also makes onRestart skip registration.
        if(BaseActionBarActivity.this instanceof LoginActivity || this instanceof MainActivity) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    intent.getExtras().getString("value");
                    String action = intent.getAction();
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        // Only CONNECTED and DISCONNECTED are handled; any other detailed state,
                        // or a missing NetworkInfo extra, leaves the icon as it was.
                        if(networkInfo != null && networkInfo.getDetailedState()== NetworkInfo.DetailedState.CONNECTED){
                            NotificationFragment notificationFragment = getNotificationFragment();
                            if(notificationFragment!=null)
                            notificationFragment.setOnlineStatus(getResources().getDrawable(R.drawable.ic_notification_onlinemode));
                            try {
                                // The login request is repeated only in MainActivity; in
                                // LoginActivity a reconnect just updates the icon.
                                if (BaseActionBarActivity.this instanceof MainActivity) {
                                    // The values array goes with URL.LOGIN_JSONKEYS in this order:
                                    // the stored username, the password and organization from
                                    // Constants.loginResponseModel, an empty string, then
                                    // clientInfo. This activity is both the context and the
                                    // response listener, so the reply arrives in onSuccess or
                                    // onFailure.
                                    Bundle bundle = HTTPUtils.getInstance(BaseActionBarActivity.this)
                                            .getBundle(URL.LOGIN_URL, 1006, false, "",
                                                    URL.LOGIN_JSONKEYS,
                                                    new String[]{mPreferences.getString(Constants.USERNAME, ""),
                                                            Constants.loginResponseModel.getLoginModel().getPassword(),
                                                            Constants.loginResponseModel.getLoginModel().getOrganization(),"", clientInfo});
                                    HTTPUtils.getInstance(BaseActionBarActivity.this)
                                            .hitPostJSONObjectService(BaseActionBarActivity.this, BaseActionBarActivity.this,
                                                    bundle);
                                }
                            }catch (Exception e){
                                // Any exception while building or sending the request, such as a
                                // NullPointerException if the login model is not set, is only
                                // printed, and the receiver keeps running.
                                e.printStackTrace();
                            }
                        }else if(networkInfo != null && networkInfo.getDetailedState()== NetworkInfo.DetailedState.DISCONNECTED) {
                            NotificationFragment notificationFragment = getNotificationFragment();
                            if(notificationFragment!=null)
                            notificationFragment.setOnlineStatus(getResources().getDrawable(R.drawable.ic_notification_offlinemode));
                        }
                    }
                }
            };
            try {
                // A failed registration is printed and not rethrown; onStop's unregister then
                // throws IllegalArgumentException, which is caught there.
                registerReceiver(mReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hides the soft keyboard when the activity is created, so it does not open on first
        // layout.
        mApplicationUtils.showHideKeyboard(this,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs 500 ms after onResume returns, not at once. It reads the current
        // connectivity through isOnline, so the icon is correct even if a broadcast was missed
        // while the receiver was unregistered.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationFragment notificationFragment = getNotificationFragment() ;
                if(isOnline(BaseActionBarActivity.this)) {
                    if(notificationFragment!=null)
                        notificationFragment.setOnlineStatus(getResources().getDrawable(R.drawable.ic_notification_onlinemode));
                }else{
                    if(notificationFragment!=null)
                        notificationFragment.setOnlineStatus(getResources().getDrawable(R.drawable.ic_notification_offlinemode));
                }
            }
        },500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered the receiver; it listens again while the activity is back in front.
        if (mReceiver != null) {
            // mReceiver is non-null only for LoginActivity and MainActivity, the same types onStop
            // unregisters for, so registration and unregistration stay paired across each stop and
            // restart cycle.
            registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //hide the keyboard when activity goes to background
        mApplicationUtils.showHideKeyboard(this,false);
        // The receiver is registered in onCreate and again in onRestart, and unregistered here.
        if(BaseActionBarActivity.this instanceof LoginActivity || this instanceof MainActivity) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example after a failed registration in onCreate; that case is
                // printed and ignored.
                if (mReceiver != null)
                    unregisterReceiver(mReceiver);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * This and the other empty callbacks below are no-op defaults for the implemented listener
     * interfaces, so a subclass overrides only the ones it uses.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onAlertItemClick(String menuItem, int requestCode, int index) {

    }

    @Override
    public void onClickEmptyView() {

    }

    /**
     * @description It returns the view object from the given id by
     * removing extra call to typecast
     * @param id - The id of the widget
     * @param <T> Type of Object
     * @return Object of the specified id
     */
    public final <T extends View>T findViewByid(int id) {
        // The cast is unchecked, so a wrong type argument surfaces as a ClassCastException where
        // the caller assigns the result; a missing id returns null.
        return (T) super.findViewById(id);
    }

    /**
     * starts an activity without bundle
     *
     * @param toCls - class to start
     */
    protected final void startActivity(Class<?> toCls) {
        // Passes a null bundle, which the two-argument overload skips, so the intent carries no
        // extras.
        startActivity(null, toCls);
    }

    /**
     * starts an activity with bundle
     *
     * @param bundle - data
     * @param toCls  - class to start
     */
    protected final void startActivity(Bundle bundle, Class<?> toCls) {
        // With SINGLE_TOP and CLEAR_TOP, an instance of toCls already in the task has the
        // activities above it removed and receives the intent in onNewIntent instead of a new
        // instance being created.
        Intent intent = new Intent(this, toCls).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * starts an activity with response
     *
     * @param bundle      - data
     * @param toCls       - class to start
     * @param requestCode - response code
     */
    protected final void startActivityForResult(Class<?> toCls, int requestCode, Bundle bundle) {
        // Uses the same flags as startActivity; the result comes back through onActivityResult
        // with requestCode.
        Intent intent = new Intent(this, toCls).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * replaces or add the fragment passed
     *
     * @param containerId     - layout to be replaced with fragment
     * @param fragment        - fragment instance
     * @param isBackStackReq- boolean to save the fragment in backstack
     */
    //-------------------------REPLACE OR ADD FRAGMENT--------------------------

    //for replacing fragments
    protected final void replaceFragment(@IdRes int containerId, Fragment fragment, String strTag, boolean isBackStackReq) {
        // The null fallback lets this and the other fragment wrappers work even if called before
        // onCreate has assigned the helpers.
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.replaceFragment(this, containerId, fragment, strTag, isBackStackReq);
    }

    //for adding fragments
    protected final void addFragment(@IdRes int containerId, Fragment fragment, String strTag, boolean isBackStackReq) {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.addFragment(this, containerId, fragment, strTag, isBackStackReq);
    }

    //-------------------------FRAGMENT BACKSTACK--------------------------
    /**
     * pop fragments from the backstack
     */
    protected final void popFragment(int count) {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.popFragment(this, count);
    }

    protected final void popFragment(String tag) {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.popFragment(this, tag);
    }

    /**
     * clear backstack
     */
    protected final void clearBackStack() {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.clearBackStack(this);
    }

    /**
     * clear backstack and any other fragment
     */
    protected final void clearAllStack() {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.clearAllStack(this);
    }

    /**
     * clear backstack and any other fragment - Immediate
     */
    protected final void clearAllStackImmediate() {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        mFragmentUtils.clearAllStackImmediate(this);
    }

    /**
     * get current fragment
     */
    protected final Fragment getTopFragmentStack() {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getTopFragmentStack(this);
    }

    /**
     * get fragment activity fragment stack list
     */
    protected final List<String> getStackList() {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getStackList(this);
    }

    //-------------------------FIND FRAGMENT--------------------------

    /**
     * get the fragment by fragment id
     *
     * @param containerId - the fragment which need to be searched
     * @return fragment
     */
    protected Fragment getFragment(int containerId) {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getFragment(this, containerId);
    }

    /**
     * get the fragment by fragment tag
     *
     * @param tag - the fragment which need to be searched
     * @return fragment
     */
    protected Fragment getFragment(String tag) {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.getFragment(this, tag);
    }

    /**
     * for finding fragment by containerId
     *
     * @param fragmentLayout - fragment container id
     * @return fragment
     */
    protected final Fragment findFragmentById(int fragmentLayout) {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.findFragmentById(this, fragmentLayout);
    }

    /**
     * for finding fragment by tag
     *
     * @param strTag - tag to search
     * @return - fragment
     */
    protected final Fragment findFragmentByTag(String strTag) {
        if (mFragmentUtils == null)
            mFragmentUtils = FragmentUtils.getInstance();
        return mFragmentUtils.findFragmentByTag(this, strTag);
    }

    /**
     * Only delegates to super; a subclass overriding this or onActivityResult should call super so
     * the framework's own dispatch still runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDoubleOptionAlertOkClick(int dialogId) {

    }

    @Override
    public void onDoubleOptionAlertCancelClick(int dialogId) {

    }

    @Override
    public void onSingleOptionButtonClick(int dialogId) {

    }

    protected final void showToast(Context context, String message) {
        // Relies on mToastUtils, which is set only in onCreate, so it must not be called before
        // then.
        mToastUtils.toast(context, message);
    }

    protected final void showToast(Context context, int message){
        mToastUtils.toast(context, message);
    }

    protected final void showSingleOptionAlert(Context context, String message, String title,
                                               int titleIconId, String btnText, int dialogId, AlertDialogUtils.OnSingleAlert alertListener,
                                               boolean cancelable, boolean isCustom, boolean dismissOnOk){
        // isCustom chooses the custom alert, which alone uses dismissOnOk; the default alert
        // ignores that flag.
        if(isCustom){
            mAlertDialogUtils.customSingleOptionAlert(context, message, title, titleIconId, alertListener, btnText,
                    dialogId, cancelable, dismissOnOk);
        }else{
            mAlertDialogUtils.defaultSingleOptionAlert(context, message, title, titleIconId, alertListener,
                    btnText, dialogId, cancelable);
        }
    }

    protected final void showDoubleOptionAlert(Context context, String message, String title,
                                               int titleIconId, String successBtnText, String cancelButtonText, int dialogId,
                                               boolean cancelable, AlertDialogUtils.OnDoubleOptionAlertClickListener listener,
                                               boolean isCustom, boolean showExit){
       // Only the custom variant receives showExit; with isCustom false it has no effect.
       if(isCustom){
           mAlertDialogUtils.customDoubleOptionAlert(context, message, successBtnText, cancelButtonText, title,titleIconId,
                   dialogId, cancelable,listener, showExit);
       }else{
           mAlertDialogUtils.defaultDoubleOptionAlert(context, message,successBtnText, cancelButtonText, title,
                   titleIconId, dialogId, cancelable, listener);
       }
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
    public void onDialogFragmentInterfaceAttachError(int dialogId, String message){

    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth, String date) {

    }
    @Override
    public void onTimeSet24hrs(int hour, int minutes, String time) {

    }
    @Override
    public void onTimeSet12hrs(int hour, int minutes, String amPm, String time) {

    }


    @Override
    public void onImageSelected(String imagePath) {

    }

    @Override
    public void onImageSelected(Uri outputURI) {

    }

    protected final ProgressDialog showProgressDialog(String message, String title, int iconResId) {
        try {
            //noinspection deprecation
            ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage(message);
            progress.setTitle(title);
            progress.setIcon(iconResId);
            // Touches outside the dialog do not cancel it; the back button is not affected by this
            // setting.
            progress.setCanceledOnTouchOutside(false);
            return progress;
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Methods for List Alert Dialog
     */
    protected final void showListAlert(Context context, String[] itemArray, String title, int titleIconId,
                                       int requestCode, AlertDialogUtils.OnAlertItemClickListener listener) {
        mAlertDialogUtils.showDialogList(context, itemArray, title, titleIconId, requestCode, listener);
    }

    protected final void showListAlertSingleOption(Context context, String[] itemArray, String title, int titleIconId,
                                                   int requestCode, int checkedItemPosition, AlertDialogUtils.OnAlertItemClickListener listener) {
        // The argument order differs from this method's own parameters: requestCode comes before
        // title and titleIconId, and checkedItemPosition comes last.
        mAlertDialogUtils.showDialogSingleChoiceList(context, itemArray, requestCode, title, titleIconId,
                listener, checkedItemPosition);
    }

    protected final boolean isOnline(Context m) {
        // Delegates the connectivity check to ValidationsUtils; onResume uses it to choose the
        // footer icon.
        return mValidationsUtils.isOnline(m);
    }

    protected final boolean areStringsEqual(String firstString, String secondString) {
        // TextUtils.equals treats two nulls as equal and a null against a non-null as unequal, so
        // callers need no null check.
        return TextUtils.equals(firstString, secondString);
    }

    protected final boolean isNullorEmpty(String inputString) {
        return mValidationsUtils.isEmptyOrNull(inputString);
    }

    protected final boolean isValidEmail(String inputString) {
        return mValidationsUtils.isEmail(inputString);
    }

    protected final boolean isGoogleDocsSupported(String inputString) {
        return mValidationsUtils.isGoogleDocsSupported(inputString);
    }

    protected final boolean isValidMobile(String inputString) {
        return mValidationsUtils.isValidPhoneNumber(inputString);
    }

    protected final boolean isValidUrl(String url) {
        return mValidationsUtils.isURL(url);
    }

    protected final String concat(CharSequence... values) {
        // TextUtils.concat joins the values in order; toString drops any styling spans, so only
        // plain text is returned.
        return TextUtils.concat(values).toString();
    }

    public String createXml(String[] xmlTagNames, String[] xmlNodeValues) {
        return mStringFormatterUtils.createXML(xmlTagNames, xmlNodeValues);
    }

    protected final void log(String tag, String msg) {
        mAlertDialogUtils.log(tag, msg);
    }

    @Override
    public void onSuccess(final int statusCode, String response, int requestCode) {

    }

    @Override
    public void onFailure(final int statusCode, String response, int requestCode) {

    }

    protected final String getVersionName(Context context){
        // Prefixes the helper's version name, for example "2.0" becomes "Version 2.0".
        return "Version " + mApplicationUtils.getVersionName(context);
    }

    public NotificationFragment getNotificationFragment(){
        // Looks in the footer container; a fragment of another type there would make this cast
        // throw ClassCastException.
        NotificationFragment fragment = (NotificationFragment)findFragmentById(R.id.activity_fragment_launcher_footer);
        // When no fragment is found, a new, unattached NotificationFragment is returned instead of
        // null, so icon updates made on it do not show on screen.
        return fragment != null ? fragment : new NotificationFragment();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down outside the EditText that has focus, the keyboard is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // The focused EditText's visible bounds are taken in global coordinates and
                // compared with the touch's raw coordinates.
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Only the keyboard is hidden; the EditText keeps focus.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
        }
        // Every touch still reaches super, so hiding the keyboard does not consume the event or
        // block the touched view.
        return super.dispatchTouchEvent( event );
    }
}
