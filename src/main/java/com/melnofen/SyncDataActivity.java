/*
 * Downloads the app's reference data after login as a chain of server requests, shown on a seek
 * bar that the user cannot drag and a percentage label. Each step is started from onSuccess once
 * the previous one finishes. The order is check updates, departments, user roles, tasks,
 * organization users, forms, priorities, categories, then MainActivity. Where a per-kind flag from
 * the check-updates reply (or a SyncModel passed from settings) is checked and false, onSuccess is
 * called with Constants.NOT_FROM_SERVICE under the next code instead of making a request. Most
 * parsed replies are written to the Database on a worker thread. A main-looper Handler then
 * updates the views, the cached login models in shared preferences, and starts the next request.
 */
package com.melnofen;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.melnofen.base.BaseActionBarActivity;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.httputils.ParseJson;
import com.melnofen.models.CategoryGroupModels.CategoryResponseModel;
import com.melnofen.models.DepartmentModel;
import com.melnofen.models.DepartmentsResponseModel;
import com.melnofen.models.FormsResponseModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.SynchAssetsResponse;
import com.melnofen.models.organizationusersmodel.OrganizationUsersResponseModel;
import com.melnofen.models.prioritymodels.PriorityResponseModel;
import com.melnofen.models.tasklistmodels.TasksListResponseModel;
import com.melnofen.models.userrolemodels.UserDepartmentRoleModelList;
import com.melnofen.models.userrolemodels.UserRoleResponseModel;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Overrides the base activity's initUI, initVariable, onSuccess and onFailure hooks, and uses the
 * inherited clientInfo value as the last item of most request payloads.
 */
public class SyncDataActivity extends BaseActionBarActivity {

