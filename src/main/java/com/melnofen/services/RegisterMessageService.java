/*
 * Sends queued form messages to the server one at a time and reports each outcome to the app by
 * broadcast. onHandleIntent loads the active login from shared preferences, puts the message
 * carried by the intent at the head of that login's queue, calls submitFormData and then blocks on
 * a latch. submitFormData turns the next queued message's form pages into a JSON body, checks that
 * a defining category is set and that every mandatory field is filled, and then posts the message
 * or, with no connection, saves it. onSuccess removes each accepted message, saves the shortened
 * queue and calls submitFormData again until the queue is empty. The latch is counted down by
 * onFailure, by the final success or rejection in onSuccess, and by submitFormData whenever no
 * request goes out.
 */
package com.melnofen.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melnofen.R;
import com.melnofen.constants.Constants;
import com.melnofen.constants.JsonTag;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.FormLayout;
import com.melnofen.models.FormListModel;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.RegisterMessageModel;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.utils.ValidationsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an IntentService, so intents are handled one after another on a single worker thread.
 * The service also passes itself to HTTPUtils as the listener for its own requests.
 */
public class RegisterMessageService extends IntentService implements HTTPResponseListener {

    /**
     * Action of every outcome broadcast; a receiver reads the extras "RegisteredMessageResponse"
     * and "ResponseCode" from it.
     */
    public static final String ACTION_MESSAGE_REGISTERED = "com.melnofen.services.RegisterMessageService";
    /**
     * Sent as the response text with code 200 when a valid message was stored for lack of a
     * connection, in place of the comma-joined server ids.
     */
    public static final String MESSAGE_SAVED_OFFLINE = "Message_Saved_Offline";
    private static String TAG = "#mainRegstrMsgSrvice";
    /**
     * Pending message queue. It is the same list object that the active login model holds, so
     * adding to it or removing from it also changes that model in memory.
     */
    private List<RegisterMessageModel> registerMessageModelList = null;
    /**
     * First entry of the stored login list; it stays null when no login is stored.
     */
    private LoginResponseModel loginResponseModel = null;
    /**
     * Server message ids collected during one run, joined with commas for the final success
     * broadcast.
     */
    List<String> messageIds;
    private RegisterMessageModel mRegisterMessageModel;
    /**
     * Mandatory-field counters for the current message. They are reset before each message and
     * filled while its components are walked; fewer selected than total means a mandatory field is
     * left empty.
     */
    private int selectedMandatoryFields = 0;
    private int totalMandotoryFields = 0;
    /**
     * Position in the queue. Its remove() drops the message last returned by next(), which is the
     * message just sent or just found invalid.
     */
    private Iterator<RegisterMessageModel> mRegisterModelListIterator;
    /**
     * Maps a server message id to that message's image paths; handed to UploadImagesService after
     * the last success of a run.
     */
    private HashMap<String, List<String>> mImagesHashMap;
    /**
     * Image paths of the message in flight; onSuccess files them under the id the server returns.
     */
    private List<String> mImagesList;
    /**
     * Components of the current form, keyed by page number starting at 1.
     */
    private Map<Integer, List<Object>> mFormLayoutList;
    private FormListModel mFormListModel;
    private HTTPUtils mHttpUtils;
    /**
     * One-count latch, created anew for each run.
     */
    private CountDownLatch mRunEnded;

    public RegisterMessageService() {
        super("RegisterMessageService");

    }

