/*
 * Shows one form as swipeable tabbed pages and sends the filled-in result to a background service.
 * initUI loads the form layout from the local Database on a worker thread, then hands it through a
 * Handler to a CustomViewPagerAdapter on the UI thread. Selections reported by the adapter through
 * onItemSelected enforce the rule that one category is chosen across defining-category lists, and
 * recompute which dependent categories are shown. They do this by walking the component lists
 * tagged on each page view. Any other selection sends a delete request (request code 1017), whose
 * reply re-runs the adapter's visibility check. Save packs the layout, form, department, anonymity
 * and last known location into a RegisterMessageModel and starts RegisterMessageService.
 */
package com.melnofen.fragments;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.FormListModel;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.RegisterMessageModel;
import com.melnofen.services.RegisterMessageService;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.DevLog;
import com.melnofen.views.CustomViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the adapter's item-selection listener (this is passed twice to CustomViewPagerAdapter)
 * and as a LocationListener; HTTP replies come back through the onSuccess and onFailure overrides.
 */
public class FormLayoutFragment extends BaseFragment implements CustomViewPagerListener, LocationListener {
    private String TAG = "#mainFormLayout";
    private View mFormLayoutView = null;
    /**
     * Layout components keyed by Integer, filled once by the background fetch in initUI; it stays
     * null until that fetch returns, and save passes whatever it holds at that moment.
     */
    private Map<Integer, List<Object>> mFormLayoutList = null;
    private FormListModel mFormListModel = null;
    private DepartmentUserRoleModel mDepartmentUserRoleModel = null;
    private LinearLayout linearLayout = null;
    private ViewPager mViewPager = null;
    private TabLayout mTabLayout = null;
    private CustomViewPagerAdapter mAdapter = null;
    /**
     * Cleared when the view is first built and set true by every onItemSelected call; the cancel
     * button reads it to choose between leaving directly and asking first.
     */
    public boolean isFormEdited = false;
    /**
     * True when the fragment was opened with an existing registered message, and passed through to
     * every adapter visibility check.
     */
    private boolean isFromMessageList = false;
    /**
     * Last fix delivered to onLocationChanged; save sends 0.0 for both coordinates while this is
     * still null.
     */
    private Location mCurrentLocation;
    private LatestMessageContentModel msgContentModel;
    private HTTPUtils mHttpUtils;
    /**
     * Remembers the non-category item behind the latest delete request so the 1017 reply can
     * re-run visibility for the same item.
     */
    Object mModelClass;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        DevLog.echo(TAG, "initUI() is called");