    private String TAG = "#mainSyncDataAct";
    private SeekBar mDownLoadProgress;
    private LinearLayout mDownloadSuccessLinearLayout, mDataSynclinear;
    private ImageView mDownLoadSuccessImage, mLoaderAnimImageView, mLoadingImageView;
    private CustomTextView mDepartments, mTasks, mSyncDataDesc, mCategories, mForms, mUsers, mPercentageTextView, mDownloadingContentDesc;
    private LoginResponseModel mLoginResponseModel;
    /**
     * mIsSync comes from the BundleSync extra. When true, rows and icons change only for kinds
     * flagged in mSyncDataResponse; when false, every step updates the UI. isFromSettings is
     * forwarded to MainActivity and makes initUI reuse the SyncModel extra instead of calling
     * check updates.
     */
    private boolean mIsSync, isFromSettings = false;
    private String lastSyncDate = "";
    /**
     * Assigned only in initUI from the SyncModel extra and read only for UI decisions in sync
     * mode. When it is null, those flagged view changes are skipped but the requests still run.
     */
    private SynchAssetsResponse mSyncDataResponse = null;
    /**
     * Per-kind change flags that steer the chain. It is set from the SyncModel extra or parsed
     * from a genuine 1013 reply, and every later case dereferences it without a null check, so the
     * 1013 case has to run first.
     */
    private SynchAssetsResponse synchAssetsResponse = null;
    /**
     * Size of the department list already stored in the first cached login model, recomputed in
     * the departments handler to decide whether the reply replaces it or is rebuilt from the
     * database.
     */
    private int deptSize = 0;
    private long currentSyncDate;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_sync_data);
        CustomTextView appVersion = findViewById(R.id.customTextView2);
        String yearName = new SimpleDateFormat("yyyy", Locale.GERMAN).format(new Date());
        String version = appVersion.getText().toString();
        version = "© " + yearName + " " + version;
        appVersion.setText(version);

        mSyncDataDesc = findViewById(R.id.activity_syncdata_desc);
        mForms = findViewById(R.id.activity_syncdata_forms);
        mUsers = findViewById(R.id.activity_syncdata_users);
        mTasks = findViewById(R.id.activity_syncdata_tasks);
        mDepartments = findViewById(R.id.activity_syncdata_departments);
        mCategories = findViewById(R.id.activity_syncdata_categories);
        mLoaderAnimImageView = findViewById(R.id.activity_sync_data_loading_anim);
        mLoadingImageView = findViewById(R.id.activity_sync_data_loading_image);
        mPercentageTextView = findViewById(R.id.activity_syncdata_percentage);
        mDownLoadProgress = findViewById(R.id.downloadseekbar);
        mDownloadSuccessLinearLayout = findViewById(R.id.download_successful_linear);
        mDownLoadSuccessImage = findViewById(R.id.download_successful_image);
        mDataSynclinear = findViewById(R.id.activity_sync_data_linear);
        mDownloadingContentDesc = findViewById(R.id.activity_sync_downloading_desc);

        // The bar and its label start at zero; both are advanced only by the onSuccess cases.
        mDownLoadProgress.setProgress(0);
        mPercentageTextView.setText("0%");

        // A maximum of 10000 makes each progress target a hundredth of a percent. Every target
        // passed to startAnimation is 100 times the label set next to it, e.g. 3700 goes with
        // "37%" and 8900 with "89%".
        mDownLoadProgress.setMax(10000);
        // Returning true consumes every touch, so the bar moves only through startAnimation and
        // never by dragging.
        mDownLoadProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The success panel stays hidden until the category step has stored its data.
        mDownloadSuccessLinearLayout.setVisibility(View.GONE);

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // mIsSync keeps its false default unless the BundleSync key is present.
                if (extras.containsKey("BundleSync")) {
                    mIsSync = extras.getBoolean("BundleSync");
                    lastSyncDate = SharedPreferencesUtils.getInstance(this).getString("lastSyncDate", "");
                }
                // Every request builder below reads this model. When it is absent, the block below
                // starts nothing and the screen only shows its animation.
                mLoginResponseModel = (LoginResponseModel) extras.getSerializable("Login Model");
                if (extras.containsKey("isFromSettings")) {
                    isFromSettings = extras.getBoolean("isFromSettings");
                    // A SyncModel extra fills both flag fields with the same object, so on the
                    // settings path it decides both the requests and which rows are shown.
                    if(extras.containsKey("SyncModel"))
                    {
                        synchAssetsResponse = (SynchAssetsResponse) extras.getSerializable("SyncModel");
                        mSyncDataResponse = synchAssetsResponse;
                    }

                }

                if (mLoginResponseModel != null) {
                    mLoaderAnimImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.anim_sync_loader));
                    // In sync mode the departments icon and label appear only when departments are
                    // flagged; in a full download they are shown at once.
                    if (mIsSync) {
                        if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusDepartments()) {
                            mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_departments));
                            mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncDepartments), ""));
                        }

                    } else {
                        mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_departments));
                        mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncDepartments), ""));
                    }
                    // From settings no check-updates request is sent. A synthetic 1013 reply lets
                    // the SyncModel extra supply the flags, so this path relies on that extra
                    // being present, because the 1013 case reads synchAssetsResponse directly.
                    if (isFromSettings) {
                       onSuccess(0,Constants.NOT_FROM_SERVICE, 1013);
                    } else {
                        // Check updates uses Constants.loginResponseModel, while every later
                        // request uses the mLoginResponseModel field read from the intent.
                        hitSynchApi(Constants.loginResponseModel);
                    }
                }
            }
        }

        // The cast expects an AnimationDrawable. When a login model was passed this is the
        // anim_sync_loader set above; otherwise it is whatever the layout assigned.
        AnimationDrawable animation = (AnimationDrawable) mLoaderAnimImageView.getDrawable();
        animation.start();
    }

    /**
     * Shorthand that always animates the single download seek bar.
     */
    private void startAnimation(int fromValue, int toValue) {
        startAnimation(mDownLoadProgress, fromValue, toValue);
    }

    @Override
    protected void initVariable() {
    }

    //Progress loader animation
    public void startAnimation(Object target, int fromValue, int toValue) {
        // ObjectAnimator sets the target's "progress" property through setProgress(int), which
        // SeekBar provides. The 100 ms decelerating run eases each jump from the bar's current
        // value to the new target.
        ObjectAnimator animator = ObjectAnimator.ofInt(target, "progress", fromValue, toValue);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onSuccess(int statusCode, String response, int requestCode) {
        Log.i(TAG, "onSuccess() is invoked...with requestCode : " + requestCode);
        final String responseStr = response;
        // Synthetic calls bypass the base handler, so only genuine server responses reach
        // super.onSuccess.
        if (!responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE)) {
            super.onSuccess(statusCode, responseStr, requestCode);
        }
        // Declared final so the worker Runnable and Handler of the departments case can capture
        // it.
        final DepartmentsResponseModel departmentsResponseModel;

        switch (requestCode) {
            // check updates
            case 1013:
                // A synthetic 1013 keeps the flags taken from the SyncModel extra; a genuine one
                // replaces them with the parsed reply.
                if(!responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE))
                {
                    synchAssetsResponse = (SynchAssetsResponse) ParseJson.getInstance().parseContent(responseStr, SynchAssetsResponse.class);
                }
                // Skipped steps forward through nested onSuccess calls on the same thread, so the
                // 10% update below runs only after those calls return.
                if(synchAssetsResponse.getContent().getStatusDepartments())
                {
                    departmentsHit();
                }
                else {
                    onSuccess(0,Constants.NOT_FROM_SERVICE,1002);
                }

                startAnimation(mDownLoadProgress.getProgress(), 1000);
                mPercentageTextView.setText("10%");

                break;
            // departments
            case 1002: {

                // Skip path: the bar moves to the user-role stage (37%), then user roles are
                // requested if flagged, otherwise the user-role skip path runs.
                if(responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE))
                {
                    startAnimation(mDownLoadProgress.getProgress(), 3700);
                    mPercentageTextView.setText("37%");
                    if(synchAssetsResponse.getContent().getStatusUsers())
                    {
                        hitForUserRoles();
                    }
                    else {
                        onSuccess(0,Constants.NOT_FROM_SERVICE,1005);                }
                    return;
                }

                // When the parsed model is null, this case does nothing more, so no further
                // request is started.
                departmentsResponseModel = (DepartmentsResponseModel) ParseJson.getInstance().parseContent(responseStr, DepartmentsResponseModel.class);

                if (departmentsResponseModel != null) {
                    // In sync mode the departments row and the users icon each follow their own
                    // flag in mSyncDataResponse; otherwise both change.
                    if (mIsSync) {
                        if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusDepartments()) {
                            mDepartments.setVisibility(View.VISIBLE);
                        }
                        if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusUsers()) {
                            mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_username));
                            mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncUsers), ""));
                        }
                    } else {
                        mDepartments.setVisibility(View.VISIBLE);
                        mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_username));
                        mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncUsers), ""));
                    }

                    // Built on the main looper, so the preference update, view changes and next
                    // request run on the UI thread once the worker's insert has finished.
                    final Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                try {
                                    // The first cached login model is read, removed, changed and
                                    // put back at index 0, and the whole list is then written back
                                    // under Login_Model_Pref.
                                    if (SharedPreferencesUtils.getInstance(SyncDataActivity.this).contains("Login_Model_Pref")) {
                                        List<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(SyncDataActivity.this).getObject("Login_Model_Pref", null);
                                        LoginResponseModel loginResponseModel = null;
                                        if (loginResponseModelList != null) {
                                            // The loop only takes the first element, so
                                            // loginResponseModel stays null for an empty or absent
                                            // list.
                                            for (LoginResponseModel loginObject : loginResponseModelList) {
                                                loginResponseModel = loginObject;
                                                break;
                                            }
                                        }
                                        // With an empty or absent list these calls throw. The
                                        // catch below only prints the exception, and user roles
                                        // are still requested afterwards.
                                        loginResponseModelList.remove(0);
                                        DepartmentsResponseModel departmentsModel =loginResponseModel.getLoginModel().getmDepartmentsResponseModel();

                                        deptSize = 0;
                                        if (departmentsModel != null) {
                                                deptSize = departmentsModel.getDepartmentList().getDepartmentModelList().size();
                                            }

                                        // When no departments are stored, or the stored list is
                                        // empty, the reply is cached as it arrived.
                                        if(departmentsModel==null)
                                        {
                                            loginResponseModel.getLoginModel().setmDepartmentsResponseModel(departmentsResponseModel);
                                        }
                                        else if(deptSize==0)
                                        {
                                            loginResponseModel.getLoginModel().setmDepartmentsResponseModel(departmentsResponseModel);
                                        }
                                        else {
                                            // Otherwise the reply's list is replaced by what the
                                            // database returns, after the worker thread has
                                            // already inserted this reply. The cached model then
                                            // holds the database's list rather than only this
                                            // reply's entries.
                                            List<DepartmentModel> departmentModelList = Database.getInstance(SyncDataActivity.this).fetchDepartmentListWithoutId(true, Constants.loginResponseModel);
                                            departmentsResponseModel.getDepartmentList().setDepartmentModelList(departmentModelList);
                                            loginResponseModel.getLoginModel().setmDepartmentsResponseModel(departmentsResponseModel);
                                        }
                                        // The sync date always comes from the reply, even when its
                                        // list was taken from the database.
                                        loginResponseModel.getLoginModel().setLastSyncDate(departmentsResponseModel.getLastSyncDate().toString());
                                        loginResponseModelList.add(0,loginResponseModel);
                                        SharedPreferencesUtils.getInstance(SyncDataActivity.this).putObject("Login_Model_Pref", loginResponseModelList);
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after the catch, so user roles are requested whether or not
                                // the preference update succeeded. This genuine-reply path does
                                // not check getStatusUsers.
                                hitForUserRoles();
                                startAnimation(mDownLoadProgress.getProgress(), 2500);
                                // The department timestamp is saved only here, after the insert.
                                // It is sent by the next departmentsHit and hitSynchApi calls.
                                SharedPreferencesUtils.getInstance(SyncDataActivity.this).putString(Constants.DEPARTMENT_TIME_STAMP, String.valueOf(departmentsResponseModel.getLastSyncDate()));
                                mPercentageTextView.setText("25%");
                            }
                        }
                    };

                    // Worker thread: the database insert runs off the UI thread, then message 1
                    // hands control to the handler above.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Database.getInstance(SyncDataActivity.this).insertDepartmentDetails(SyncDataActivity.this, departmentsResponseModel, Constants.loginResponseModel);
                            handler.sendEmptyMessage(1);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
            }
            break;
            // forms
            case 1003:
                final FormsResponseModel formsResponseModel;

                // Skip path: 89%, then priorities if flagged, otherwise the priorities skip path.
                if(responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE))
                {
                    startAnimation(mDownLoadProgress.getProgress(), 8900);
                    mPercentageTextView.setText("89%");
                    if(synchAssetsResponse.getContent().getStatusPriorities())
                    {
                        prioritiesHit();
                    }
                    else {
                        onSuccess(0,Constants.NOT_FROM_SERVICE,1009);
                    }
                    return;
                }
                formsResponseModel = (FormsResponseModel) ParseJson.getInstance().parseContent(responseStr, FormsResponseModel.class);
                if (formsResponseModel != null) {
                    // After the forms insert, priorities are requested without checking their
                    // flag, then the forms row and categories icon update.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            prioritiesHit();
                            if (mIsSync) {
                                // In sync mode the forms row and the categories icon with 89% each
                                // depend on their own flag; in a full download all of them change.
                                if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusForms()) {
                                    mForms.setVisibility(View.VISIBLE);
                                }
                                if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusCategories()) {
                                    mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_categories));
                                    startAnimation(mDownLoadProgress.getProgress(), 8900);
                                    mPercentageTextView.setText("89%");
                                    mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncCategories), ""));
                                }
                            } else {
                                mForms.setVisibility(View.VISIBLE);
                                mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_categories));
                                startAnimation(mDownLoadProgress.getProgress(), 8900);
                                mPercentageTextView.setText("89%");
                                mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncCategories), ""));
                            }
                        }
                    };

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The forms timestamp is saved only when at least one form came back,
                            // so an empty reply keeps the previous timestamp for the next request.
                            if (formsResponseModel.getContent().getContentList().size() > 0) {
                                SharedPreferencesUtils.getInstance(SyncDataActivity.this).putString(Constants.FORM_LIST_TIME_STAMP, String.valueOf(formsResponseModel.getLastSyncDate()));
                            }
                            Database.getInstance(SyncDataActivity.this).insertFormData(formsResponseModel, Constants.loginResponseModel);
                            handler.sendEmptyMessage(1);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
                break;
            // organization users, parsed and stored off the main thread
            case 1010: {
                // This case has no skip path. Every continuing exit of the tasks step calls
                // organizationHits, so only genuine replies arrive here.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The forms icon, 75% and forms label appear in sync mode only when forms
                        // are flagged.
                        if (mIsSync) {
                            if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusForms()) {
                                mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_forms));
                                startAnimation(mDownLoadProgress.getProgress(), 7500);
                                mPercentageTextView.setText("75%");
                                mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncForms), ""));
                            }
                        } else {
                            mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_forms));
                            startAnimation(mDownLoadProgress.getProgress(), 7500);
                            mPercentageTextView.setText("75%");
                            mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncForms), ""));
                        }
                        // Forms are requested when flagged; otherwise the forms skip path moves on
                        // towards priorities.
                        if(synchAssetsResponse.getContent().getStatusForms())
                        {
                            formsListHit();
                        }
                        else {
                            onSuccess(0,Constants.NOT_FROM_SERVICE,1003);
                        }
                    }
                };
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens on the worker thread here, unlike the other cases, which
                        // parse on the main thread before starting a worker.
                        OrganizationUsersResponseModel organizationUsersResponseModel = (OrganizationUsersResponseModel) ParseJson.getInstance().parseContent(responseStr, OrganizationUsersResponseModel.class);
                        // When parsing yields null no message is sent, so the handler never runs
                        // and the chain stops at this step.
                        if (organizationUsersResponseModel != null) {
                            // The organization-user timestamp is stored only when at least one
                            // user came back.
                            if (organizationUsersResponseModel.getOrganizarionUsersModels().getOganizationUserModelList().size() > 0) {
                                SharedPreferencesUtils.getInstance(SyncDataActivity.this).putString(Constants.ORGANIZATION_USER_TIME_STAMP, String.valueOf(organizationUsersResponseModel.getLastSyncDate()));
                            }
                            Database.getInstance(SyncDataActivity.this).insertOrganizationUserData(organizationUsersResponseModel, Constants.loginResponseModel);
                            handler.sendEmptyMessage(1);
                        }
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
            }
            break;
            // priorities
            case 1009:
                PriorityResponseModel priorityResponseModel;
                // Skip path: no progress change; categories are requested if flagged, otherwise
                // the category skip path ends the sync.
                if(responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE))
                {
                    if(synchAssetsResponse.getContent().getStatusCategories())
                    {
                        categoryGroupsHit();
                    }
                    else {
                        onSuccess(0,Constants.NOT_FROM_SERVICE,1004);
                    }
                    return;
                }
                // Priorities are parsed and saved on the main thread with no worker and no
                // database insert.
                priorityResponseModel = (PriorityResponseModel) ParseJson.getInstance().parseContent(responseStr, PriorityResponseModel.class);
                if (priorityResponseModel != null) {
                    if (priorityResponseModel.getContent().getContentList().size() > 0) {
                        // Writes the shared "lastSyncDate" key that the tasks step also writes.
                        // This step runs later, so a non-empty priorities reply leaves its own
                        // date there.
                        SharedPreferencesUtils.getInstance(this).putString("lastSyncDate", String.valueOf(priorityResponseModel.getLastSyncDate()));
                    }
                    try {
                        if (SharedPreferencesUtils.getInstance(this).contains("Login_Model_Pref")) {
                            List<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(this).getObject("Login_Model_Pref", null);

                            LoginResponseModel loginResponseModel = null;
                            if (loginResponseModelList != null) {
                                for (LoginResponseModel loginObject : loginResponseModelList) {
                                    loginResponseModel = loginObject;
                                    break;
                                }
                            }

                            // Same read, remove and reinsert of the first cached login model as in
                            // the departments handler, with the priorities reply attached.
                            loginResponseModelList.remove(0);
                            loginResponseModel.getLoginModel().setmPriorityResponseModel(priorityResponseModel);
                            loginResponseModelList.add(0, loginResponseModel);

                            SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginResponseModelList);
                            // Unlike the other timestamps, this one is written only when the
                            // cached login list exists and the update above did not throw.
                            SharedPreferencesUtils.getInstance(this).putString(Constants.PRIORITIES_TIME_STAMP, String.valueOf(priorityResponseModel.getLastSyncDate()));
                            // The updated first entry also becomes the process-wide login model
                            // that later inserts pass to the Database.
                            Constants.loginResponseModel = loginResponseModel;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Categories are requested whether or not the parse or the preference update
                // succeeded, and without checking their flag.
                categoryGroupsHit();
                break;
            // category groups, the last step of the sync
            case 1004:
                DevLog.echo(TAG, "response ++++++++++++++++++ is : "+responseStr);
                // Reloads Constants.loginResponseModel from the first cached login model. The
                // category insert below then uses the model as saved by the earlier steps.
                updateLoginResponseModelLyingInConstants();
                // Skip path ends the sync at once: the bar goes to 100%, MainActivity opens with
                // the isFromSettings flag, and this screen finishes without the success animation.
                if(responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE))
                {
                    startAnimation(mDownLoadProgress.getProgress(), 10000);
                    mPercentageTextView.setText("100%");
                    Intent mainIntent = new Intent(SyncDataActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromSettings", isFromSettings);
                    mainIntent.putExtras(bundle);
                    startActivity(mainIntent);
                    finish();
                    return;
                }
                // 95% marks the category download; the handler moves to 100% once the insert
                // finishes.
                startAnimation(mDownLoadProgress.getProgress(), 9500);
                mPercentageTextView.setText("95%");
                final CategoryResponseModel categoryResponseModel;
                categoryResponseModel = (CategoryResponseModel) ParseJson.getInstance().parseContent(responseStr, CategoryResponseModel.class);
                if (categoryResponseModel != null) {
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (mIsSync) {
                                // In sync mode the categories row appears only when categories are
                                // flagged; the success panel below is shown either way.
                                if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusCategories()) {
                                    mCategories.setVisibility(View.VISIBLE);
                                }

                            } else {
                                mCategories.setVisibility(View.VISIBLE);
                            }
                            // Replaces the download panel and its label with the localized success
                            // text and the success panel.
                            mSyncDataDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncSuccessful), ""));
                            mDataSynclinear.setVisibility(View.GONE);
                            mDownloadingContentDesc.setVisibility(View.GONE);
                            mDownloadSuccessLinearLayout.setVisibility(View.VISIBLE);
                            startAnimation(mDownLoadProgress.getProgress(), 10000);
                            mPercentageTextView.setText("100%");
                            // setOneShot(true) plays the success frames once instead of looping.
                            AnimationDrawable success_animation = (AnimationDrawable) mDownLoadSuccessImage.getDrawable();
                            success_animation.setOneShot(true);
                            success_animation.start();

                            // After a 2000 ms delay on the main looper, opens MainActivity with
                            // the isFromSettings flag and finishes this screen.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent mainIntent = new Intent(SyncDataActivity.this, MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isFromSettings", isFromSettings);
                                    mainIntent.putExtras(bundle);
                                    startActivity(mainIntent);
                                    finish();
                                }
                            }, 2000);
                        }
                    };
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The categories timestamp is saved only for a non-empty category
                            // list.
                            if (categoryResponseModel.getCategoryList().getCategoryModelList().size() > 0) {
                                SharedPreferencesUtils.getInstance(SyncDataActivity.this).putString(Constants.CATEGORIES_TIME_STAMP, String.valueOf(categoryResponseModel.getLastSyncDate()));
                            }
                            // The insert runs before the handler message, so the success screen
                            // appears only after categories are stored.
                            Database.getInstance(SyncDataActivity.this).insertCategoryResponseData(categoryResponseModel, Constants.loginResponseModel);
                            handler.sendEmptyMessage(1);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
                break;
            // user department roles
            case 1005:
                UserRoleResponseModel userRoleResponseModel;
                // Skip path: stays at 37%, then tasks are requested if flagged, otherwise the
                // tasks skip path moves on to organization users.
                if(responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE))
                {
                    startAnimation(mDownLoadProgress.getProgress(), 3700);
                    mPercentageTextView.setText("37%");
                    if(synchAssetsResponse.getContent().isStatusTasks())
                    {
                        taskListHit();
                    }
                    else {
                        onSuccess(0,Constants.NOT_FROM_SERVICE,1014);
                    }
                    return;
                }
                userRoleResponseModel = (UserRoleResponseModel) ParseJson.getInstance().parseContent(responseStr, UserRoleResponseModel.class);
                if (userRoleResponseModel != null) {
                    // In sync mode the users row and its bar jump depend on the users flag, but
                    // the tasks icon, the 37% label and the tasks text change either way.
                    if (mIsSync) {
                        if (mSyncDataResponse != null && mSyncDataResponse.getContent().getStatusUsers()) {
                            mUsers.setVisibility(View.VISIBLE);
                            startAnimation(mDownLoadProgress.getProgress(), 3700);
                        }
                        mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_icon_task));
                        mPercentageTextView.setText("37%");
                        mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncTasks), ""));
                    } else {
                        mUsers.setVisibility(View.VISIBLE);
                        mLoadingImageView.setImageDrawable(SyncDataActivity.this.getResources().getDrawable(R.drawable.ic_loader_icon_task));
                        startAnimation(mDownLoadProgress.getProgress(), 3700);
                        mPercentageTextView.setText("37%");
                        mDownloadingContentDesc.setText(Database.getInstance(SyncDataActivity.this).getLocalizedText(SyncDataActivity.this, getString(R.string.MB_OnlineSync_LabelCloudSyncTasks), ""));
                    }
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Merges the reply into the first cached login model. With no stored
                            // roles, or an empty stored list, the reply is taken as it is;
                            // otherwise each incoming role replaces a stored role with the same
                            // non-null user type id, and any role without a match is appended.
                            try {
                                //from login response model
                                if (SharedPreferencesUtils.getInstance(SyncDataActivity.this).contains("Login_Model_Pref")) {
                                    List<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(SyncDataActivity.this).getObject("Login_Model_Pref", null);
                                    LoginResponseModel loginResponseModel = null;
                                    if (loginResponseModelList != null) {
                                        for (LoginResponseModel loginObject : loginResponseModelList) {
                                            loginResponseModel = loginObject;
                                            break;
                                        }
                                    }
                                    UserRoleResponseModel userRoleModel =  loginResponseModel.getLoginModel().getmUserRoleResponseModel();
                                    int userRoleCount = 0;
                                    if(userRoleModel!=null)
                                    {
                                        userRoleCount = userRoleModel.getUserDepartmentRoleModel().getUserDepartmentRoleModelList().size();
                                    }

                                    if(userRoleModel==null)
                                    {
                                        loginResponseModel.getLoginModel().setmUserRoleResponseModel(userRoleResponseModel);
                                    }
                                    else if(userRoleCount==0)
                                    {
                                        loginResponseModel.getLoginModel().setmUserRoleResponseModel(userRoleResponseModel);
                                    }
                                    else {
                                        try {
                                            List<UserDepartmentRoleModelList> userDepartmentRoleModelLists = userRoleResponseModel.getUserDepartmentRoleModel().getUserDepartmentRoleModelList();
                                            List<UserDepartmentRoleModelList> alreadyExisted = loginResponseModel.getLoginModel().getmUserRoleResponseModel().getUserDepartmentRoleModel().getUserDepartmentRoleModelList();
                                            // Example: stored ids [1, 2] and incoming [2, 3] give
                                            // [1, new 2, 3]. Id 2 is swapped in at its own index
                                            // and id 3 is added at the end. A role whose id is
                                            // null never matches and is always appended.
                                            for (int i = 0; i < userDepartmentRoleModelLists.size(); i++) {

                                                UserDepartmentRoleModelList object = userDepartmentRoleModelLists.get(i);
                                                boolean isPresent = false;

                                                for (int j = 0; j < alreadyExisted.size(); j++) {
                                                    UserDepartmentRoleModelList storedObject = alreadyExisted.get(j);
                                                    if (object.getUserTypeId() != null && storedObject.getUserTypeId() != null) {
                                                        if (object.getUserTypeId().equals(storedObject.getUserTypeId())) {
                                                            isPresent = true;
                                                            // remove(j) followed by add(j, object) keeps the
                                                            // list size, so the inner loop's index and bound
                                                            // stay valid while it scans on.
                                                            alreadyExisted.remove(j);
                                                            alreadyExisted.add(j, object);
                                                        }
                                                    }
                                                }
                                                if (!isPresent)
                                                    alreadyExisted.add(object);

                                            }
                                            loginResponseModel.getLoginModel().getmUserRoleResponseModel().getUserDepartmentRoleModel().setUserDepartmentRoleModelList(alreadyExisted);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                }
                                // Whichever branch ran above, the first entry's role model is then
                                // set to this reply before the list is written back.
                                loginResponseModelList.remove(0);
                                loginResponseModel.getLoginModel().setmUserRoleResponseModel(userRoleResponseModel);
                                loginResponseModelList.add(0, loginResponseModel);
                                // Clears the stored organization-user timestamp, so the
                                // organization users request later in this chain sends an empty
                                // value for it.
                                SharedPreferencesUtils.getInstance(SyncDataActivity.this).putString(Constants.ORGANIZATION_USER_TIME_STAMP,"");
                                SharedPreferencesUtils.getInstance(SyncDataActivity.this).putObject("Login_Model_Pref", loginResponseModelList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Tasks are requested after the catch, whatever the tasks flag and whether
                        // the merge succeeded.
                        taskListHit();
                    }
                };

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Worker thread: stores the roles in the database, then message 1 hands
                        // control to the handler, which merges and moves on.
                        Database.getInstance(SyncDataActivity.this).insertUserDepartmentRoleData(userRoleResponseModel, Constants.loginResponseModel);
                        handler.sendEmptyMessage(1);
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
            }
            break;


            // task list
            case 1014:
                TasksListResponseModel tasksListResponseModel;
                // Skip path: 55%, then organization users, which have no flag check of their own
                // here.
                if(responseStr.equalsIgnoreCase(Constants.NOT_FROM_SERVICE))
                {
                    startAnimation(mDownLoadProgress.getProgress(), 5500);
                    mPercentageTextView.setText("55%");
                    organizationHits();
                    return;
                }
                tasksListResponseModel = (TasksListResponseModel) ParseJson.getInstance().parseContent(responseStr, TasksListResponseModel.class);
                if (tasksListResponseModel != null) {
                    // Both branches do the same thing. Unlike the other steps, the sync date is
                    // stored as "lastSyncDate" and as the task list timestamp even when the
                    // reply's list is empty.
                    if (mIsSync) {
                        mTasks.setVisibility(View.VISIBLE);
                        SharedPreferencesUtils.getInstance(this).putString("lastSyncDate", String.valueOf(tasksListResponseModel.getLastSyncDate()));
                        SharedPreferencesUtils.getInstance(SyncDataActivity.this).putString(Constants.TASK_LIST_TIMESAMP, String.valueOf(tasksListResponseModel.getLastSyncDate()));
                        startAnimation(mDownLoadProgress.getProgress(), 5500);
                        mPercentageTextView.setText("55%");
                    } else {
                        mTasks.setVisibility(View.VISIBLE);
                        SharedPreferencesUtils.getInstance(this).putString("lastSyncDate", String.valueOf(tasksListResponseModel.getLastSyncDate()));
                        SharedPreferencesUtils.getInstance(SyncDataActivity.this).putString(Constants.TASK_LIST_TIMESAMP, String.valueOf(tasksListResponseModel.getLastSyncDate()));
                        startAnimation(mDownLoadProgress.getProgress(), 5500);
                        mPercentageTextView.setText("55%");
                    }
                    // After the task insert, organization users are requested from the main
                    // thread.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            organizationHits();
                        }
                    };
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Database.getInstance(SyncDataActivity.this).insertTaskListData(tasksListResponseModel, Constants.loginResponseModel);
                            handler.sendEmptyMessage(1);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies the first cached login model into Constants.loginResponseModel. A missing or empty
     * list leaves the current value in place, and any read error is printed and ignored.
     */
    void updateLoginResponseModelLyingInConstants()
    {
       try {
           List<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(SyncDataActivity.this).getObject("Login_Model_Pref", null);
           LoginResponseModel loginResponseModel = null;
           if (loginResponseModelList != null) {
               for (LoginResponseModel loginObject : loginResponseModelList) {
                   loginResponseModel = loginObject;
                   break;
               }
           }
           if(loginResponseModel!=null)
               Constants.loginResponseModel = loginResponseModel;
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }

    }
    @Override
    public void onFailure(int statusCode, String failureMessage, int requestCode) {
        super.onFailure(statusCode, failureMessage, requestCode);
    }


    /**
     * call user Roles API
     */

    void hitForUserRoles() {
        // Request code 1005 routes the reply to the user roles case of onSuccess. The values go
        // with URL.USER_DEPT_ROLE_JSONKEYS in this order, with the language id given twice and
        // clientInfo last.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.USER_DEPT_ROLE_URL, 1005, false, "Fetching User Department Roles...", URL.USER_DEPT_ROLE_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getTenantName(), mLoginResponseModel.getLoginModel().getAuthTokenKey(),
                        mLoginResponseModel.getLoginModel().getUserId().toString(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(),
                        clientInfo
                }
        );
        HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
    }

    /**
     * call Task List API
     */
    void taskListHit() {
        // Request code 1014, answered by the tasks case. It sends the task list timestamp that the
        // tasks case writes on every genuine reply.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.TASKSLIST_URL, 1014, false, "Fetching TaskList...", URL.TASKSLIST_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getTenantName(),mLoginResponseModel.getLoginModel().getAuthTokenKey(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(), mLoginResponseModel.getLoginModel().getLanguageId().toString(), getStringForTimeStamp(Constants.TASK_LIST_TIMESAMP),clientInfo});
        HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
    }


    /**
     * call organization users API
     */

    void organizationHits() {
        // Request code 1010. Only the tenant, the token and the organization-user timestamp are
        // sent, with no language id and no clientInfo.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.ORGANIZATION_USERS_URL, 1010, false, "Fetching Organization users...", URL.ORGANIZATION_USERS_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getTenantName(), mLoginResponseModel.getLoginModel().getAuthTokenKey(), getStringForTimeStamp(Constants.ORGANIZATION_USER_TIME_STAMP)
                }
        );
        HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
    }

    /**
     * call formList
     */
    void formsListHit() {
        // Request code 1003. The values start with the auth token and then the tenant, the reverse
        // of the user role, task, priority and category requests.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.FORMLIST_URL, 1003, false, "Fetching Forms list...", URL.FORMLIST_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getAuthTokenKey(), mLoginResponseModel.getLoginModel().getTenantName(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(),getStringForTimeStamp(Constants.FORM_LIST_TIME_STAMP),clientInfo
                }
        );
        HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
    }

    /**
     * Priorities request
     */
    void prioritiesHit() {
        // Request code 1009. It sends the priorities timestamp, which the priorities case writes
        // only when the cached login list exists.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.PRIORITIES_URL, 1009, false, "Fetching Priorities Groups...", URL.PRIORITIES_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getTenantName(), mLoginResponseModel.getLoginModel().getAuthTokenKey(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(), getStringForTimeStamp(Constants.PRIORITIES_TIME_STAMP),clientInfo}
        );
        HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
    }

    /**
     * call category groups
     */
    void categoryGroupsHit() {

        // Request code 1004, the last request of the chain; its reply ends the sync through the
        // category case.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.CATEGORYGROUPS_URL, 1004, false, "Fetching Category Groups...", URL.CATEGORYGROUP_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getTenantName(), mLoginResponseModel.getLoginModel().getAuthTokenKey(),
                        mLoginResponseModel.getLoginModel().getLanguageId().toString(), mLoginResponseModel.getLoginModel().getLanguageId().toString(), getStringForTimeStamp(Constants.CATEGORIES_TIME_STAMP),clientInfo}

        );
        // Logs the whole request bundle at error level before it is sent.
        Log.e(TAG, bundle.toString());
        HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
    }

    /**
     * Call Departments Request
     */
    void departmentsHit() {
        // Request code 1002. The token comes first, then the tenant, then the department timestamp
        // saved by the departments handler.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.DEPARTMENTS_URL, 1002, false, "Fetching Departments...", URL.DEPARTMENTS_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getAuthTokenKey(), mLoginResponseModel.getLoginModel().getTenantName(),getStringForTimeStamp(Constants.DEPARTMENT_TIME_STAMP),clientInfo}
        );

        HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
    }

    /**
     * The parameter hides the field of the same name. With a null model nothing is sent and the
     * chain never starts.
     */
    void hitSynchApi(LoginResponseModel mLoginResponseModel) {
        if (mLoginResponseModel == null)
            return;
        // Request 1013 carries all six stored per-kind timestamps; its reply supplies the flags
        // that steer the rest of the chain.
        Bundle bundle = HTTPUtils.getInstance(this).getBundle(
                URL.CHECKUPDATES_URL, 1013, false, "Check updates...", URL.CHECKUPDATES_JSONKEYS,
                new String[]{mLoginResponseModel.getLoginModel().getTenantName(),
                        mLoginResponseModel.getLoginModel().getAuthTokenKey(),
                        getStringForTimeStamp(Constants.ORGANIZATION_USER_TIME_STAMP),
                        getStringForTimeStamp(Constants.FORM_LIST_TIME_STAMP),
                        getStringForTimeStamp(Constants.CATEGORIES_TIME_STAMP),
                        getStringForTimeStamp(Constants.PRIORITIES_TIME_STAMP),
                        getStringForTimeStamp(Constants.DEPARTMENT_TIME_STAMP),
                        getStringForTimeStamp(Constants.TASK_LIST_TIMESAMP),clientInfo}
        );
        HTTPUtils.getInstance(
                this).hitPostJSONObjectService(
                this, this, bundle);
    }

    String getStringForTimeStamp(String key)
    {
        // Returns the stored timestamp for the given preference key, or an empty string when none
        // has been saved yet.
        return  SharedPreferencesUtils.getInstance(this).getString(key,"");
    }
}
