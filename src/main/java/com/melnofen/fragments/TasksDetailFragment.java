/*
 * Shows one task passed in through the fragment arguments and lets the user log hours against it
 * or mark it done. initUI inflates the layout once, reads the task parcel and the first stored
 * login model, then calls setTaskDetails to fill the views. resetFields reloads the task's action
 * from the database and calls setTaskDetails again in clear mode. Clicks go through onClick to
 * hitMarkTaskAsDoneService, which packs the hours, comment and credentials into a
 * RegisterTaskModel and hands it to RegisterTaskService as an intent extra. The login model is
 * loaded before setTaskDetails runs, because the hours row is shown or hidden according to its
 * time preference.
 */
package com.melnofen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.R;
import com.melnofen.adapters.TaskAttachmentsAdapter;
import com.melnofen.adapters.TasksWorkLogAdapter;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.SharedDataKey;
import com.melnofen.database.Database;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.RegisterTaskModel;
import com.melnofen.models.RegisteredHours;
import com.melnofen.models.tasklistmodels.ActionTimesRegistered;
import com.melnofen.models.tasklistmodels.TasksList;
import com.melnofen.services.RegisterTaskService;
import com.melnofen.utils.DateTimeUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomEditTextMultiline;
import com.melnofen.views.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TasksDetailFragment extends BaseFragment {

    /**
     * Cached root view; initUI reuses it when the fragment's view is requested again, so the
     * binding below happens only once per fragment instance.
     */
    private View mView;
    private CustomTextView mTaskID, mTaskDueDate, mTaskDetails, mSubmitButton,
            mCancelButton;

    private CustomTextView mHoursSubmitBtn, txtWorkLog;

    private CustomTextView mCommentsLabel, attachmentText;

    private CustomEditTextMultiline mComments;

    private LinearLayout mTaskIDLayout;

    private NotificationFragment mNotificationFragment;
    /**
     * Task shown here, taken from the arguments under SharedDataKey.TaskListModel; resetFields
     * replaces its action model in place.
     */
    private TasksList mTaskListModel;

    private EditText mHoursET;

    private RelativeLayout hours_layout;

    private RecyclerView rvWorkLog, rvAttachments;
    private SharedPreferencesUtils mSharedPreferencesUtils;
    /**
     * First stored login entry; supplies the auth token, the tenant name and the action-time
     * preference that controls the hours row. Stays null when nothing is stored or the read fails.
     */
    private LoginResponseModel mLoginModel;
    private DateTimeUtils mDateTimeUtils;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup parentContainer) {
        // Only the first call inflates and binds; later calls return the same view with its
        // current state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_task_detail, null);
            mSharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
            mDateTimeUtils = DateTimeUtils.getInstance();

            mTaskID = mView.findViewById(R.id.fragment_task_detail_task_id);
            mTaskDueDate = mView.findViewById(R.id.fragment_task_detail_task_due_date);
            mTaskDetails = mView.findViewById(R.id.fragment_task_detail_task_details);
            mTaskIDLayout = mView.findViewById(R.id.fragment_task_detail_layout);
            mComments = mView.findViewById(R.id.fragment_task_detail_task_comments_value);
            // The hint comes from the local database's localized strings, keyed by the resource
            // string, with an empty fallback.
            mComments.setHint(Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_TaskDetail_TextPlaceholder), ""));
            mSubmitButton = mView.findViewById(R.id.fragment_task_detail_task_submit_button);
            mCancelButton = mView.findViewById(R.id.fragment_task_detail_task_cancel_button);
            mHoursSubmitBtn = mView.findViewById(R.id.hours_submit_btn);
            mHoursET = mView.findViewById(R.id.hours_ed);
            txtWorkLog = mView.findViewById(R.id.txtWorkLog);
            rvWorkLog = mView.findViewById(R.id.rvWorkLog);
            // The work log list needs its own layout manager here; the attachments list gets one
            // each time setTaskDetails shows it.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            rvWorkLog.setLayoutManager(mLayoutManager);

            attachmentText = mView.findViewById(R.id.fragment_task_detail_task_attachment_label);
            rvAttachments = mView.findViewById(R.id.rvAttachments);
            hours_layout = mView.findViewById(R.id.hours_layout);
            // The fragment itself handles all three clicks in onClick.
            mHoursSubmitBtn.setOnClickListener(this);
            mSubmitButton.setOnClickListener(this);
            mCancelButton.setOnClickListener(this);

            mNotificationFragment = getNotificationFragment();

            // Without arguments mTaskListModel stays null and setTaskDetails returns at once,
            // leaving the layout's defaults.
            if (getArguments() != null) {
                mTaskListModel = getArguments().getParcelable(SharedDataKey.TaskListModel.name());
            }
            try {
                // The stored preference holds a list; only its first element is kept, since the
                // loop breaks after one pass. A failed read or cast is printed and leaves
                // mLoginModel null.
                ArrayList<LoginResponseModel> mLoginModels = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getActivity()).getObject("Login_Model_Pref", null);
                if (mLoginModels != null) {
                    for (LoginResponseModel mLoginResponseModel : mLoginModels) {
                        mLoginModel = mLoginResponseModel;
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // false selects the full fill of labels, the hours row and both lists.
            setTaskDetails(false);
        }
        return mView;
    }

    @Override
    public void onResume() {
        Log.e("======","===onResume=");
        super.onResume();
        // Reapplied on every resume so the header matches this screen when returning to it; the
        // title falls back to "Task Description" when no localized text is found.
        setHeaderRightIcon(R.drawable.ic_header_menu);
        setHeaderTitle(Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_TaskDetail_Header), "Task Description"));
        setHeaderLeftIcon(-1);
    }

    /**
     * Fills the views from mTaskListModel. With isClearAll true only the hours and comment inputs
     * are emptied and the hours row is hidden; otherwise labels, visibility and the hours row are
     * recomputed. Both paths then sort the work log and rebuild the work-log and attachment lists.
     */
    private void setTaskDetails(boolean isClearAll) {
        if (mTaskListModel == null) return;
        // A task without registered times shows an empty work log.
        if (mTaskListModel.getTasksActionModel().getActionTimesRegistered() == null)
            mTaskListModel.getTasksActionModel().setActionTimesRegistered(new ArrayList<ActionTimesRegistered>());

        if (isClearAll) {
            mHoursET.setText("");
            mComments.setText("");
            hours_layout.setVisibility(View.GONE);
        } else {
            mTaskIDLayout.setVisibility(View.VISIBLE);
            mTaskDetails.setVisibility(View.VISIBLE);
            // Today's date in yyyy-MM-dd, compared case-insensitively with each entry's done date,
            // so an entry matches only if it uses the same form.
            String currentDate = mDateTimeUtils.convertMilliSecondsToDate(System.currentTimeMillis(), "yyyy-MM-dd");
            List<ActionTimesRegistered> actionTimeRegisters = mTaskListModel.getTasksActionModel().getActionTimesRegistered();
            boolean isDateFound = false;
            hours_layout.setVisibility(View.GONE);
            // The hours row appears only when the preference is "1" and no entry carries today's
            // date; any other preference leaves it hidden by the line above.
            if (mLoginModel.getLoginModel().getActionTimePreference().equalsIgnoreCase("1")) {
                for (int i = 0; i < actionTimeRegisters.size(); i++) {
                    if (actionTimeRegisters.get(i).getDateDone().equalsIgnoreCase(currentDate)) {
                        isDateFound = true;
                        break;
                    }
                }
                // Hours can only be registered once per day
                if (isDateFound) {
                    hours_layout.setVisibility(View.GONE);
                } else {
                    hours_layout.setVisibility(View.VISIBLE);
                }
            }

            // The id row is hidden if any of status, action name or id is empty, though the texts
            // below are still set.
            if (isNullorEmpty(mTaskListModel.getTasksActionModel().getCaseStatus()) || isNullorEmpty(mTaskListModel.getTasksActionModel().getActionName())
                    || isNullorEmpty(String.valueOf(mTaskListModel.getTaskId()))) {
                mTaskIDLayout.setVisibility(View.GONE);
            }
            if (isNullorEmpty(mTaskListModel.getDescription())) {
                mTaskDetails.setVisibility(View.GONE);
            }

            String dueOnLabel = Database.getInstance(getContext()).getLocalizedText(getContext(), getContext().getString(R.string.MB_TaskDetail_LabelDueOn), "");
            // Built as HTML: with a due date above 0 it reads the label, a colon, the date as
            // dd/MM/yyyy in red and a comma, then the case status; a due date of 0 or less leaves
            // only the status.
            mTaskDueDate.setText(Html.fromHtml((new StringBuilder())
                    .append(mTaskListModel.getDueDate() > 0 ?
                            dueOnLabel + ": " +
                                    "<font color='#EE0000'>" + mDateTimeUtils.convertMilliSecondsToDate(mTaskListModel.getDueDate(), "dd/MM/yyyy") + "</font>" + ", "
                            : "")
                    .append(!isNullorEmpty(mTaskListModel.getTasksActionModel().getCaseStatus()) ?
                            String.valueOf(mTaskListModel.getTasksActionModel().getCaseStatus())
                            : "").toString()));


            // Joins id and action name as "id - name": id 42 with name Inspect gives "42 -
            // Inspect", and an empty name gives just "42".
            mTaskID.setText((new StringBuilder())
                    .append(!isNullorEmpty(mTaskListModel.getTaskId().toString()) ?
                            String.valueOf(mTaskListModel.getTaskId())
                            : "")
                    .append(!isNullorEmpty(mTaskListModel.getTasksActionModel().getActionName()) ?
                            " - " + String.valueOf(mTaskListModel.getTasksActionModel().getActionName())
                            : "").toString());


            mTaskDetails.setText(!isNullorEmpty(mTaskListModel.getDescription()) ?
                    String.valueOf(mTaskListModel.getDescription())
                    : "");
        }
        // Uses ActionTimesRegistered's natural ordering; the top of the method made the list
        // non-null, and the adapter below receives this same sorted list.
        Collections.sort(mTaskListModel.getTasksActionModel().getActionTimesRegistered());
        TasksWorkLogAdapter mTaskWorkLogAdapter = new TasksWorkLogAdapter(mTaskListModel.getTasksActionModel().getActionTimesRegistered());
        rvWorkLog.setAdapter(mTaskWorkLogAdapter);

        // The work log heading shows only when there is at least one entry.
        txtWorkLog.setVisibility(View.GONE);
        if ((mTaskListModel.getTasksActionModel().getActionTimesRegistered() != null) && (mTaskListModel.getTasksActionModel().getActionTimesRegistered().size() > 0)) {
            txtWorkLog.setVisibility(View.VISIBLE);
        }
        // The attachment label gets a trailing space, and the list gets a fresh layout manager and
        // adapter on each call; with no attachments both the label and the list are hidden.
        if ((mTaskListModel.getMessageAttachments() != null) && mTaskListModel.getMessageAttachments().size() > 0) {
            attachmentText.setText(Database.getInstance(getActivity()).getLocalizedText(getActivity(), getActivity().getString(R.string.MB_TaskDetail_Attachments), "") + " ");
            attachmentText.setVisibility(View.VISIBLE);
            TaskAttachmentsAdapter mTaskAttachmentAdapter = new TaskAttachmentsAdapter(getActivity(), mTaskListModel.getMessageAttachments());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            rvAttachments.setLayoutManager(mLayoutManager);
            rvAttachments.setAdapter(mTaskAttachmentAdapter);
            mTaskAttachmentAdapter.notifyDataSetChanged();
            rvAttachments.setVisibility(View.VISIBLE);
        } else {
            rvAttachments.setVisibility(View.GONE);
            attachmentText.setVisibility(View.GONE);
        }
    }

    public void resetFields() {
        // Only the action and its work log are read again (that is all fetchTaskDetails fills in);
        // the task keeps its id, so marking it done afterwards still names the task.
        mTaskListModel.setTasksActionModel(Database.getInstance(getActivity()).fetchTaskDetails(String.valueOf(mTaskListModel.getTasksActionModel().getActionId())).getTasksActionModel());
        // true keeps the labels as they are, clears the inputs and hides the hours row, then
        // redraws the lists from the reloaded work log.
        setTaskDetails(true);
    }

    @Override
    public void onClick(View view) {
        // Cancel pops this fragment from the main frame; submit marks the task done without
        // checking hours; the hours button sends only after a non-blank hours value is entered.
        switch (view.getId()) {
            case R.id.fragment_task_detail_task_cancel_button:
                popFragment(R.id.activity_main_frame);
                break;
            case R.id.fragment_task_detail_task_submit_button:
                hitMarkTaskAsDoneService(false);
                break;
            case R.id.hours_submit_btn:
                // Blank or whitespace-only input shows a localized missing-hours warning and sends
                // nothing.
                String hr = mHoursET.getText().toString().trim();
                if (isNullorEmpty(hr)) {
                    if (mNotificationFragment != null) {
                        mNotificationFragment.setNotificationText(getResources().getDrawable(
                                        R.drawable.ic_error),
                                Database.getInstance(getActivity()).fetchLocalizedString(getContext(),
                                        getString(R.string.MB_TaskDetail_MissingHours),
                                        getString(R.string.constant_mandatory_fields_warning)), true);
                    }
                } else {
                    hitMarkTaskAsDoneService(true);
                }
                break;
        }
    }

    /**
     * Builds one RegisteredHours entry and a RegisterTaskModel, then starts RegisterTaskService
     * with the model as a serializable extra. openTask true sends taskDone "0", false sends "1";
     * apart from that value both branches set the same fields.
     */
    private void hitMarkTaskAsDoneService(boolean openTask) {
        String hr = mHoursET.getText().toString().trim();
        // A decimal comma becomes a point, so "1,5" is sent as "1.5".
        if (hr.contains(",")) {
            hr = hr.replace(",", ".");
        }
        RegisteredHours mModel = new RegisteredHours();
        ArrayList<RegisteredHours> mRegisteredModelList = new ArrayList<>();
        // Empty hours leave the usage unset; the submit button reaches here with whatever is in
        // the field, possibly nothing.
        if (hr.length() > 0) {
            mModel.setTaskTimeUsage(hr);
        }
        // The done date is the current time in epoch milliseconds, sent as a string.
        mModel.setTaskDoneDate(System.currentTimeMillis() + "");
        mRegisteredModelList.add(mModel);

        // Both stay empty when no login model was loaded.
        String mAuthTokenKey = "", mTenantName = "";
        if (openTask) {
            if (mLoginModel != null) {
                mAuthTokenKey = mLoginModel.getLoginModel().getAuthTokenKey();
                mTenantName = mLoginModel.getLoginModel().getTenantName();
            }
            String mTaskId = String.valueOf(mTaskListModel.getTaskId());
            String comments = mComments.getText().toString().trim();
            RegisterTaskModel mTaskModel = new RegisterTaskModel();
            mTaskModel.setAuthToken(mAuthTokenKey);
            mTaskModel.setComment(comments);
            mTaskModel.setTenantName(mTenantName);
            mTaskModel.setTaskId(mTaskId);
            mTaskModel.setTaskDone("0");
            mTaskModel.setRegisteredHours(mRegisteredModelList);
            mTaskModel.setTaskListModel(mTaskListModel);

            Intent mIntent = new Intent(getActivity(), RegisterTaskService.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("RegisterTaskModel", mTaskModel);
            mIntent.putExtras(mBundle);
            getActivity().startService(mIntent);
        } else {
            if (mLoginModel != null) {
                mAuthTokenKey = mLoginModel.getLoginModel().getAuthTokenKey();
                mTenantName = mLoginModel.getLoginModel().getTenantName();
            }
            String mTaskId = String.valueOf(mTaskListModel.getTaskId());
            String comments = mComments.getText().toString().trim();
            RegisterTaskModel mTaskModel = new RegisterTaskModel();
            mTaskModel.setAuthToken(mAuthTokenKey);
            mTaskModel.setTenantName(mTenantName);
            mTaskModel.setTaskId(mTaskId);
            mTaskModel.setComment(comments);
            mTaskModel.setTaskDone("1");
            mTaskModel.setTaskListModel(mTaskListModel);
            mTaskModel.setRegisteredHours(mRegisteredModelList);
            Intent mIntent = new Intent(getActivity(), RegisterTaskService.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("RegisterTaskModel", mTaskModel);
            mIntent.putExtras(mBundle);
            getActivity().startService(mIntent);
        }
    }


}