        // The inflated view is cached, so a later initUI call returns the same view without
        // rebuilding listeners or fetching the layout again.
        if (mFormLayoutView == null) {
            mFormLayoutView = inflater.inflate(R.layout.frag_formlayout, null);
            linearLayout = mFormLayoutView.findViewById(R.id.frag_formlayout_linear);
            mTabLayout = mFormLayoutView.findViewById(R.id.frag_formlayout_tablayout);

            Bundle args = getArguments();
            // Only the presence of the key matters here; the value itself is read a few lines
            // below into msgContentModel.
            if (args != null && args.containsKey("RegisteredMessageContent")) {
                isFromMessageList = true;
            } else {
                isFromMessageList = false;
            }
            // All setup, including the button listeners and the layout load, depends on arguments
            // being present; without them an empty inflated layout is returned.
            if (getArguments() != null) {
                isFormEdited = false;
                mHttpUtils = HTTPUtils.getInstance(getActivity());

                mDepartmentUserRoleModel = (DepartmentUserRoleModel) getArguments().getSerializable("DepartmentUserRoleModel");
                mFormListModel = (FormListModel) getArguments().getSerializable("FormListModel");
                msgContentModel = (LatestMessageContentModel) getArguments().getSerializable("RegisteredMessageContent");
                // The bottom padding is three times the tendp dimension, which keeps the last form
                // rows clear of the buttons at the bottom.
                int defaultPadding = (int) getActivity().getResources().getDimension(R.dimen.tendp);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                linearParams.gravity = Gravity.CENTER;
                linearLayout.setLayoutParams(linearParams);
                linearLayout.setPadding(0, 0, 0, defaultPadding * 3);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                mApplicationUtils.showHideKeyboard(getActivity(), false);

                // Save builds a single serializable RegisterMessageModel and hands it to
                // RegisterMessageService, so submission continues in the service rather than in
                // this fragment.
                mFormLayoutView.findViewById(R.id.frag_formLayout_savebtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DevLog.echo(TAG, "savebtn clicked");
                        mApplicationUtils.showHideKeyboard(getActivity(), false); // Hide Keyboard
                        Intent registerMessageIntent = new Intent(getActivity(), RegisterMessageService.class);
                        DevLog.echo(TAG, "registerMessageIntent is initialized");

                        Bundle registerMsgBundle = new Bundle();
                        DevLog.echo(TAG, "registerMsgBundle is initialized");

                        RegisterMessageModel registerMessageModel = new RegisterMessageModel();
                        DevLog.echo(TAG, "registerMessageModel is initialized");

                        String deviceName = mPreferences.getString(Constants.DEVICE_NAME, "");
                        String osVersion = mPreferences.getString(Constants.OS_VERSION, "");
                        String appVersion = mPreferences.getString(Constants.APP_VERSION, "");
                        // Stored preference values are joined with a comma after the device name
                        // and a comma plus space after the OS version, so device "D", OS "13" and
                        // app "4.1" give "Android D,13, 4.1".
                        clientInfo = "Android " + deviceName + "," + osVersion + ", " + appVersion;
                        registerMessageModel.setClientInfo(clientInfo);
                        DevLog.echo(TAG, "mFormListModel anonymity is : " + mFormListModel.getAnonymity());
                        // The three anonymous or user-type anonymity values all collapse to
                        // ANONIMITY_YES, and any other value is sent as ANONIMITY_NO.
                        if (mFormListModel.getAnonymity() == CustomViewPagerAdapter.ANONIMITY_YES || mFormListModel.getAnonymity() == CustomViewPagerAdapter.ANONIMITY_USERTYPE_NO || mFormListModel.getAnonymity() == CustomViewPagerAdapter.ANONIMITY_USERTYPE_YES) {
                            registerMessageModel.setmFormAnonimity(CustomViewPagerAdapter.ANONIMITY_YES);
                            DevLog.echo(TAG, "setting registerMessageModel's anonymity as 1");
                        } else {
                            registerMessageModel.setmFormAnonimity(CustomViewPagerAdapter.ANONIMITY_NO);
                            DevLog.echo(TAG, "setting registerMessageModel's anonymity as 0");
                        }

                        registerMessageModel.setDepartmentId(mDepartmentUserRoleModel.getDepartmentId());
                        DevLog.echo(TAG, "setting registerMessageModel's departmentId as : " + registerMessageModel.getDepartmentId());

                        DevLog.echo(TAG, "mCurrentLocation is : " + mCurrentLocation);
                        // Without a location fix both coordinates default to 0.0 rather than being
                        // left unset.
                        registerMessageModel.setmCurrentlatitude((mCurrentLocation != null) ? mCurrentLocation.getLatitude() : 0.0);
                        registerMessageModel.setmCurrentLongitude((mCurrentLocation != null) ? mCurrentLocation.getLongitude() : 0.0);

                        DevLog.echo(TAG, "setting registerMessageModel's lat lngs as : " + registerMessageModel.getmCurrentlatitude() + " & " + registerMessageModel.getmCurrentLongitude());

                        registerMessageModel.setmFormLayoutList(mFormLayoutList);
                        DevLog.echo(TAG, "setting registerMessageModel's formLayoutList as : " + registerMessageModel.getmFormLayoutList());

                        registerMessageModel.setmFormListModel(mFormListModel);
                        DevLog.echo(TAG, "setting registerMessageModel's formListModel as : " + registerMessageModel.getmFormListModel());
                        registerMessageModel.setFormId(mFormListModel.getFormId().toString());
                        DevLog.echo(TAG, "setting registerMessageModel's formId as : " + registerMessageModel.getFormId());
                        // The registration time is the current epoch time in milliseconds, sent as
                        // a decimal string.
                        registerMessageModel.setRegisteredMessageTime(String.valueOf(System.currentTimeMillis()));
                        DevLog.echo(TAG, "setting registerMessageModel's messageTime as : " + registerMessageModel.getRegisteredMessageTime());

                        registerMessageModel.setMsgContentModel(msgContentModel);
                        DevLog.echo(TAG, "setting registerMessageModel's msgContentModel as : " + registerMessageModel.getMsgContentModel());

                        // The service reads the model back under this exact key, so the key and
                        // the service must stay in step.
                        registerMsgBundle.putSerializable("FormLayoutComponentList", registerMessageModel);
                        DevLog.echo(TAG, "now putting this registerMessageModel as serializable in registerMsgBundle");

                        registerMessageIntent.putExtras(registerMsgBundle);
                        DevLog.echo(TAG, "now putting this registerMsgBundle as extras with registerMessageIntent");

                        DevLog.echo(TAG, "RegisterMessageService has STARTED...");
                        // Each click starts the service again with a fresh model; nothing here
                        // blocks repeated saves.
                        getActivity().startService(registerMessageIntent); // Starting service
                    }
                });

