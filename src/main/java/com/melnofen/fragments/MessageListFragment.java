/*
 * Shows the latest registered messages for the current department and opens the form tied to a
 * tapped message. Each resume rereads the department from shared preferences and loads its forms
 * from the local database when the user has role 53. If forms exist, it posts a latest-messages
 * request; a successful reply is shown and cached in the database, and a 503 for that request
 * falls back to the cached messages. Tapping a row matches the message's formVersionId against the
 * loaded forms and opens a document-form or plain-form fragment, depending on whether the database
 * holds documents for that form. The department model, form list and message list are fields
 * shared by these paths.
 */
package com.melnofen.fragments;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melnofen.R;
import com.melnofen.adapters.MessagesListAdapter;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.models.DepartmentModel;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.FormListModel;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.LatestMessageModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.MessageListRequest;
import com.melnofen.models.userrolemodels.UserTypeRole;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list click, view click and HTTP callback listener, so replies to the request
 * tagged 1016 arrive in onSuccess and onFailure below.
 */
public class MessageListFragment extends BaseFragment {
    private String TAG = "#mainMsgListFrag";
    /**
     * Root view inflated once and handed back again on later initUI calls.
     */
    private View mMessagesView;
    private ListView latestMessageLv;
    private DepartmentUserRoleModel mDepartmentUserRoleModel;
    private List<FormListModel> mFormListModelList;
    private FormListModel mFormListModelSelected;
    /**
     * Same list the adapter shows; onItemClick indexes it by row position.
     */
    private List<LatestMessageContentModel> mMessageContentList;
    private CustomTextView mSelectedDepartment;
    private MessagesListAdapter msgsListAdapter;
    /**
     * Shared by two cases: no forms for the department, and no messages to show.
     */
    private CustomTextView mEmptyView;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        DevLog.echo(TAG, "initUI() is invoked...");

        // latestMessageLv works as a built-once flag. When the view is requested again, the cached
        // root comes back with its listener, adapter and label already set, and nothing is
        // inflated again.
        if (latestMessageLv == null) {
            mMessagesView = inflater.inflate(R.layout.activity_message_list_fragment, null);
            latestMessageLv = mMessagesView.findViewById(R.id.lv_latest_msgs);
            latestMessageLv.setOnItemClickListener(this);
            msgsListAdapter = new MessagesListAdapter(getActivity());
            latestMessageLv.setAdapter(msgsListAdapter);
            mSelectedDepartment = mMessagesView.findViewById(R.id.frag_messages_desc);
            mSelectedDepartment.setOnClickListener(this);
            mEmptyView = mMessagesView.findViewById(R.id.frag_formlist_emptyView);
            // Loads the department model before anything reads it; onResume repeats this to pick
            // up a changed department.
            updateDeptNameAndModel();
            // The arguments are only logged; nothing here depends on them.
            final Bundle bundle = getArguments();
            DevLog.echo(TAG, "bundle is : " + bundle);
        }

