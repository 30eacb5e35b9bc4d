/*
 * Hosts the signed-in main screen. It places a start fragment in the main frame, chosen by the
 * "NavigateClass" extra, puts the side menu in the right drawer frame, and registers two
 * app-private receivers that turn message- and task-registration results into notification banners
 * and back-stack changes. HTTP callbacks handle three request ids: the check-updates result opens
 * SyncDataActivity, a re-login result refreshes the stored token and restarts pending upload
 * services, and a file download is written to a temp file and opened. The static
 * Constants.loginResponseModel and the "Login_Model_Pref" preference list hold the login state
 * that these paths read and update.
 */
package com.melnofen;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.melnofen.base.BaseActionBarActivity;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.fragments.DepartmentUserRolesFragment;
import com.melnofen.fragments.FormLayoutDocumentFragment;
import com.melnofen.fragments.FormLayoutFragment;
import com.melnofen.fragments.FormListFragment;
import com.melnofen.fragments.HeaderFragment;
import com.melnofen.fragments.MessageListFragment;
import com.melnofen.fragments.NotificationFragment;
import com.melnofen.fragments.SettingsFragment;
import com.melnofen.fragments.SideMenuFragment;
import com.melnofen.fragments.TaskListFragment;
import com.melnofen.fragments.TasksDetailFragment;
import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.httputils.ParseJson;
import com.melnofen.interfaces.ReadWritePermissionCallback;
import com.melnofen.models.ContentSynch;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.SyncDataResponse;
import com.melnofen.models.SynchAssetsResponse;
import com.melnofen.permission.PermissionResultCallback;
import com.melnofen.permission.PermissionUtils;
import com.melnofen.services.RegisterMessageService;
import com.melnofen.services.RegisterTaskService;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.FileUtils;
import com.melnofen.utils.ImagePickerUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP onSuccess/onFailure are overrides of the base class (each calls super first); file
 * downloads and permission outcomes arrive through the two implemented interfaces.
 */
public class MainActivity extends BaseActionBarActivity implements HTTPResponseListener.OnFileDownLoad, PermissionResultCallback {
    private String TAG = "#mainMainAct";
    /**
     * Set to true by a 401 re-login failure or a login response with an error. While it is true, a
     * check-updates success is ignored. It is cleared only after a successful re-login in
     * onSuccess.
     */
    boolean isCredentialsChanged = false;
    private DrawerLayout mDrawerLayout;
    private HeaderFragment mHeaderfragment;
    /**
     * One-shot listener: whichever of PermissionGranted, PermissionDenied or NeverAskAgain fires
     * first calls it and then nulls it, so a later permission result cannot reach a caller that
     * already got its answer.
     */
    private ReadWritePermissionCallback mReadWritePermissionCallBack;
    private BroadcastReceiver mRegisterMessageReceiver;
    private IntentFilter mIntentFilter;
    private NotificationFragment mNotificationFragment;
    private boolean mIsFromSettings;
    private LoginResponseModel mLoginResponseModel;
    /**
     * 2 * 60 * 1000 = 120000 milliseconds.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;
    private BroadcastReceiver mRegisterTaskReceiver;
    /**
     * Static so that the static getTempFile can read it. downloadTempFile sets it before the
     * request is sent, and the download callbacks later use it to pick the .pdf or .doc temp name,
     * so the two calls share this one value.
     */
    static boolean mIsPDF;

    /**
     * Request id passed to HTTPUtils by downloadTempFile and matched in onSuccess. It has the same
     * numeric value as ALL_PERMISSIONS_RESULT, but the two are compared in different callbacks and
     * do not meet.
     */
    public static final int DOWNLOAD_FILE = 101;
    private PermissionUtils permissionUtils;
    /**
     * Rebuilt by checkPermissionForImage before each request and read by checkPermission.
     */
    private ArrayList<String> storagePermissions = new ArrayList<String>();
    /**
     * Location permissions that were not yet granted when initUI ran. The ALL_PERMISSIONS_RESULT
     * branch of onRequestPermissionsResult walks this list again.
     */
    private ArrayList permissionsToRequest;
    private ArrayList permissionsRejected = new ArrayList();
    private ArrayList permissions = new ArrayList();