                mFormLayoutView.findViewById(R.id.frag_formLayout_cancelbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DevLog.echo(TAG, "cancelbtn is clicked...");


                        DevLog.echo(TAG, "isFormEdited is : " + isFormEdited);
                        // Once any item has been selected, leaving asks for confirmation first;
                        // otherwise the fragment is popped from the main frame straight away.
                        if (isFormEdited) {
                            showUnsavedChangesAlert();
                        } else {
                            DevLog.echo(TAG, "popping fragment");
                            popFragment(R.id.activity_main_frame);
                        }
                    }
                });

                mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                // A zero indicator height hides the selected-tab underline, leaving the tabs as
                // page markers centred under the pager.
                mTabLayout.setSelectedTabIndicatorHeight(0);

                mViewPager = new ViewPager(getActivity(), null);
                LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                viewPagerParams.gravity = Gravity.CENTER;
                mViewPager.setLayoutParams(viewPagerParams);
                try {
                    // The fetch runs only while no layout is held, so a second pass through this
                    // block does not start another fetch.
                    if (mFormLayoutList == null) {
                        // The Handler is created here on the UI thread, so handleMessage runs on
                        // it and can safely build the adapter and attach the pager to the layout.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // If the fetch returned null, no pager is added, but the loading
                                // text is still hidden below.
                                if (mFormLayoutList != null) {
                                    mViewPager.setOffscreenPageLimit(2);
                                    mAdapter = new CustomViewPagerAdapter(getActivity(), FormLayoutFragment.this, FormLayoutFragment.this, mFormListModel.getAnonymity(), mDepartmentUserRoleModel.getDepartmentId(), mFormListModel.getFormId().toString()
                                            , false, Constants.loginResponseModel, msgContentModel);
                                    mAdapter.setList(mFormLayoutList);

                                    mViewPager.setAdapter(mAdapter);
                                    mTabLayout.setupWithViewPager(mViewPager, true);
                                    linearLayout.addView(mViewPager);
                                }
                                // Runs on every message, whether or not the layout loaded, so the
                                // loading indicator never stays on screen.
                                hideLoadingText();
                            }
                        };
                        // The loading caption is looked up as localized text through the Database
                        // before the worker starts.
                        showLoadingText(Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Common_Loading), ""));
                        Runnable loader = new Runnable() {
                            @Override
                            public void run() {
                                // The fetch gets the department, the form id as a string, one more
                                // than the form's column count, and the login model, along with
                                // the handler.
                                mFormLayoutList = Database.getInstance(getActivity()).fetchFormLayouts(handler, mDepartmentUserRoleModel.getDepartmentId(), mFormListModel.getFormId().toString(),
                                        (mFormListModel.getColumns() + 1), Constants.loginResponseModel);
                                // Message code 1 only wakes the handler; handleMessage does not
                                // check the code and reads mFormLayoutList directly.
                                handler.sendEmptyMessage(1);
                            }
                        };
                        new Thread(loader).start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return mFormLayoutView;
    }


    @Override
    public void onResume() {
        DevLog.echo(TAG, "onResume() is invoked...");
        super.onResume();
        // An existing message adds its id to the title, so form "Report" with message "42" shows
        // "Report_42"; a null or empty id shows the form name alone.
        if (msgContentModel != null && msgContentModel.messageId != null && !msgContentModel.messageId.isEmpty()) {
            setHeaderTitle(mFormListModel.getFormName() + "_" + msgContentModel.messageId);
        } else {
            setHeaderTitle(mFormListModel.getFormName());
        }
    }

    public FormListModel getFormListModel() {
        return mFormListModel;
    }

    @Override
    public void onItemSelected(Object modelClass, View v, int position) {
        DevLog.echo(TAG, "view pager onItemSelected() is invoked...");
        // Any selection, category or not, counts as an edit, so cancelling afterwards always
        // prompts.
        isFormEdited = true;
        DevLog.echo(TAG, "so setting isFormEdited as : " + isFormEdited);
        // If the defining-category check throws, the default true still lets
        // clearAllDefiningCategories run.
        boolean isSelectedDefiningCategory = true;
        try {
            isSelectedDefiningCategory = checkIfAnyDefiningCategorySelected(modelClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSelectedDefiningCategory) {
            try {
                clearAllDefiningCategories(modelClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Dependent categories are recomputed on the model objects before the adapter is asked to
        // redraw visibility.
        checkComponentVisibility();
        if (modelClass instanceof CategoryModel) {
            CategoryModel categoryModel = (CategoryModel) modelClass;
            // Maps the chosen category to a constraint level 1 to 3; a deselected category keeps
            // level 1.
            int checkagainstConstraintType = 1;
            if (categoryModel.isSelected()) {
                if (categoryModel.getRiskPValue() != null && categoryModel.getRiskRValue() != null) {
                    // Risk R must be a decimal integer string: "2" keeps level 1, "5" gives 2 and
                    // "9" gives 3, since only values above 2 raise it and values above 8 reach 3.
                    int type = Integer.valueOf(categoryModel.getRiskRValue());
                    if (type != 0 && type > 2) {
                        checkagainstConstraintType = (type > 8) ? 3 : 2;
                    }
                } else {
                    // When either risk value is missing, the priority model's id is used as the
                    // level instead of the risk mapping.
                    checkagainstConstraintType = categoryModel.getCategoryPriorityModel().getId();
                }
            }
            // Category selections pass their real page position; non-category selections below
            // pass -2 instead.
            mAdapter.checkComponentVisibility(checkagainstConstraintType, modelClass, position, isFromMessageList);
        } else {
            try {
                // Kept so onSuccess can repeat the visibility check for this item once the server
                // confirms the delete.
                mModelClass = modelClass;
                JSONObject jsonObject = new JSONObject();
                String deviceName = mPreferences.getString(Constants.DEVICE_NAME, "");
                String osVersion = mPreferences.getString(Constants.OS_VERSION, "");
                String appVersion = mPreferences.getString(Constants.APP_VERSION, "");
                clientInfo = "Android " + deviceName + "," + osVersion + ", " + appVersion;
                // The delete request carries the auth token and tenant from the global login
                // model, which must already be set or the catch below skips the request.
                jsonObject.put("authTokenKey", Constants.loginResponseModel.getLoginModel().getAuthTokenKey());
                // The view tag must hold the attachment index as a decimal string; parseInt throws
                // otherwise, which the surrounding catch absorbs and skips the request. The entry is
                // taken out, as its row is, so the indexes of the remaining rows still match.
                if (msgContentModel != null && msgContentModel.msgAttachmentsModelList != null && msgContentModel.msgAttachmentsModelList.size() > 0 && (msgContentModel.msgAttachmentsModelList.size() > Integer.parseInt(v.getTag().toString())))
                    jsonObject.put("caseDocumentId", msgContentModel.msgAttachmentsModelList.remove(Integer.parseInt(v.getTag().toString())).jcrId);
                jsonObject.put("clientInfo", clientInfo);
                // messageId is added only for an existing message; a new form sends the request
                // without it.
                if (msgContentModel != null && msgContentModel.messageId != null) {
                    jsonObject.put("messageId", msgContentModel.messageId);
                }
                jsonObject.put("tenant", Constants.loginResponseModel.getLoginModel().getTenantName());

                // Request code 1017 ties this delete to the branch in onSuccess; the caption is
                // shown while the request runs.
                Bundle bundle = mHttpUtils.getBundle(URL.DELETE_IMAGE, 1017, false, "Deleting File...", jsonObject);
                mHttpUtils.hitPostJSONObjectService(getContext(), this, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Visibility is refreshed at once, without waiting for the reply, using constraint
            // level 0 and position -2.
            mAdapter.checkComponentVisibility(0, modelClass, -2, isFromMessageList);
        }
    }

    @Override
    public void onSuccess(int code, String message, int requestCode) {
        super.onSuccess(code, message, requestCode);
        // Only replies to the delete request with a non-null body trigger a refresh; other request
        // codes are left to the base class.
        if (requestCode == 1017) {
            if (message != null) {
                DevLog.echo(TAG, "response is : " + message);
                try {
                    // Re-runs the same level 0 and position -2 check as the immediate one, now for
                    // the stored mModelClass.
                    mAdapter.checkComponentVisibility(0, mModelClass, -2, isFromMessageList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String message, int requestCode) {
        // Failures are left entirely to the base class; the visibility already shown after the
        // request is not rolled back.
        super.onFailure(code, message, requestCode);
    }


    /**
     * Returns true when the selected category's id appears in any defining-category list on any
     * page; ids are compared as strings, ignoring case, and a non-category argument returns false.
     */
    private boolean checkIfAnyDefiningCategorySelected(Object modelClass) {
        DevLog.echo(TAG, "checkSelectedCategoryTYpe() is called");
        boolean isSelectedDefiningCategory = false;
        DevLog.echo(TAG, "setting up local var isSelectedDefiningCategory as : " + isSelectedDefiningCategory);
        if (modelClass instanceof CategoryModel) {
            DevLog.echo(TAG, "modelClass is a CategoryModel");
            CategoryModel categoryModel = (CategoryModel) modelClass;

            // This will return the parent of Actual list
            ViewGroup mParentGroupOfList = mAdapter.getViewGroup();
            DevLog.echo(TAG, "view group has " + mParentGroupOfList.getChildCount() + " children");
            for (int p = 0; p < mParentGroupOfList.getChildCount(); p++) {
                DevLog.echo(TAG, "triggered for viewCount : " + p);

                View eachViewOfPager = mParentGroupOfList.getChildAt(p);
                // Each page view's tag must be the List<Object> of that page's components; every
                // walk in this class depends on it.
                List<Object> componentList = (List<Object>) eachViewOfPager.getTag();
                for (Object mFormComponent : componentList) {
                    if (mFormComponent instanceof CategoryModelList) {

                        CategoryModelList categoryModelList = (CategoryModelList) mFormComponent;

                        boolean isDefiningCategory = categoryModelList.isDefiningCategory();
                        if (isDefiningCategory) {
                            for (CategoryModel model : categoryModelList.getCategoryModel()) {
                                // The loop keeps scanning after a match, so the result is simply
                                // whether any match exists.
                                if (model.getId().toString().equalsIgnoreCase(categoryModel.getId().toString())) {
                                    isSelectedDefiningCategory = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        DevLog.echo(TAG, "returning isSelectedDefiningCategory as : " + isSelectedDefiningCategory);
        return isSelectedDefiningCategory;
    }

    /**
     * Makes the selected id the only selected entry in every defining-category list: the matching
     * model is selected and shown, the others are deselected.
     */
    private void clearAllDefiningCategories(Object modelClass) {
        if (modelClass instanceof CategoryModel) {
            CategoryModel categoryModel = (CategoryModel) modelClass;
            // This will return the parent of Actual list
            ViewGroup mParentGroupOfList = mAdapter.getViewGroup();
            for (int p = 0; p < mParentGroupOfList.getChildCount(); p++) {
                View eachViewOfPager = mParentGroupOfList.getChildAt(p);
                List<Object> componentList = (List<Object>) eachViewOfPager.getTag();
                for (Object mFormComponent : componentList) {
                    if (mFormComponent instanceof CategoryModelList) {
                        CategoryModelList categoryModelList = (CategoryModelList) mFormComponent;
                        boolean isDefiningCategory = categoryModelList.isDefiningCategory();
                        if (isDefiningCategory) {
                            boolean isSelected = false;
                            List<CategoryModel> categoryModelList_ = categoryModelList.getCategoryModel();
                            for (CategoryModel model : categoryModelList_) {
                                if (model.getId().toString().equalsIgnoreCase(categoryModel.getId().toString())) {
                                    // Both branches select and show the match, so being dependent
                                    // makes no difference here.
                                    if (!model.isDependent()) {
                                        model.setSelected(true);
                                        model.setShown(true);
                                    } else {
                                        model.setSelected(true);
                                        model.setShown(true);
                                    }
                                    isSelected = true;
                                } else {
                                    model.setSelected(false);
                                }
                            }
                            // The list records whether it holds the chosen category, letting other
                            // code tell which defining list owns the choice.
                            categoryModelList.setSelectedDefiningCategory(isSelected);
                            // A defining list without the chosen id is deselected and hidden
                            // entirely; for example, choosing id 7 hides every entry of a defining
                            // list that holds only ids 3 and 4.
                            if (!isSelected) {
                                for (CategoryModel model : categoryModelList_) {
                                    model.setSelected(isSelected);
                                    model.setShown(isSelected);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Recomputes shown and selected flags for each dependent category from the current selection
     * of the categories it depends on; it changes model flags only, and the adapter redraws
     * afterwards.
     */
    private void checkComponentVisibility() {
        // This will return the parent of Actual list
        ViewGroup mParentGroupOfList = mAdapter.getViewGroup();
        // Before the adapter has a view group there is nothing to walk, so the method returns
        // without changes.
        if (mParentGroupOfList == null) {
            return;
        }
        for (int p = 0; p < mParentGroupOfList.getChildCount(); p++) { // Tabs
            View eachViewOfPager = mParentGroupOfList.getChildAt(p);
            List<Object> componentList = (List<Object>) eachViewOfPager.getTag();
            for (Object mFormComponent : componentList) { // List models
                if (mFormComponent instanceof CategoryModelList) {
                    CategoryModelList categoryModelList = (CategoryModelList) mFormComponent;
                    List<CategoryModel> categoryModelList_ = categoryModelList.getCategoryModel();
                    for (CategoryModel categoryModel : categoryModelList_) { // Category Model
                        if (categoryModel.isDependent()) {
                            // The dependency string is split on commas with no trimming, so each
                            // id must match a category id exactly apart from case.
                            List<String> dependOnCatergoriesIds = new ArrayList<String>(Arrays.asList(categoryModel.getDependOnCategories().split(",")));
                            if (categoryModel.getDependentType() == 2) { // Hidden when none of the categories it depends on is selected
                                List<Boolean> isSelectedList = new ArrayList<>();
                                for (String id : dependOnCatergoriesIds) {
                                    boolean isSelected = getComponentFromList(id);
                                    isSelectedList.add(isSelected);
                                }
                                // Despite its name, this flag ends true only when none of the
                                // listed dependencies is selected; for "4,7" with neither selected
                                // it stays true.
                                boolean haveAllDependentCategory = true;
                                for (boolean b : isSelectedList) {
                                    if (b) {
                                        haveAllDependentCategory = false;
                                        break;
                                    }
                                }
                                // The type 2 rule changes nothing for lists whose parent column is
                                // anything other than "1".
                                if (categoryModelList.getParentColumn().equals("1")) { // Only applied when the parent column is "1"
                                    if (haveAllDependentCategory) {
                                        categoryModel.setShown(false);
                                        categoryModel.setSelected(false);
                                    } else {
                                        categoryModel.setShown(true);
                                    }
                                }
                            } else if (categoryModel.getDependentType() == 1) { // Shown while any category it depends on is selected
                                // Every listed dependency counts, whatever its place in the list;
                                // with none selected the category is hidden and deselected.
                                boolean isSelected = false;
                                // For "4,7" with only 7 selected, the loop ends true and the
                                // category is shown; with neither selected it is hidden and
                                // deselected.
                                for (String id : dependOnCatergoriesIds) {
                                    isSelected = getComponentFromList(id) || isSelected;
                                }
                                if (isSelected) {
                                    categoryModel.setShown(true);
                                } else {
                                    categoryModel.setSelected(false);
                                    categoryModel.setShown(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a category id on every page and returns its selected flag; a missing id gives
     * false.
     */
    private boolean getComponentFromList(String id) {
        boolean isSelected = false;
        View eachViewOfPager;
        List<Object> componentList;
        ViewGroup mParentGroupOfList = mAdapter.getViewGroup();
        for (int p = 0; p < mParentGroupOfList.getChildCount(); p++) {
            eachViewOfPager = mParentGroupOfList.getChildAt(p);
            componentList = (List<Object>) eachViewOfPager.getTag();
            for (Object mFormComponent : componentList) {
                if (mFormComponent instanceof CategoryModelList) {
                    CategoryModelList categoryModelList = (CategoryModelList) mFormComponent;
                    List<CategoryModel> categoryModelList_ = categoryModelList.getCategoryModel();
                    for (CategoryModel categoryModel : categoryModelList_) {
                        // The break leaves only the current list, so the scan goes on through
                        // later lists and pages, and if an id appears more than once the last
                        // match scanned decides the result.
                        if (categoryModel.getId().toString().equalsIgnoreCase(id)) {
                            isSelected = categoryModel.isSelected();
                            if (isSelected) {
                                // The recursive call passes the whole dependency string as one id,
                                // and its return value is not used here.
                                if (categoryModel.isDependent()) { // This category is dependent on the other Categories
                                    getComponentFromList(categoryModel.getDependOnCategories() + "");
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        return isSelected;
    }

    /**
     * Labels and title come from localized text; the left (Yes) button discards changes and
     * leaves, the right (No) button keeps the form open.
     */
    public void showUnsavedChangesAlert() {
        DevLog.echo(TAG, "showUnsavedChangesAlert() is called");
        String title = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_RequestForm_Prompt_UnsavedChanges), "");
        String leftBtnTitle = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Common_ButtonYes), "");
        String rightBtnTitle = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Common_ButtonNo), "");
        showDoubleOptionAlert(getActivity(), title, getString(R.string.alert_formlayout_unsaved_changes_title), 0, leftBtnTitle, rightBtnTitle, 1,
                false, new AlertDialogUtils.OnDoubleOptionAlertClickListener() {
                    // Yes pops the fragment from the main frame; the cancel callback is left
                    // empty, so No simply closes the dialog.
                    @Override
                    public void onDoubleOptionAlertOkClick(int buttonId) {
                        DevLog.echo(TAG, "popping fragment");
                        popFragment(R.id.activity_main_frame);
                    }

                    @Override
                    public void onDoubleOptionAlertCancelClick(int buttonId) {

                    }
                }, true, false);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update is logged in full before being stored.
        Log.e("======", location.toString());
        // Only the latest fix is kept, and save reads it when the button is pressed.
        mCurrentLocation = location;
    }

    /**
     * Provider status, enable and disable events are ignored; the last stored location stays in
     * use.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * When leaving, an error shown in the notification fragment is cleared, with the final flag
     * true if that panel is open and false otherwise.
     */
    @Override
    public void onStop() {
        super.onStop();
        NotificationFragment notificationFragment = getNotificationFragment();
        if (notificationFragment != null) {
            if (notificationFragment.isOpen()) {
                if (notificationFragment.isShowingError()) {
                    notificationFragment.mDefaultText = "";
                    notificationFragment.setNotificationText(null, "", true);
                }
            } else {
                if (notificationFragment.isShowingError()) {
                    notificationFragment.mDefaultText = "";
                    notificationFragment.setNotificationText(null, "", false);
                }
            }
        }
    }

    /**
     * The override is empty and does not call the base class, so nothing happens here when
     * progress loading ends.
     */
    @Override
    public void endProgressLoading() {
    }
}