    /**
     * Loads the login and its queue, queues the intent's message first, and starts the submit
     * chain. It returns only after the run has ended, because the replies arrive through the
     * listener callbacks rather than as return values.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        DevLog.echo(TAG, "onHandleIntent() is invoked...");
        try {
            // Without a stored login, loginResponseModel stays null and no queue is set up.
            if (SharedPreferencesUtils.getInstance(getBaseContext()).contains("Login_Model_Pref")) {
                ArrayList<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getBaseContext()).getObject("Login_Model_Pref", null);
                if (loginResponseModelList != null) {
                    // Only the first stored login is used; the loop exits after one entry.
                    for (LoginResponseModel loginmodel : loginResponseModelList) {
                        loginResponseModel = loginmodel;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mImagesHashMap = new HashMap<>();
            if (loginResponseModel != null) {
                // An existing queue holds messages saved by earlier offline runs.
                if (loginResponseModel.getLoginModel().getmRegisterMessageModelList() != null) {
                    registerMessageModelList = loginResponseModel.getLoginModel().getmRegisterMessageModelList();
                } else {
                    // A fresh list is attached to the login model so that the message added below
                    // also lands in the model's queue.
                    registerMessageModelList = new ArrayList<>();
                    loginResponseModel.getLoginModel().setmRegisterMessageModelList(registerMessageModelList);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The message is inserted at index 0, so it is sent before any older queued
                // messages.
                mRegisterMessageModel = (RegisterMessageModel) bundle.getSerializable("FormLayoutComponentList");
                registerMessageModelList.add(0, mRegisterMessageModel);
                loginResponseModel.getLoginModel().setmRegisterMessageModelList(registerMessageModelList);
            }
        }

        if (registerMessageModelList != null) {
            // The iterator covers the whole queue, so the older messages follow the new one in the
            // same run.
            mRegisterModelListIterator = registerMessageModelList.iterator();
            messageIds = new ArrayList<>();
            // Counters are reset because submitFormData only adds to them.
            selectedMandatoryFields = 0;
            totalMandotoryFields = 0;
            mRunEnded = new CountDownLatch(1);
            DevLog.echo(TAG, "submitFormData() is called from 1");
            submitFormData();
            // The run goes on in onSuccess. The next intent waits for its end, so it reads the
            // queue as this run left it and replaces no state that a pending reply still uses.
            try {
                mRunEnded.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles the server reply to the message in flight. A reply counts as accepted only when it
     * parses and content.messageId is non-empty; for example {"content":{"messageId":"42"}}
     * records 42, while a missing key throws JSONException and is handled as a rejection.
     */
    @Override
    public void onSuccess(int statusCode, String response, int requestCode) {
        DevLog.echo(TAG, "onSuccess() is invoked with" + response);
        DevLog.echo(TAG, "statusCode : " + statusCode);
        DevLog.echo(TAG, "response : " + response);
        DevLog.echo(TAG, "requestCode : " + requestCode);
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject contentObject = jsonObject.getJSONObject(JsonTag.content.name());
            String messageId = contentObject.getString(JsonTag.messageId.name());
            DevLog.echo(TAG, "messageId is : " + messageId);

            if (!TextUtils.isEmpty(messageId)) {
                DevLog.echo(TAG, "mImagesList.size() is : " + mImagesList.size());
                // Only messages that carry images get an entry, so the upload map stays empty when
                // no message had pictures.
                if (mImagesList.size() > 0) {
                    mImagesHashMap.put(messageId, mImagesList);
                    DevLog.echo(TAG, "added in mImagesHashMap for messageId : " + messageId);
                }
                DevLog.echo(TAG, "added in messageIds : " + messageId);
                messageIds.add(messageId);
                isSuccess = true;
            }
        } catch (JSONException e) {
            DevLog.echo(TAG, "excc is : " + e);
            e.printStackTrace();
        }
        // The accepted message is removed through the iterator, which drops it from the shared
        // queue and therefore from the login model too.
        if (isSuccess && mRegisterModelListIterator != null) {
            try {
                mRegisterModelListIterator.remove();
                loginResponseModel.getLoginModel().setmRegisterMessageModelList(registerMessageModelList);
                try {
                    if (SharedPreferencesUtils.getInstance(getBaseContext()).contains("Login_Model_Pref")) {
                        ArrayList<LoginResponseModel> loginList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getBaseContext()).getObject("Login_Model_Pref", null);
                        // The stored preference holds a list whose first entry is the active
                        // login. Only its message queue is replaced, with the shortened one, so a
                        // message the server accepted is not sent again and the task queue that
                        // RegisterTaskService keeps there stays as that service left it.
                        loginList.get(0).getLoginModel().setmRegisterMessageModelList(registerMessageModelList);
                        Constants.loginResponseModel = loginList.get(0);
                        SharedPreferencesUtils.getInstance(getBaseContext()).putObject("Login_Model_Pref", loginList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IllegalStateException e) {
                DevLog.echo(TAG, "exc is : " + e);
                e.printStackTrace();
            }

        }
        // hasNext looks past the removed message to the next queued one, which is submitted with
        // fresh counters through the same chain.
        if (isSuccess && mRegisterModelListIterator.hasNext()) {
            selectedMandatoryFields = 0;
            totalMandotoryFields = 0;
            DevLog.echo(TAG, "submitFormData() is called from 2");
            submitFormData();
        } else if (isSuccess) {
            // Last message accepted: the now shorter queue is stored once more before the outcome
            // is reported.
            loginResponseModel.getLoginModel().setmRegisterMessageModelList(registerMessageModelList);

            try {
                if (SharedPreferencesUtils.getInstance(getBaseContext()).contains("Login_Model_Pref")) {
                    ArrayList<LoginResponseModel> loginList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getBaseContext()).getObject("Login_Model_Pref", null);
                    loginList.get(0).getLoginModel().setmRegisterMessageModelList(registerMessageModelList);
                    Constants.loginResponseModel = loginList.get(0);
                    SharedPreferencesUtils.getInstance(getBaseContext()).putObject("Login_Model_Pref", loginList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DevLog.echo(TAG, "sendCallBackToActivity() is called from 1 with");
            DevLog.echo(TAG, "message : " + TextUtils.join(",", messageIds));
            DevLog.echo(TAG, "status : " + 200);

            // All accepted ids go out in one broadcast, for example "17,18" after two messages.
            sendCallBackToActivity(TextUtils.join(",", messageIds), 200);
            String jsonUploadImages = new Gson().toJson(mImagesHashMap);
            DevLog.echo(TAG, "jsonUploadImages is : " + jsonUploadImages);
            // Images are uploaded only after every message is accepted, in one service call that
            // carries the whole id-to-paths map.
            if (mImagesHashMap.size() > 0) {
                Intent intent = new Intent(this, UploadImagesService.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("UploadimagesList", (HashMap<String, List<String>>) mImagesHashMap);
                intent.putExtras(bundle);
                // From Android O on, the upload service is started with startForegroundService;
                // older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DevLog.echo(TAG, "startForegroundService() is called");
                    startForegroundService(intent);
                } else {
                    DevLog.echo(TAG, "startService() is called");
                    startService(intent);
                }
            }
            mRunEnded.countDown();
        } else {
            // A reply without a usable message id ends the run. The message is not removed, so it
            // and any later messages stay in the queue for the next intent.
            DevLog.echo(TAG, "sendCallBackToActivity() is called from 2 with");
            DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_DataHelper_MessageRegistrationError), ""));
            DevLog.echo(TAG, "status : " + 201);
            sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_DataHelper_MessageRegistrationError), ""), 201);
            mRunEnded.countDown();
        }
    }

    /**
     * Only status 500 is reported to the activity; any other failure ends the run without a
     * broadcast. In both cases the message in flight stays in the queue.
     */
    @Override
    public void onFailure(int statusCode, String response, int requestCode) {
        DevLog.echo(TAG, "onFailure() is invoked...==with" + response);
        DevLog.echo(TAG, "statusCode : " + statusCode);
        DevLog.echo(TAG, "requestCode : " + requestCode);
        if (statusCode == 500) {
            DevLog.echo(TAG, "sendCallBackToActivity() is called from 3 with");
            DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_DataHelper_MessageRegistrationError), ""));
            DevLog.echo(TAG, "status : " + 201);
            sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_DataHelper_MessageRegistrationError), ""), 201);
        }
        mRunEnded.countDown();

    }

    /**
     * Takes the next queued message, turns its components into messageFields entries, fills
     * message-wide values such as priority, cost, anonymity, on-behalf user, incident date and
     * images from special components, validates the counts, and then posts or stores the message.
     * A validation failure removes the message and ends the run, so later messages wait for the
     * next intent.
     */
    private void submitFormData() {
        // Unless the request goes out, the run ends here.
        boolean sent = false;
        try {

            JSONArray messageFieldJsonArray = new JSONArray();

            // Stays null unless both checks pass and the body is built.
            JSONObject mainDataObject = null;
            String strCaseProperty = "";
            // Defaults used when the form has no component that sets these values: priority 1,
            // cost 0, and no on-behalf user.
            int priority = 1;
            float cost = 0;
            int anonimity = 0;
            boolean isDefinedCategoryExists = false;
            int onBehalfUserId = 0;


            if (mRegisterModelListIterator.hasNext()) {
                mRegisterMessageModel = mRegisterModelListIterator.next();
                // a form without a File field has no images to upload
                mImagesList = new ArrayList<>();

                mFormLayoutList = mRegisterMessageModel.getmFormLayoutList();
                mFormListModel = mRegisterMessageModel.getmFormListModel();
                mHttpUtils = HTTPUtils.getInstance(getBaseContext());
                // Form-level anonymity; an AnonymityChecker component with text can override it.
                anonimity = mRegisterMessageModel.getmFormAnonimity();
                try {
                    // form layout pages are keyed from 1
                    for (int j = 1; j < mFormLayoutList.size() + 1; j++) {
                        List<Object> components = mFormLayoutList.get(Integer.valueOf(j));
                        for (int ci = 0; ci < components.size(); ci++) {
                            Object componentObject = components.get(ci);
                            if (componentObject instanceof CategoryModelList) {
                                JSONObject objectMessageFields = null;
                                // Visible mandatory lists add one to the total unless they are
                                // defining; a defining list is checked through
                                // isDefinedCategoryExists instead.
                                if (((CategoryModelList) componentObject).isVisible()) {
                                    if (((CategoryModelList) componentObject).getMandatory() == 1) {
                                        if (!(((CategoryModelList) componentObject).isDefiningCategory())) {
                                            totalMandotoryFields++;
                                        }
                                        Log.e("Mdt Category Cnt -", ((CategoryModelList) componentObject).getName() + " - " + totalMandotoryFields);

                                    }
                                }
                                objectMessageFields = new JSONObject();
                                int categoryType = ((CategoryModelList) componentObject).getCategoryType();
                                String selectedCtgryId = ((CategoryModelList) componentObject).getId().toString();
                                String selectedCtgryName = ((CategoryModelList) componentObject).getName();
                                List<Integer> selectedIds = new ArrayList<Integer>();
                                List<String> stringValue = new ArrayList<String>();
                                List<JSONObject> listOfSelectedIds = new ArrayList<JSONObject>();
                                // Risk pairs are keyed 0, 1, 2 in insertion order, so they can be
                                // read back in the order they were selected.
                                HashMap<Integer, ArrayList<Integer>> riskValues = new HashMap<>();
                                // sub groups add no message field
                                if (!((CategoryModelList) componentObject).isSubGroup()) {
                                    if (((CategoryModelList) componentObject).getCategoryModel().size() > 0) {
                                        // last selected or shown risk category, used for the mandatory check
                                        CategoryModel riskCategoryModel = new CategoryModel();
                                        int m_selectedCount = 0;
                                        boolean isSelectedCategoryMandatory = false;
                                        for (int i = 0; i < ((CategoryModelList) componentObject).getCategoryModel().size(); i++) {
                                            CategoryModel categoryModelObj = ((CategoryModelList) componentObject).getCategoryModel().get(i);

                                            // Type 5 holds text inputs: an entry counts as
                                            // selected when its text is non-empty, and its text
                                            // goes into stringValue.
                                            if (((CategoryModelList) componentObject).getCategoryType() == 5) {
                                                if (!TextUtils.isEmpty(categoryModelObj.getInputText())) {
                                                    m_selectedCount++;
                                                    selectedIds.add(categoryModelObj.getId().intValue());
                                                    // Removes the listed character-reference fragments
                                                    // from the text, for example "a&#38;b" becomes "ab".
                                                    stringValue.add(categoryModelObj.getInputText().replaceAll("&#38;", "").replaceAll("#38;", "").replaceAll("&#39;", "").replaceAll("#39;", "").replaceAll("#45;", "").replaceAll("gt;", ""));
                                                }
                                            } else if (((CategoryModelList) componentObject).getCategoryType() == 6) {
                                                if (categoryModelObj.isSelected() || categoryModelObj.isShown()) {
                                                    // Only an entry that depends on no other categories
                                                    // can mark the list as needing the risk check below.
                                                    if (((CategoryModelList) componentObject).getMandatory() == 1 && (((CategoryModelList) componentObject).isVisible()) && (!((CategoryModelList) componentObject).isDefiningCategory()) && categoryModelObj.getDependOnCategories() == null) {
                                                        isSelectedCategoryMandatory = true;
                                                    }
                                                    m_selectedCount++;
                                                    selectedIds.add(categoryModelObj.getId().intValue());
                                                    int riskP = 0;
                                                    int riskQ = 0;

                                                    ArrayList<Integer> riskpqValues = new ArrayList<>();
                                                    // A null risk value counts as 0; non-numeric text
                                                    // throws NumberFormatException, which the outer
                                                    // catch turns into the end of the run.
                                                    riskP = categoryModelObj.getRiskPValue() != null ? Integer.valueOf(categoryModelObj.getRiskPValue()) : 0;
                                                    riskQ = categoryModelObj.getRiskQValue() != null ? Integer.valueOf(categoryModelObj.getRiskQValue()) : 0;
                                                    riskpqValues.add(riskP);
                                                    riskpqValues.add(riskQ);
                                                    // For example, two counted entries with (2,3) and
                                                    // then (1,4) are stored under keys 0 and 1.
                                                    riskValues.put(riskValues.size(), riskpqValues);
                                                    riskCategoryModel = categoryModelObj;
                                                }
                                            } else {
                                                // Other category types count only selected entries.
                                                if (categoryModelObj.isSelected()) {
                                                    m_selectedCount++;
                                                    selectedIds.add(categoryModelObj.getId().intValue());
                                                }
                                            }
                                        }
                                        if (m_selectedCount > 0) {
                                            // A defining list with a selection satisfies the
                                            // defining check and adds nothing to the mandatory
                                            // counts.
                                            if (((CategoryModelList) componentObject).isDefiningCategory()) {
                                                isDefinedCategoryExists = true;
                                            } else if (isSelectedCategoryMandatory) {
                                                int riskP = riskCategoryModel.getRiskPValue() != null ? Integer.valueOf(riskCategoryModel.getRiskPValue()) : 0;
                                                int riskQ = riskCategoryModel.getRiskQValue() != null ? Integer.valueOf(riskCategoryModel.getRiskQValue()) : 0;
                                                if (((CategoryModelList) componentObject).getMandatory() == 1 && riskP > 0 && riskQ > 0) {
                                                    DevLog.echo(TAG, "selected category - " + ((CategoryModelList) componentObject).getName());
                                                    selectedMandatoryFields++;
                                                }
                                            } else if (((CategoryModelList) componentObject).getMandatory() == 1) {
                                                DevLog.echo(TAG, "selected category - " + ((CategoryModelList) componentObject).getName());
                                                selectedMandatoryFields++;
                                            }

                                            // Category fields carry messageFieldId "1"; form
                                            // layout fields below carry "7".
                                            objectMessageFields.put(JsonTag.messageFieldId.name(), "1");
                                            objectMessageFields.put(JsonTag.messageFieldType.name(), categoryType);
                                            objectMessageFields.put(JsonTag.componentId.name(), selectedCtgryId);
                                            objectMessageFields.put(JsonTag.componentName.name(), selectedCtgryName);
                                            objectMessageFields.put(JsonTag.selectedIds.name(), new JSONArray(selectedIds));
                                            // For risk lists the pairs are sent in selection
                                            // order, for example [[2,3],[1,4]].
                                            if (((CategoryModelList) componentObject).getCategoryType() == 6) {
                                                JSONArray arrayRiskValues = new JSONArray();
                                                for (int rIndex = 0; rIndex < riskValues.size(); rIndex++) {
                                                    JSONArray arrayRiskIndexValues = new JSONArray();
                                                    arrayRiskIndexValues.put(riskValues.get(Integer.valueOf(rIndex)).get(0));
                                                    arrayRiskIndexValues.put(riskValues.get(Integer.valueOf(rIndex)).get(1));
                                                    arrayRiskValues.put(arrayRiskIndexValues);
                                                }
                                                objectMessageFields.put(JsonTag.listOfSelectedIds.name(), arrayRiskValues);
                                            }

                                            // Text values of a type 5 list are sent as one
                                            // comma-joined string.
                                            if (((CategoryModelList) componentObject).getCategoryType() == 5) {
                                                objectMessageFields.put(JsonTag.stringValue.name(), TextUtils.join(",", stringValue));
                                            }
                                            messageFieldJsonArray.put(objectMessageFields);

                                        }
                                    } else if (!((CategoryModelList) componentObject).getChildCategoryModelList().isEmpty()) {
                                        int s_selectedCount = 0;
                                        for (int pr = 0; pr < (((CategoryModelList) componentObject).getChildCategoryModelList().size()); pr++) {
                                            CategoryModelList categoryModelPrimaryList = ((CategoryModelList) componentObject).getChildCategoryModelList().get(pr);

                                            // Each mandatory child list adds one to the total and
                                            // counts as filled when one of its own categories is
                                            // selected; a mandatory parent is filled once, by the
                                            // first child with a selection.
                                            if (categoryModelPrimaryList.getMandatory() == 1) {
                                                totalMandotoryFields++;
                                                Log.e("Mdt child ctgry Cnt -", totalMandotoryFields + "");
                                            }
                                            // For example, a visible mandatory parent has
                                            // mandatory children A with 1 selection and B with 2.
                                            // The total grows by 1+2 to 3. A adds 1 for itself and
                                            // 1 for the parent, because previousSelectedCount was
                                            // 0, and B adds 1 for itself only, so selected reaches
                                            // 3 and equals the total.
                                            int previousSelectedCount = s_selectedCount;

                                            for (int b = 0; b < categoryModelPrimaryList.getCategoryModel().size(); b++) {
                                                CategoryModel categoryModel = categoryModelPrimaryList.getCategoryModel().get(b);
                                                if (categoryModel.isSelected()) {
                                                    s_selectedCount++;

                                                    selectedIds.add(categoryModel.getId().intValue());
                                                }
                                            }
                                            if (categoryModelPrimaryList.getMandatory() == 1 && s_selectedCount > previousSelectedCount) {
                                                selectedMandatoryFields++;
                                            }
                                            // s_selectedCount is cumulative, so from the first
                                            // child with a selection onwards the same keys are
                                            // rewritten with the growing selectedIds list.
                                            if (s_selectedCount > 0) {
                                                if (((CategoryModelList) componentObject).isDefiningCategory()) {
                                                    isDefinedCategoryExists = true;
                                                } else if (((CategoryModelList) componentObject).getMandatory() == 1 && previousSelectedCount == 0) {
                                                    DevLog.echo(TAG, "Selected ctgry child - " + ((CategoryModelList) componentObject).getName());
                                                    selectedMandatoryFields++;
                                                }


                                                objectMessageFields.put(JsonTag.messageFieldId.name(), "1");
                                                objectMessageFields.put(JsonTag.messageFieldType.name(), categoryType);
                                                objectMessageFields.put(JsonTag.componentId.name(), selectedCtgryId);
                                                objectMessageFields.put(JsonTag.componentName.name(), selectedCtgryName);
                                                objectMessageFields.put(JsonTag.selectedIds.name(), new JSONArray(selectedIds));
                                            }
                                        }

                                        // Added once per parent, after all of its children are
                                        // read.
                                        messageFieldJsonArray.put(objectMessageFields);


                                    }
                                }
                            } else if (componentObject instanceof FormLayout) {
                                FormLayout formLayout = (FormLayout) componentObject;
                                DevLog.echo(TAG, "componentObject is FormLayout with id : " + formLayout.getId());
                                JSONObject objectMessageFields = new JSONObject();
                                DevLog.echo(TAG, "required is : " + formLayout.getRequired());
                                // Each required form layout adds one to the total; it counts as
                                // filled further down, mostly by having a non-empty value.
                                if (formLayout.getRequired() == 1) {
                                    totalMandotoryFields++;
                                    DevLog.echo(TAG, "selected form layout 1 - " + formLayout.getLabelText());
                                }
                                String messageFieldIdvalue = "7";
                                DevLog.echo(TAG, "messageFieldIdvalue are : " + messageFieldIdvalue);
                                String componentIdValue = formLayout.getId().toString();
                                DevLog.echo(TAG, "componentIdValue is : " + componentIdValue);
                                String componentName = formLayout.getLabelText();
                                DevLog.echo(TAG, "componentName is : " + componentName);
                                String value;
                                // All three branches compute the same stripped text. A null input
                                // text throws here, and the outer catch ends the run.
                                if (formLayout.getRequired() == 1) {
                                    if (TextUtils.isEmpty(formLayout.getInputText())) {
                                        value = formLayout.getInputText().replaceAll("&#38;", "").replaceAll("#38;", "").replaceAll("&#39;", "").replaceAll("#39;", "").replaceAll("#45;", "").replaceAll("gt;", "");
                                    } else {
                                        value = formLayout.getInputText().replaceAll("&#38;", "").replaceAll("#38;", "").replaceAll("&#39;", "").replaceAll("#39;", "").replaceAll("#45;", "").replaceAll("gt;", "");
                                    }
                                } else {
                                    value = formLayout.getInputText().replaceAll("&#38;", "").replaceAll("#38;", "").replaceAll("&#39;", "").replaceAll("#39;", "").replaceAll("#45;", "").replaceAll("gt;", "");
                                }
                                DevLog.echo(TAG, "input text is : " + value);
                                DevLog.echo(TAG, "entity type is : " + formLayout.getEntityType());
                                DevLog.echo(TAG, "control type is : " + formLayout.getControlType());
                                // Entity type 5 sets the on-behalf user instead of a plain value.
                                if (formLayout.getEntityType() == 5) {
                                    if (formLayout.getRegisteredonBehalfUserListModel() != null) {
                                        if (formLayout.getRequired() == 1) {
                                            DevLog.echo(TAG, "selected form layout 2 - " + formLayout.getLabelText());
                                        }
                                        // The user at the list's selected position becomes the
                                        // on-behalf user.
                                        onBehalfUserId = formLayout.getRegisteredonBehalfUserListModel().getUserList().get(formLayout.getRegisteredonBehalfUserListModel().getSelectedPosition()).getUserId();
                                    } else {
                                        // With no user list model, the logged-in user is used and
                                        // a required field counts as filled here.
                                        try {
                                            onBehalfUserId = loginResponseModel.getLoginModel().getUserId();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (formLayout.getRequired() == 1) {
                                            DevLog.echo(TAG, "selected form layout 3 - " + formLayout.getLabelText());
                                            selectedMandatoryFields++;
                                        }
                                    }
                                } else if (formLayout.getEntityType() == 10) {
                                    // Entity type 10 sets the priority from its text, for example
                                    // "3" gives 3 and empty text keeps 1.
                                    priority = formLayout.getInputText() != null && !TextUtils.isEmpty(formLayout.getInputText()) ? Integer.valueOf(formLayout.getInputText()) : 1;
                                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.File.name())) {
                                    // The check looks at getSelectedImages, but only
                                    // getSelectedNewImages is kept for upload.
                                    if (formLayout.getSelectedImages().size() > 0) {
                                        mImagesList = formLayout.getSelectedNewImages();
                                    } else {
                                        mImagesList = new ArrayList<>();
                                    }
                                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.AnonymityChecker.name())) {
                                    if (formLayout.getInputText() != null) {
                                        // Anonymity is overridden only by non-empty text, for
                                        // example "1" gives 1.
                                        anonimity = !TextUtils.isEmpty(formLayout.getInputText()) ? Integer.valueOf(formLayout.getInputText()) : anonimity;
                                    }
                                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.Calculator.name())) {
                                    if (formLayout.getInputText() != null) {
                                        if (!TextUtils.isEmpty(formLayout.getInputText())) {
                                            // The text before the first comma is parsed as the
                                            // cost, for example "12.5,3" gives 12.5.
                                            cost = Float.valueOf(!TextUtils.isEmpty(formLayout.getInputText()) ? formLayout.getInputText().split(",")[0] : "0");
                                        }
                                    }
                                }

                                // A DateTime component's text is sent as the message's
                                // incidentDate.
                                if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.DateTime.name())) {
                                    strCaseProperty = formLayout.getInputText();
                                }
                                // A Calculator value goes only into cost, so its field object gets
                                // no keys.
                                if (!formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.Calculator.name())) {
                                    objectMessageFields.put(JsonTag.messageFieldId.name(), messageFieldIdvalue);
                                    objectMessageFields.put(JsonTag.componentId.name(), componentIdValue);
                                    objectMessageFields.put(JsonTag.componentName.name(), componentName);
                                    String inputValue = value.replaceAll("&#38;", "").replaceAll("#38;", "").replaceAll("&#39;", "").replaceAll("#39;", "").replaceAll("#45;", "").replaceAll("gt;", "");
                                    // One leading and one trailing apostrophe are dropped, for
                                    // example "'abc'" becomes "abc", while "it's" is left as it
                                    // is.
                                    if (inputValue.contains("'")) {
                                        objectMessageFields.put(JsonTag.stringValue.name(), inputValue.replaceAll("^'|'$", ""));
                                    } else {
                                        objectMessageFields.put(JsonTag.stringValue.name(), inputValue);
                                    }
                                }
                                // An empty value is not sent, and when the field is required it
                                // stays unfilled in the counts.
                                if (!TextUtils.isEmpty(value)) {
                                    if (formLayout.getRequired() == 1) {
                                        DevLog.echo(TAG, "selected form layout 4 - " + formLayout.getLabelText());
                                        selectedMandatoryFields++;
                                    }
                                    messageFieldJsonArray.put(objectMessageFields);
                                }
                            }
                        }
                    }
                    try {
                        DevLog.echo(TAG, "totalMandotoryFields - " + totalMandotoryFields + " selected Fields -" + selectedMandatoryFields);
                        // The defining category is checked first; the mandatory counts are
                        // compared only when one is present.
                        if (!isDefinedCategoryExists) {
                            DevLog.echo(TAG, "sendCallBackToActivity() is called from 4 with");
                            DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_RequestForm_Prompt_MissingDefining), ""));
                            DevLog.echo(TAG, "status : " + 201);
                            sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_RequestForm_Prompt_MissingDefining), ""), 201);
                        } else if (selectedMandatoryFields < totalMandotoryFields) {
                            DevLog.echo(TAG, "sendCallBackToActivity() is called from 5 with");
                            DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_Login_Warning_MandatoryFields), getString(R.string.constant_mandatory_fields_warning)));
                            DevLog.echo(TAG, "status : " + 201);
                            sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_Login_Warning_MandatoryFields), getString(R.string.constant_mandatory_fields_warning)), 201);
                        } else {
                            mainDataObject = new JSONObject();
                            JSONObject voMessage = new JSONObject();
                            // An on-behalf id of 0 means the message is registered on behalf of
                            // the logged-in user.
                            voMessage.put(JsonTag.registeredOnBehalf.name(), (onBehalfUserId == 0 ? loginResponseModel.getLoginModel().getUserId() : onBehalfUserId));
                            voMessage.put(JsonTag.messageFields.name(), messageFieldJsonArray);
                            voMessage.put(JsonTag.registeredDate.name(), mRegisterMessageModel.getRegisteredMessageTime());
                            voMessage.put(JsonTag.departmentId.name(), mRegisterMessageModel.getDepartmentId());
                            voMessage.put(JsonTag.userId.name(), loginResponseModel.getLoginModel().getUserId());
                            voMessage.put(JsonTag.formVersionId.name(), mFormListModel.getFormVersion());
                            // registeredOn carries the department id, the same value as
                            // departmentId.
                            voMessage.put(JsonTag.registeredOn.name(), mRegisterMessageModel.getDepartmentId());
                            voMessage.put(JsonTag.incidentDate.name(), strCaseProperty);
                            // registered and dueDate both take the current time in milliseconds.
                            voMessage.put(JsonTag.registered.name(), System.currentTimeMillis());
                            voMessage.put(JsonTag.caseHandlerId.name(), "0");
                            voMessage.put(JsonTag.caseStatusId.name(), "1");
                            voMessage.put(JsonTag.priorityId.name(), priority);
                            voMessage.put(JsonTag.cost.name(), cost);
                            voMessage.put(JsonTag.dueDate.name(), System.currentTimeMillis());
                            voMessage.put(JsonTag.registeredBy.name(), loginResponseModel.getLoginModel().getUserId());
                            voMessage.put(JsonTag.anonymity.name(), anonimity);
                            voMessage.put(JsonTag.latitude.name(), mRegisterMessageModel.getmCurrentlatitude());
                            voMessage.put(JsonTag.longitude.name(), mRegisterMessageModel.getmCurrentLongitude());
                            LatestMessageContentModel msgContentModel = mRegisterMessageModel.getMsgContentModel();
                            DevLog.echo(TAG, "msgContentModel is : " + msgContentModel);
                            // A message built from existing content sends that message's id along.
                            if (msgContentModel != null) {
                                voMessage.put(JsonTag.messageId.name(), msgContentModel.messageId);
                            }

                            mainDataObject.put(JsonTag.voMessage.name(), voMessage);
                            // Client info, tenant and auth token sit at the top level beside
                            // voMessage.
                            mainDataObject.put(JsonTag.clientInfo.name(), mRegisterMessageModel.getClientInfo());
                            mainDataObject.put(JsonTag.tenant.name(), loginResponseModel.getLoginModel().getTenantName());
                            mainDataObject.put(JsonTag.authTokenKey.name(), loginResponseModel.getLoginModel().getAuthTokenKey());
                        }
                    }

                    catch (Exception e) {
                        // Any failure while building leaves mainDataObject null, so no valid body
                        // can be posted.
                        mainDataObject = null;
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (ValidationsUtils.getInstance().isOnline(getApplicationContext())) {
                // An invalid message is removed from the queue and reported, and the run ends at
                // the return.
                if (!isDefinedCategoryExists) {
                    try {
                        mRegisterModelListIterator.remove();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    DevLog.echo(TAG, "sendCallBackToActivity() is called from 6 with");
                    DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_RequestForm_Prompt_MissingDefining), ""));
                    DevLog.echo(TAG, "status : " + 201);
                    sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_RequestForm_Prompt_MissingDefining), ""), 201);
                    return;
                } else if (selectedMandatoryFields < totalMandotoryFields) {
                    mRegisterModelListIterator.remove();
                    DevLog.echo(TAG, "sendCallBackToActivity() is called from 7 with");
                    DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_Login_Warning_MandatoryFields), getString(R.string.constant_mandatory_fields_warning)));
                    DevLog.echo(TAG, "status : " + 201);
                    sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_Login_Warning_MandatoryFields), getString(R.string.constant_mandatory_fields_warning)), 201);
                    return;
                }
                // the request body carries the auth token, so only the message part is logged
                Log.e("=====", mainDataObject.getJSONObject(JsonTag.voMessage.name()).toString());
                // Request id 1011 comes back as requestCode in onSuccess and onFailure.
                Bundle bundle = mHttpUtils.getBundle(URL.REGISTERMESSAGES_URL, 1011, false, "Registering Message...", mainDataObject);
                // The reply arrives through onSuccess or onFailure on this listener, and those
                // callbacks continue the run.
                mHttpUtils.hitPostJSONObjectService(getApplicationContext(), this, bundle);
                // Marks that a request went out, so the finally block leaves the count-down to the
                // callbacks.
                sent = true;
            } else {
                // Without a connection the same checks apply, and invalid messages are removed and
                // reported the same way.
                if (!isDefinedCategoryExists) {
                    mRegisterModelListIterator.remove();
                    DevLog.echo(TAG, "sendCallBackToActivity() is called from 8 with");
                    DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_RequestForm_Prompt_MissingDefining), ""));
                    DevLog.echo(TAG, "status : " + 201);
                    sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_RequestForm_Prompt_MissingDefining), ""), 201);
                    return;
                } else if (selectedMandatoryFields < totalMandotoryFields) {
                    mRegisterModelListIterator.remove();
                    DevLog.echo(TAG, "sendCallBackToActivity() is called from 9 with");
                    DevLog.echo(TAG, "message : " + Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_Login_Warning_MandatoryFields), getString(R.string.constant_mandatory_fields_warning)));
                    DevLog.echo(TAG, "status : " + 201);
                    sendCallBackToActivity(Database.getInstance(RegisterMessageService.this).fetchLocalizedString(RegisterMessageService.this, getString(R.string.MB_Login_Warning_MandatoryFields), getString(R.string.constant_mandatory_fields_warning)), 201);
                    return;
                } else {

                    // With no connection, a valid message stays in the queue and the queue is
                    // saved. The activity then gets MESSAGE_SAVED_OFFLINE with code 200
                    // instead of a server message id.
                    try {
                        if (SharedPreferencesUtils.getInstance(getBaseContext()).contains("Login_Model_Pref")) {
                            ArrayList<LoginResponseModel> loginList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getBaseContext()).getObject("Login_Model_Pref", null);
                            // Unlike in onSuccess, the whole first stored login is replaced by the
                            // in-memory model, which already holds the queue with the new message.
                            loginList.remove(0);

                            loginResponseModel.getLoginModel().setmRegisterMessageModelList(registerMessageModelList);
                            loginList.add(0, loginResponseModel);
                            Constants.loginResponseModel = loginResponseModel;
                            SharedPreferencesUtils.getInstance(getBaseContext()).putObject("Login_Model_Pref", loginList);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    DevLog.echo(TAG, "sendCallBackToActivity() is called from 10 with");
                    DevLog.echo(TAG, "message : " + MESSAGE_SAVED_OFFLINE);
                    DevLog.echo(TAG, "status : " + 200);
                    sendCallBackToActivity(MESSAGE_SAVED_OFFLINE, 200);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // A posted request leaves the latch to the callbacks; every other exit, including a
            // caught exception, releases it here.
            if (!sent) {
                mRunEnded.countDown();
            }
        }
    }

    /**
     * Broadcasts one outcome under ACTION_MESSAGE_REGISTERED. Code 200 carries either the joined
     * server ids or MESSAGE_SAVED_OFFLINE, and code 201 carries a localized error or warning text.
     */
    private void sendCallBackToActivity(String messageStatus, int responseCode) {
        Intent presentActivityReceiverBI = new Intent();
        presentActivityReceiverBI.setAction(ACTION_MESSAGE_REGISTERED);
        presentActivityReceiverBI.putExtra("RegisteredMessageResponse", messageStatus);
        presentActivityReceiverBI.putExtra("ResponseCode", responseCode);
        sendBroadcast(presentActivityReceiverBI);
    }
}