    /**
     * Request code for the runtime location request made in initUI.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;

    /**
     * Set once by onNewIntent and never reset. From then on, initUI skips setContentView and
     * reuses the already inflated layout and its fragments.
     */
    private boolean isFromNewIntent = false;
    /**
     * Fully qualified fragment class name taken from the "NavigateClass" extra. Empty means the
     * department-roles screen is shown.
     */
    String className="";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFromNewIntent=true;
        // initUI reads getIntent(). Without setIntent it would still see the extras of the intent
        // that first created the activity.
        setIntent(intent);
        // initUI registers the service receivers again, so the earlier ones are unregistered first
        // and each broadcast is handled once.
        if (mRegisterTaskReceiver != null) {
            // initUI creates and registers both receivers together at its end, so checking one of
            // them covers both. If initUI returned early for a missing login model, both are still
            // null and nothing is unregistered.
            unregisterReceiver(mRegisterMessageReceiver);
            unregisterReceiver(mRegisterTaskReceiver);
        }
        initUI();
    }

    @Override
    protected void initVariable() {

    }

    /**
     * Asks for whatever is in storagePermissions, passing a localized alert text; the outcome returns
     * through the PermissionResultCallback methods below.
     */
    public void checkPermission() {

        // The empty-string argument is the fallback when no localized text is stored.
        // PermissionUtils receives the resulting text together with the permission list.
        String photosAccessAlert = Database.getInstance(this).fetchLocalizedString(this, getString(R.string.MB_Common_PhotosAccessAlert), "");
        permissionUtils.check_permission(storagePermissions, photosAccessAlert, 1);
    }

    public void checkPermissionForImage(ReadWritePermissionCallback readWritePermissionCallback) {
        // Replaces any callback still pending from an earlier request, so only the latest caller
        // is notified.
        this.mReadWritePermissionCallBack = readWritePermissionCallback;

        // The list is cleared first so that only the storage write permission is requested,
        // whatever an earlier call left in it.
        storagePermissions.clear();
        storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        checkPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Image Picker -handle intents and image selection
        if (requestCode == 10 ||
                requestCode == 11) {
            ImagePickerUtils.getInstance(this).onActivityResult(requestCode, resultCode, data);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                // Rather than reading grantResults, each requested location permission is checked
                // again against its current grant state, and the ones still missing are added to
                // permissionsRejected.
                for (Object perms : permissionsToRequest) {
                    if (!hasPermission((String) perms)) {
                        permissionsRejected.add(perms);
                    }
                }
                break;
            case 123:
                // Nothing to do for this request code here.
                break;
            default:
                // Every code other than 101 and 123 goes to PermissionUtils, which reports back
                // through the four callback methods below.
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    @Override
    public void PermissionGranted(int request_code) {
        // Runs the stored callback at most once, then drops it.
        Log.i("PERMISSION", "GRANTED");
        if (mReadWritePermissionCallBack != null) {
            mReadWritePermissionCallBack.onPermissionGranted();
            mReadWritePermissionCallBack = null;
        }
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        // Only logs. The stored read/write callback stays pending until a later grant, denial or
        // never-ask result clears it.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");

        if (mReadWritePermissionCallBack != null) {
            mReadWritePermissionCallBack.onPermissionDenied();
            mReadWritePermissionCallBack = null;
        }

    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
        // A toast asks the user to enable the permission, since the system will no longer show the
        // request dialog; the stored callback is then notified and dropped.
        showToast(this, getString(R.string.alert_enable_permission));

        if (mReadWritePermissionCallBack != null) {
            mReadWritePermissionCallBack.onNeverAskAgain();
            mReadWritePermissionCallBack = null;
        }

    }

    @Override
    protected void initUI() {
        Log.i(TAG, "initUI() is invoked...");
        // Skipped when re-entered from onNewIntent, so the existing view hierarchy and its
        // fragments are kept instead of being inflated again.
        if(!isFromNewIntent)
            setContentView(R.layout.activity_main);

        // A new PermissionUtils is created on each run, so each run has its own instance.
        permissionUtils = new PermissionUtils(MainActivity.this);
        mLoginResponseModel =  Constants.loginResponseModel;

        // Without a login model, nothing below runs: no drawer wiring, no fragments, and no
        // receivers are registered.
        if (mLoginResponseModel==null) {
            return;
        }
        // A preference value of 1 means location is requested. Only permissions not yet granted
        // are asked for, and only on API 23 and above, where runtime permission requests exist.
        if (mLoginResponseModel!=null && mLoginResponseModel.getLoginModel().getLocationServicesPreference() == 1) {
            try {
                // These two are appended on every initUI run.
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

                permissionsToRequest = findUnAskedPermissions(permissions);

                if (Build.VERSION.SDK_INT >= 23) {
                    if (permissionsToRequest.size() > 0) {
                        requestPermissions((String[]) permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mHeaderfragment = (HeaderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_header);
        // The header fragment comes from the layout and is given the drawer so it can drive it.
        mHeaderfragment.setUp(mDrawerLayout);
        mNotificationFragment = getNotificationFragment();
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                // Stays the previous value when the intent has no extras. A bundle without the key
                // yields null, and TextUtils.isEmpty treats null as empty.
                className=bundle.getString("NavigateClass");

            }
        }
        Log.i(TAG,"className is : "+className);
        if (!TextUtils.isEmpty(className)) {
            // Names are compared case-insensitively against fully qualified class names. A
            // non-empty name that matches none of the five branches leaves the main frame
            // unchanged.
            if(className.equalsIgnoreCase(DepartmentUserRolesFragment.class.getName())){
                replaceFragment(R.id.activity_main_frame, new DepartmentUserRolesFragment(), DepartmentUserRolesFragment.class.getSimpleName(), false);

            }else if(className.equalsIgnoreCase(FormListFragment.class.getName())){
                try {
                    // The department saved under "selectedDepartment" is passed as the
                    // "DepartmentUserRoleModel" argument. If reading or casting it throws, the
                    // error is logged and the main frame is not replaced.
                    DepartmentUserRoleModel departmentUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(MainActivity.this).getObject("selectedDepartment", "");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DepartmentUserRoleModel", departmentUserRoleModel);
                    FormListFragment fragment = new FormListFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(R.id.activity_main_frame, fragment, FormListFragment.class.getSimpleName(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(className.equalsIgnoreCase(TaskListFragment.class.getName())){
                replaceFragment(R.id.activity_main_frame, new TaskListFragment(), TaskListFragment.class.getSimpleName(), false);
            }
            else if(className.equalsIgnoreCase(SettingsFragment.class.getName())){
                replaceFragment(R.id.activity_main_frame, new SettingsFragment(), SettingsFragment.class.getSimpleName(), false);
            }
            else if(className.equalsIgnoreCase(MessageListFragment.class.getName())){
                replaceFragment(R.id.activity_main_frame, new MessageListFragment(), MessageListFragment.class.getSimpleName(), false);
            }
        } else {
            replaceFragment(R.id.activity_main_frame, new DepartmentUserRolesFragment(), DepartmentUserRolesFragment.class.getSimpleName(), false);
        }
        // Placed on every run, whichever main fragment was chosen.
        replaceFragment(R.id.activity_right_frame, new SideMenuFragment(), SideMenuFragment.class.getSimpleName(), false);

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(RegisterMessageService.ACTION_MESSAGE_REGISTERED);

        // Listens for results from RegisterMessageService. ResponseCode 201 shows the response
        // text as an error banner; 200 shows an info banner and refreshes the message list; any
        // other code, including the default 0 for a missing extra, is ignored.
        mRegisterMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DevLog.echo(TAG, "onReceive() is invoked...");
                if (intent != null) {
                    DevLog.echo(TAG, "intent is not null");
                    if (intent.getAction().equalsIgnoreCase(RegisterMessageService.ACTION_MESSAGE_REGISTERED)) {
                        DevLog.echo(TAG, "intent acation is ACTION_MESSAGE_REGISTERED");
                        String response = intent.getStringExtra("RegisteredMessageResponse");
                        DevLog.echo(TAG, "response is : " + response);
                        int statusCode = intent.getIntExtra("ResponseCode", 0);
                        DevLog.echo(TAG, "statusCode is : " + statusCode);


                        // The fragment is looked up again on each broadcast because it can be
                        // replaced after initUI cached it.
                        if (statusCode == 201) {
                            mNotificationFragment = getNotificationFragment();
                            if (mNotificationFragment != null) {
                                mNotificationFragment.setShowingError(true);
                                mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_error), response, true);
                            }

                        } else if (statusCode == 200) {
                            mNotificationFragment = getNotificationFragment();
                            if (mNotificationFragment != null) {
                                mNotificationFragment.setShowingError(false);
                                // For an offline save, the login model is reloaded from the first
                                // stored login so the banner can count its pending offline
                                // messages.
                                if (response.equalsIgnoreCase(RegisterMessageService.MESSAGE_SAVED_OFFLINE)) {
                                    String offlineMessage = "";
                                    try{
                                        if (SharedPreferencesUtils.getInstance(getBaseContext()).contains("Login_Model_Pref")) {
                                            ArrayList<LoginResponseModel> loginList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getBaseContext()).getObject("Login_Model_Pref", null);

                                            if (loginList != null) {
                                                // The loop stops after its first pass, so only the
                                                // first stored login is used.
                                                for (LoginResponseModel loginResponseModel : loginList) {
                                                    mLoginResponseModel=loginResponseModel;
                                                    break;
                                                }
                                            }
                                        }
                                        // Show the number of pending offline messages, or the offline success text for a single one
                                        List registerMessageModelList = mLoginResponseModel.getLoginModel().getmRegisterMessageModelList();
                                        // More than one pending message gives the counted text;
                                        // zero, one or a null list gives the single
                                        // offline-success text.
                                        if(registerMessageModelList!=null && registerMessageModelList.size()>1){
                                            offlineMessage= Database.getInstance(MainActivity.this).getLocalizedText(MainActivity.this, MainActivity.this.getString(R.string.MB_Base_PendingOfflineMessage),"");
                                            // Everything before the first '#' and after the last
                                            // '#' is kept, and the count replaces the part in
                                            // between. For example, "Pending #n# messages" with 3
                                            // entries becomes "Pending 3 messages". A template
                                            // without '#' makes substring throw; the catch then
                                            // leaves the raw template in offlineMessage, and that
                                            // text is shown.
                                            String prefix = offlineMessage.substring(0,offlineMessage.indexOf("#"));
                                            String postfix = offlineMessage.substring(offlineMessage.lastIndexOf("#")+1,offlineMessage.length());
                                            String count=""+registerMessageModelList.size();
                                            offlineMessage= prefix + count + postfix;
                                        }else{
                                            offlineMessage= Database.getInstance(MainActivity.this).getLocalizedText(MainActivity.this, MainActivity.this.getString(R.string.MB_Common_SuccessfullRegistrationInOfflineMode),"");
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    if (mNotificationFragment != null) {
                                        mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_info), offlineMessage, true);
                                    }
                                } else {
                                    // The online success template is split at '#' the same way,
                                    // and the response is placed in the gap with a space on each
                                    // side. For example, "Message#saved" with response "M-12"
                                    // becomes "Message M-12 saved". An empty template shows no
                                    // banner.
                                    String messageSaveSuccessfully= Database.getInstance(MainActivity.this).getLocalizedText(MainActivity.this, MainActivity.this.getString(R.string.MB_DataHelper_MessageSavedSuccessfully),"");
                                    String prefix = "";
                                    String postfix = "";
                                    if (!TextUtils.isEmpty(messageSaveSuccessfully)) {
                                        prefix = messageSaveSuccessfully.substring(0, messageSaveSuccessfully.indexOf("#"));
                                        postfix = messageSaveSuccessfully.substring(messageSaveSuccessfully.lastIndexOf("#") + 1, messageSaveSuccessfully.length());

                                        response = prefix+ " "+ response+" "+postfix;

                                        if (mNotificationFragment != null) {
                                            mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_info), response, true);
                                        }
                                    }

                                }
                            }
                            // After a 200 result, if a form screen is on top, popFragment is
                            // called with the FormLayoutDocumentFragment tag. If the main frame
                            // then holds the message list, it is refetched with
                            // fetchFormList(true).
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
                            if (fragment instanceof FormLayoutFragment || fragment instanceof FormLayoutDocumentFragment) {
                                popFragment(FormLayoutDocumentFragment.class.getSimpleName());

                                fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
                                if (fragment instanceof MessageListFragment) {
                                    ((MessageListFragment) fragment).fetchFormList(true);
                                }
                            }
                        }
                    }
                }
            }
        };


        IntentFilter filter = new IntentFilter();
        filter.addAction(RegisterTaskService.ACTION_TASK_REGISTERED);

        // Listens for results from RegisterTaskService: the "RegisteredTaskResponse" text becomes
        // an info banner, and the task detail screen, if on top, is adjusted.
        mRegisterTaskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.getAction().equalsIgnoreCase(RegisterTaskService.ACTION_TASK_REGISTERED)) {
                        mNotificationFragment = getNotificationFragment();
                        if (mNotificationFragment != null) {
                            String message = intent.getStringExtra("RegisteredTaskResponse");
                            mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_info), message, true);
                        }

                        String updateHours = intent.getStringExtra("TaskUpdateHours");
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
                        if (fragment instanceof TasksDetailFragment) {
                            // An update-hours value of "0" keeps the detail screen open with its
                            // fields reset; any other value pops it from the main frame.
                            if (updateHours.equalsIgnoreCase("0")) {
                                ((TasksDetailFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_frame)).resetFields();
                            } else {
                                popFragment(R.id.activity_main_frame);
                            }
                        }
                    }
                }
            }
        };

        // With RECEIVER_NOT_EXPORTED, other apps cannot deliver broadcasts to these receivers.
        // Each registration is balanced by the unregister calls in onNewIntent and onDestroy.
        ContextCompat.registerReceiver(this, mRegisterMessageReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mRegisterTaskReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Returns a new list with the entries of wanted that are not granted yet, in their original
     * order. Granted or empty input gives an empty list.
     */
    private ArrayList findUnAskedPermissions(ArrayList wanted) {
        ArrayList result = new ArrayList<>();

        for (Object perm : wanted) {
            if (!hasPermission((String) perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    private boolean hasPermission(String permission) {
        // isMarshmallowOrLater means API above 22, the same as 23 or later. Below that,
        // permissions are granted at install time, so true is returned.
        if (isMarshmallowOrLater()) {
            if (Build.VERSION.SDK_INT >= 23)
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private boolean isMarshmallowOrLater() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }



    public void handleDrawerLayout() {
        // mDrawerLayout is null until initUI gets past its login-model check, so the toggle does
        // nothing before then.
        if (mDrawerLayout == null)
            return;

        try {
            // Toggles the drawer on the right edge: open closes it, closed opens it.
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public LoginResponseModel getmLoginResponseModel() {
        return mLoginResponseModel;
    }

    public void setmLoginResponseModel(LoginResponseModel model) {
        this.mLoginResponseModel = model;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no login model is set, the first stored login is used. A missing preference list
        // throws inside the try and is only logged.
        if(mLoginResponseModel==null) {
            try {
                ArrayList<LoginResponseModel> loginList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(this).getObject("Login_Model_Pref", null);
                if (loginList.size()>0)
                {
                    mLoginResponseModel = loginList.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if(bundle.containsKey("isFromSettings")) {
                bundle.getBoolean("isFromSettings");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The try is needed because the receivers are null if initUI returned early, and
            // unregisterReceiver throws for a receiver that was never registered.
            unregisterReceiver(mRegisterMessageReceiver);
            unregisterReceiver(mRegisterTaskReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Fragment fragment = findFragmentById(R.id.activity_main_frame);
            // A form with unsaved edits (also one inside a FormLayoutDocumentFragment) asks for
            // confirmation before closing; any other fragment is popped from the main frame
            // instead of finishing the activity.
            if (fragment instanceof FormLayoutDocumentFragment) {
                // A document fragment holds the form in its own container, so the form is looked
                // up by the fragment_container_one id instead.
                fragment = findFragmentById(R.id.fragment_container_one);
            }
            if (fragment instanceof FormLayoutFragment) {
                if (((FormLayoutFragment) fragment).isFormEdited) {
                    ((FormLayoutFragment) fragment).showUnsavedChangesAlert();
                } else {
                    // An unedited form takes the default back behaviour.
                    super.onBackPressed();
                }
            } else {
                // Any other screen is popped from the main frame.
                popFragment(R.id.activity_main_frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(int statusCode, String error_response, int reqId) {
        super.onFailure(statusCode, error_response, reqId);
        if (reqId == 1006) {
            Log.e("MainACT Login error", error_response);
            try {
                JSONObject resp = new JSONObject(error_response);
                int status = resp.getInt("status");
                //status code 401 for login again credentials
                if (status == 401) {
                    isCredentialsChanged = true;
                    showSingleOptionAlert(this,
                            Database.getInstance(this).getLocalizedText(this, getString(R.string.MB_DataHelper_AlertMessage_LoginInformationOutdated), ""),
                            "QM+", 0, Database.getInstance(this).getLocalizedText(this, getString(R.string.MB_DataHelper_LoginAgain), ""), 1,
                            new AlertDialogUtils.OnSingleAlert() {
                                @Override
                                public void onSingleOptionButtonClick(int index) {
                                    // Opens LoginActivity flagged with "IsLoginFromMaim", and
                                    // finishAffinity closes this activity and those below it in
                                    // the task, so back cannot return to the stale session.
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("IsLoginFromMaim", true);
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                            }, false, true, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, String success_response, int reqId) {
        super.onSuccess(statusCode, success_response, reqId);

        // Request 1013 is the check-updates call sent by checkUpdates. Its result is dropped while
        // credentials are marked stale.
        if (reqId == 1013) {
            Log.e("Update Response", success_response);
            if(!isCredentialsChanged) {
                SynchAssetsResponse response = (SynchAssetsResponse) ParseJson.getInstance().parseContent(success_response, SynchAssetsResponse.class);
                ContentSynch content = response.getContent();
                boolean responseValue = false;
                // Any one of the six content flags being true counts as new server data.
                if (content.getStatusUsers() || content.getStatusCategories() || content.getStatusPriorities() || content.getStatusForms() || content.getStatusDepartments() || content.isStatusTasks()) {
                    responseValue = true;
                }
                // When opened from settings, new data starts SyncDataActivity with isFromSettings
                // true and no new data shows a snackbar. From any other screen, SyncDataActivity
                // is started even when every flag is false. In both cases a login model is
                // required.
                if (getSupportFragmentManager().findFragmentById(R.id.activity_main_frame) instanceof SettingsFragment) {
                    try {
                        if (responseValue) {
                            Bundle bundle = new Bundle();
                            if (mLoginResponseModel != null) {
                                bundle.putSerializable("Login Model", mLoginResponseModel);
                                bundle.putBoolean("isFromSettings", true);
                                bundle.putSerializable("SyncModel", response);
                                bundle.putBoolean("BundleSync",true);
                                Intent intent = new Intent(this, SyncDataActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.getInstance().showSnackBar(this, "Already up to date.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(this, SyncDataActivity.class);
                    Bundle bundle = new Bundle();
                    try {
                        if (mLoginResponseModel != null) {
                            bundle.putSerializable("Login Model", mLoginResponseModel);
                            bundle.putBoolean("BundleSync",true);
                            bundle.putSerializable("SyncModel", response);
                            bundle.putBoolean("isFromSettings", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (reqId == DOWNLOAD_FILE) {
            // The body is written as a string to the cache temp file and opened with a view intent
            // as application/pdf through a file URI.
            File file = getTempFile(this);
            FileUtils.getInstance().writeStringToFile(file, success_response);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        startActivity(intent);
        Log.e("File Response", file.getPath());
    } else if (reqId == 1006) {
        Log.e("MainACT Login respe", success_response);
        LoginResponseModel loginResponseModel =
                (LoginResponseModel) ParseJson.getInstance().parseContent(success_response, LoginResponseModel.class);
        if (loginResponseModel != null) {
            if (loginResponseModel.getHasError()) {
                // A login response that carries an error keeps later check-updates results
                // blocked.
                isCredentialsChanged = true;
            } else {
                Constants.loginResponseModel.getLoginModel().setAuthTokenKey(loginResponseModel.getLoginModel().getAuthTokenKey());
                try {
                    ArrayList<LoginResponseModel> loginList =
                            (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(this).getObject("Login_Model_Pref", null);
                    if (loginList != null && loginList.size() > 0) {
                        // Replacing index 0 keeps any other stored logins at their positions.
                        loginList.remove(0);
                        loginList.add(0, Constants.loginResponseModel);
                        SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginList);
                    }
                    isCredentialsChanged = false;
                    mLoginResponseModel = Constants.loginResponseModel;
                    if(mLoginResponseModel.getLoginModel().getmRegisterMessageModelList() != null) {
                        try {
                            if (mLoginResponseModel.getLoginModel().getmRegisterMessageModelList().size() > 0) {
                                Intent intent = new Intent(this, RegisterMessageService.class);
                                startService(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mLoginResponseModel.getLoginModel().getmRegisterTaskModelList() != null) {
                        try {
                            if (mLoginResponseModel.getLoginModel().getmRegisterTaskModelList().size() > 0) {
                                Intent intent = new Intent(this, RegisterTaskService.class);
                                startService(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
     }
    }
    /**
     * Always returns the same name in the external cache directory, tempFile.pdf or tempFile.doc,
     * so each download overwrites the last. mkdirs makes sure the cache directory exists before
     * anything is written.
     */
    private static File getTempFile(Context context) {
        File file = null;
        if (mIsPDF) {
             file = new File(context.getExternalCacheDir(), "tempFile.pdf");
        } else {
             file = new File(context.getExternalCacheDir(), "tempFile.doc");
        }
        file.getParentFile().mkdirs();
        return file;
    }
    private boolean isAutoSync(int statusCode, SyncDataResponse syncDataResponse) {

        // True only for status 200 with no error flag and at least one of the category,
        // department, form or priority flags set. The users and tasks flags are not checked, and a
        // null response gives false.
        if (syncDataResponse != null && statusCode == 200 && !syncDataResponse.getHasError()) {
            if (syncDataResponse.getContent().getStatusCategories()) {
                return syncDataResponse.getContent().getStatusCategories();
            }
            if (syncDataResponse.getContent().getStatusDepartments()) {
                return syncDataResponse.getContent().getStatusDepartments();
            }
            if (syncDataResponse.getContent().getStatusForms()) {
                return syncDataResponse.getContent().getStatusForms();
            }
            if (syncDataResponse.getContent().getStatusPriorities()) {
                return syncDataResponse.getContent().getStatusPriorities();
            }
        }
        return false;
    }

    public void checkUpdates(boolean isFromSettings) {

        try {
            // Reads the current static login model. When there is none, no request is sent.
            mLoginResponseModel = Constants.loginResponseModel;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mLoginResponseModel != null) {
                SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);

                // A timestamp that was never stored is sent as an empty string.
                String organizationTimeStamp= getStringForTimeStamp(Constants.ORGANIZATION_USER_TIME_STAMP);
                String formTimeStamp= getStringForTimeStamp(Constants.FORM_LIST_TIME_STAMP);
                String categoryTimeStamp= getStringForTimeStamp(Constants.CATEGORIES_TIME_STAMP);
                String prioritiesTimeStamp= getStringForTimeStamp(Constants.PRIORITIES_TIME_STAMP);
                String departmentTimeStamp= getStringForTimeStamp(Constants.DEPARTMENT_TIME_STAMP);
                String taskTimeStamp= getStringForTimeStamp(Constants.TASK_LIST_TIMESAMP);
                // The values are positional and must follow the key order in
                // URL.CHECKUPDATES_JSONKEYS. They are tenant, token, the six timestamps and
                // clientInfo, which is inherited from the base class. The reply comes back to
                // onSuccess or onFailure as request 1013.
                Bundle bundle = HTTPUtils.getInstance(this).getBundle(URL.CHECKUPDATES_URL, 1013, mIsFromSettings, "Check updates...", URL.CHECKUPDATES_JSONKEYS,
                        new String[]{mLoginResponseModel.getLoginModel().getTenantName(),
                        mLoginResponseModel.getLoginModel().getAuthTokenKey(),organizationTimeStamp,formTimeStamp,categoryTimeStamp, prioritiesTimeStamp,
                                departmentTimeStamp,taskTimeStamp, clientInfo
                        });
                HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getStringForTimeStamp(String  timeStampKey){
        // Returns the stored value, or "" when the key is absent.
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        return sharedPreferencesUtils.getString(timeStampKey,"");
    }
    public void downloadTempFile(String url, boolean isPDF) {
        // Must be stored before the request is sent, because the download callbacks call
        // getTempFile, which reads it to choose the file extension.
        mIsPDF = isPDF;
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(url,DOWNLOAD_FILE,
               false,null,null);
        HTTPUtils.getInstance(this).hitGetWithQueryParamenterService(
                        this,this,bundle,isPDF
                );

    }

    @Override
    public void onFileDownloadSuccess(Response response, int requestId) {

        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {

                try {
                    super.handleMessage(message);
                    File file = (File) message.getData().getSerializable("File");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(MainActivity.this, "com.melnofen.fileprovider", file);

                    } else {
                        uri = Uri.fromFile(file);
                    }

                    MimeTypeMap map = MimeTypeMap.getSingleton();
                    String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                    String type = map.getMimeTypeFromExtension(ext);

                    if (type == null)
                        type = "*/*";
                        intent.setDataAndType(uri, type);


                    // The read grant lets the viewer open the content URI. NO_HISTORY keeps the
                    // viewer out of the back stack once the user leaves it.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Shown when no installed app handles the intent; other failures go to the
                        // outer catch and are only logged.
                        Toast.makeText(MainActivity.this,
                                "There are no applications installed to open this file.",
                                Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        File file = getTempFile(this);
        response.cacheResponse();
        FileUtils.getInstance().writebyteArrayToFile(handler, file, response);

    }

    @Override
    public void onFileDownloadError(int statusCode, String error_response, int requestId) {

    }
}