        return mMessagesView;
    }

    public void updateDeptNameAndModel() {
        try {
            String deptName = "";

            // The navigator key wins over the plain selected department when both exist.
            if (SharedPreferencesUtils.getInstance(getActivity()).contains("selectedDepartmentnavigator")) {
                // If the stored object is null, getDepartName throws and the catch below logs it.
                // The label keeps its old text, and the model field is left null.
                mDepartmentUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartmentnavigator", null);
                deptName = mDepartmentUserRoleModel.getDepartName();
            } else {
                mDepartmentUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartment", null);
                deptName = mDepartmentUserRoleModel.getDepartName();
            }

            // Prefixes the localized current-department label; Html.fromHtml renders the
            // department name in bold.
            mSelectedDepartment.setText(Html.fromHtml("<Html><Body><P>" + Database.getInstance(getActivity()).getLocalizedText(
                    getActivity(), getString(R.string.MB_FormListing_LabelCurrentDepartment), "") + "<B>" + deptName + " <B></P></Body></Html>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the latest-messages request from the logged-in user's data and the current
     * department, serialises it with Gson, and posts it. The reply is tagged 1016.
     */
    private void getMessagesList() {
        DevLog.echo(TAG, "getMessageList() is called");
        // One empty list is passed as both the category ids and the status ids.
        ArrayList<Integer> values = new ArrayList<>();
        Bundle requestBundle = null;
        final LoginResponseModel loginResponseModel = Constants.loginResponseModel;
        MessageListRequest messageListRequestObj = new MessageListRequest();
        messageListRequestObj.setAuthTokenKey(loginResponseModel.getLoginModel().getAuthTokenKey());
        messageListRequestObj.setCategoryIdList(values);
        messageListRequestObj.setClientInfo(clientInfo);
        messageListRequestObj.setCompanyLanguageId(1);
        messageListRequestObj.setFormId(0);
        messageListRequestObj.setFromDate("");
        // A department id that is not a plain integer leaves fromDepNr unset, and the request is
        // still sent.
        try {
            messageListRequestObj.setFromDepNr(Integer.parseInt(mDepartmentUserRoleModel.getDepartmentId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        messageListRequestObj.setMessageId(0);
        messageListRequestObj.setMessageType(8);
        // Unlike the department id, this parse has no guard, so a non-numeric preference throws
        // out of the method before anything is sent.
        messageListRequestObj.setNumberOfLatestMessages(Integer.parseInt(loginResponseModel.getLoginModel().getNumberOfLatestMessagesPreference()));
        messageListRequestObj.setPriority(0);
        messageListRequestObj.setStatusList(values);
        messageListRequestObj.setTenant(loginResponseModel.getLoginModel().getTenantName());
        messageListRequestObj.setTextSearchString("");
        messageListRequestObj.setToDate("");
        messageListRequestObj.setUserId(loginResponseModel.getLoginModel().getUserId());
        messageListRequestObj.setUserLanguageId(loginResponseModel.getLoginModel().getLanguageId());

        String requestJson = new Gson().toJson(messageListRequestObj);

        // If the Gson output fails to parse, requestObject stays null and is still passed to
        // getBundle.
        JSONObject requestObject = null;
        try {
            requestObject = new JSONObject(requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1016 is the id that onSuccess and onFailure compare against to recognise this request's
        // replies.
        requestBundle = HTTPUtils.getInstance(getActivity()).getBundle(URL.LATEST_MESSAGE_URL, 1016,
                true, "", requestObject);
        Log.d("Request-->>", messageListRequestObj.toString());
        HTTPUtils.getInstance(getActivity()).hitPostJSONObjectService(getActivity(), this, requestBundle);
    }

    @Override
    public void onSuccess(int statusCode, String response, int uniqueId) {
        Log.i(TAG, "onSuccess() is invoked...");
        super.onSuccess(statusCode, response, uniqueId);
        // Only replies tagged 1016 with a non-null body are handled.
        if (uniqueId == 1016) {
            if (response != null) {
                DevLog.echo(TAG, "response is : " + response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    LatestMessageModel latestMessageObj = new LatestMessageModel(resObj);
                    // The list is shown before caching, so a database error in the inner catch
                    // does not hide the messages. A JSONException while parsing leaves the
                    // previous list on screen.
                    showMessageList(latestMessageObj);

                    // cache the received messages in the DB

                    try {
                        Database.getInstance(getContext()).insertRegMessageDetails(latestMessageObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String error, int uniqueId) {
        DevLog.echo(TAG, "onFailure() is invoked... with");
        DevLog.echo(TAG, "statusCode : " + statusCode);
        DevLog.echo(TAG, "error : " + error);
        DevLog.echo(TAG, "UNIQUE_ID : " + uniqueId);
        super.onFailure(statusCode, error, uniqueId);
        // Any other failure of the message request leaves the list as it was. fetchFormList(false)
        // also reloads the forms, so the cached messages appear only when the department has
        // forms.
        if (uniqueId == 1016 && statusCode == 503) {
            // service unavailable: show the messages stored in the DB instead

            fetchFormList(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setHeaderRightIcon(R.drawable.ic_header_menu);
        setHeaderTitle(Database.getInstance(getActivity())
                .getLocalizedText(getActivity(), getString(R.string.MB_OnlineSync_MenuOptionMyRegisteredMessages), ""));
        setHeaderLeftIcon(showNavigatorIcon() ? R.drawable.ic_menu_change_dept : 0);
        updateDeptNameAndModel();

        fetchFormList(true);
    }

    /**
     * Returns true when the model has no role list, or when any role has id 64. Example: roles 53
     * and 12 give false, while 53 and 64 give true. The loop keeps going after a match, which does
     * not change the result.
     */
    private boolean showNavigatorIcon() {
        boolean showIcon = true;
        if (mDepartmentUserRoleModel.getUserTypeRoleList() != null) {
            showIcon = false;
            for (UserTypeRole userTypeRoleObj : mDepartmentUserRoleModel.getUserTypeRoleList()) {
                if (userTypeRoleObj.getRoleId() == 64)
                    showIcon = true;
            }
        }
        return showIcon;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        super.onItemClick(adapterView, view, position, l);

        // A row whose id is -1 opens nothing.
        if (l == -1)
            return;

        if (mMessageContentList != null) {
            try {
                // The position is used directly as an index into mMessageContentList. An
                // out-of-range index or any failure while opening is caught and logged.
                openFormLayout(mMessageContentList.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs mFormListModelList to be loaded by fetchFormList. Without a matching form, nothing
     * opens.
     */
    private void openFormLayout(final LatestMessageContentModel latestMessageContentModelObj) {
        final String formVersionId = latestMessageContentModelObj.formVersionId;
        boolean isFormFound = false;
        if (mFormListModelList == null) return;
        if (mFormListModelList.size() > 0) {
            for (FormListModel formModel : mFormListModelList) {
                DevLog.echo(TAG, "formModelm form id is : " + formModel.getFormId());
                Integer formId = formModel.getFormId();
                // formVersionId is compared as an integer with each form id. A non-numeric value
                // throws NumberFormatException, which onItemClick catches. The first matching form
                // becomes mFormListModelSelected.
                if (formId != null && formId.intValue() == Integer.parseInt(formVersionId)) {
                    DevLog.echo(TAG, "YAYYYYYYYYYYYYYYYYYYYY !");
                    isFormFound = true;
                    mFormListModelSelected = formModel;
                    break;
                }
            }
            // Runs whenever the list is non-empty, match or not. It makes the form at index 0, and
            // every non-header form of the same type, visible.
            setFormsVisibility(true, 0);
        }
        // With no match, mFormListModelSelected keeps any earlier value, but nothing opens.
        if (!isFormFound) return;

        /**
         * Check here for the documents
         */
        boolean areDocuments = checkAreDocuments();
        if (areDocuments)
            openFormLayoutDocumentFragment(latestMessageContentModelObj);
        else
            openFormLayoutFragment(latestMessageContentModelObj);
    }

    /**
     * Counts the documents stored for the selected form's id and department under the logged-in
     * organisation, and reports whether the count is above zero. Needs mFormListModelSelected,
     * which openFormLayout sets just before calling it.
     */
    private boolean checkAreDocuments() {
        DevLog.echo(TAG, "checkAreDocuments() is called");
        DevLog.echo(TAG, "for formId : " + mFormListModelSelected.getFormId());
        DevLog.echo(TAG, "for deptId : " + mFormListModelSelected.getDepartmentId());
        int docCount = Database.getInstance(getActivity()).fetchDocumentsCountForForm(mFormListModelSelected.getFormId(), mFormListModelSelected.getDepartmentId(),
                Constants.loginResponseModel.getLoginModel().getOrganization());
        DevLog.echo(TAG, "docCount is : " + docCount);
        return docCount > 0 ? true : false;
    }

    /**
     * Passes the selected form, the department model and the tapped message to FormLayoutFragment,
     * then shows it in the main frame under its tag.
     */
    void openFormLayoutFragment(LatestMessageContentModel latestMessageContentModelObj) {
        DevLog.echo(TAG, "openFormLayoutFragment() is called");
        FormLayoutFragment formLayoutFragment = new FormLayoutFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("FormListModel", mFormListModelSelected);
        bundle.putSerializable("DepartmentUserRoleModel", mDepartmentUserRoleModel);
        bundle.putSerializable("RegisteredMessageContent", latestMessageContentModelObj);
        formLayoutFragment.setArguments(bundle);
        replaceFragment(R.id.activity_main_frame, formLayoutFragment, "FormLayoutFragment", true);
    }

    /**
     * Passes the same three objects as openFormLayoutFragment. It also adds the form id and
     * department id as ints under Constants keys; the form id is parsed from formVersionId, which
     * equals the matched form's id.
     */
    void openFormLayoutDocumentFragment(LatestMessageContentModel latestMessageContentModelObj) {
        DevLog.echo(TAG, "openFormLayoutDocumentFragment() is called");
        FormLayoutDocumentFragment formLayoutDocumentFragment = new FormLayoutDocumentFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("FormListModel", mFormListModelSelected);
        bundle.putInt(Constants.FORM_ID, Integer.parseInt(latestMessageContentModelObj.formVersionId));
        bundle.putInt(Constants.DEPARTMENT_ID, mFormListModelSelected.getDepartmentId());
        bundle.putSerializable("DepartmentUserRoleModel", mDepartmentUserRoleModel);
        bundle.putSerializable("RegisteredMessageContent", latestMessageContentModelObj);
        formLayoutDocumentFragment.setArguments(bundle);
        replaceFragment(R.id.activity_main_frame, formLayoutDocumentFragment, "FormLayoutDocumentFragment", true);
    }

    /**
     * Once forms are known, isFromLive picks where the messages come from: true sends a server
     * request, false shows the database copy.
     */
    public void fetchFormList(boolean isFromLive) {
        DevLog.echo(TAG, "fetchFormList() is called with fromLive : " + isFromLive);
        List<DepartmentModel> departmentModelList = Database.getInstance(getActivity()).fetchDepartmentList(
                mDepartmentUserRoleModel.getDepartmentId(), true, Constants.loginResponseModel);
        DevLog.echo(TAG, "departmentModelList is : " + departmentModelList);
        StringBuilder departmentIdsBuilder = new StringBuilder();

        if (departmentModelList != null) {
            for (DepartmentModel departmentModel : departmentModelList) {
                departmentIdsBuilder.append(departmentModel.getDepartmentId());
                departmentIdsBuilder.append(",");
            }
        }
        String departmentIds = null;
        try {
            // Drops the trailing comma. Example: department ids 4 and 7 build "4,7," and become
            // "4,7". With no departments the builder is empty, substring(0, -1) throws, and the
            // catch logs it. departmentIds then stays null, so no form query runs.
            departmentIds = departmentIdsBuilder.toString().substring(0, departmentIdsBuilder.toString().length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DevLog.echo(TAG, "departmentIds is : " + departmentIds);

        if (mDepartmentUserRoleModel == null) return;
        List<UserTypeRole> userTypeRoleList = mDepartmentUserRoleModel.getUserTypeRoleList();
        // Only a role with id 53 loads the form list from the database. The list is replaced once
        // for each such role, and the method returns early if the query gives null. A model with
        // no role list has no role 53.
        for (UserTypeRole userTypeRoleObj : userTypeRoleList != null ? userTypeRoleList : new ArrayList<UserTypeRole>()) {
            DevLog.echo(TAG, "triggered for roleId : " + userTypeRoleObj.getRoleId());
            if (userTypeRoleObj.getRoleId() == 53) {
                if (departmentIds != null) {
                    mFormListModelList = Database.getInstance(getActivity()).fetchFormList(departmentIds, Constants.loginResponseModel);
                }
                if (mFormListModelList == null) return;
                else {
                    try {
                        DevLog.echo(TAG, "mFormListModelList is : " + mFormListModelList);
                        // Logs the first form's department; an empty list makes get throw here,
                        // and the catch logs it.
                        DevLog.echo(TAG, "mFormListModelList isssssssss : " + mFormListModelList.get(0).getDepartmentId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Nothing here clears a list loaded by an earlier call, so an old list still counts as
        // present. Null here means no role 53 has loaded forms so far.
        if (mFormListModelList == null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(Database.getInstance(getActivity()).getLocalizedText(getActivity(),
                    getString(R.string.MB_FormListing_NoFormForDepartment), ""));
        } else {
            mEmptyView.setVisibility(View.GONE);

            if (isFromLive) {
                // request the latest messages from the server

                getMessagesList();
            } else {
                // load the messages stored in the DB

                LatestMessageModel latestMessageObj = Database.getInstance(getContext()).fetchLatestRegMessageContentList();
                showMessageList(latestMessageObj);
            }
        }
    }

    /**
     * Sets visibility on the form at groupPosition and on every non-header form that shares its
     * formTypeId. Example: index 0 with type 3 marks all non-header type-3 forms. An empty list
     * makes get throw, and the catch logs it.
     */
    private void setFormsVisibility(boolean visible, int groupPosition) {
        if (mFormListModelList == null) return;
        try {
            FormListModel groupData = mFormListModelList.get(groupPosition);
            int formTypeId = groupData.getFormTypeId();
            groupData.setVisible(visible);
            for (int i = 0; i < mFormListModelList.size(); i++) {
                FormListModel formListModel = mFormListModelList.get(i);
                if (!formListModel.isSectionHeader()) {
                    if (formListModel.getFormTypeId() == formTypeId) {
                        formListModel.setVisible(visible);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showMessageList(LatestMessageModel latestMessageObj) {
        // Replaced together with the adapter's list, so row positions in onItemClick keep matching
        // this list.
        mMessageContentList = latestMessageObj.messageContentList;
        // The adapter always takes the new list, so no earlier rows stay; a null or empty one
        // also shows the empty label.
        msgsListAdapter.setList(mMessageContentList);
        msgsListAdapter.notifyDataSetChanged();
        if (mMessageContentList == null || mMessageContentList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(Database.getInstance(getActivity()).getLocalizedText(getActivity(),
                    getString(R.string.MB_FormListing_NoFormForDepartment), ""));
            return;
        }
    }
}
