/*
 * Shows the task list for the current login and a label naming the selected department. The list
 * is reloaded from the database on every resume. Tapping the label opens the header's navigator,
 * and tapping a task opens its detail fragment in the main frame.
 */
package com.melnofen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.adapters.TaskListAdapter;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.constants.SharedDataKey;
import com.melnofen.database.Database;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.tasklistmodels.TasksList;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;

import java.util.List;

public class TaskListFragment extends BaseFragment {

    private View mTaskView;
    private ListView mTaskListView;
    private TaskListAdapter mTaskListAdapter;
    private CustomTextView mSelectedDepartment;
    private List<TasksList> mTaskListModelList;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup parent) {
        // The cached list view gates setup, so inflation, listeners and the adapter are created
        // only once. onResume needs the adapter to exist already.
        if (mTaskListView == null) {
            mTaskView = inflater.inflate(R.layout.frag_tasks_list, null);
            mTaskListView = mTaskView.findViewById(R.id.frag_task_list);
            mTaskListView.setOnItemClickListener(this);
            mSelectedDepartment = mTaskView.findViewById(R.id.frag_task_list_desc);
            mSelectedDepartment.setOnClickListener(this);
            //load last selected Department name
            updateDeptName();

            mTaskListAdapter = new TaskListAdapter(getActivity());
        }
        return mTaskView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.frag_task_list_desc:
                if (getActivity() instanceof MainActivity) {
                    HeaderFragment headerFragment = (HeaderFragment) findFragmentById(R.id.activity_main_header);
                    headerFragment.openNavigator();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The department stored under "selectedDepartmentnavigator" takes priority over
     * "selectedDepartment" when the key exists.
     */
    public void updateDeptName() {
        try {
            boolean hasNavigatorDepartment = SharedPreferencesUtils.getInstance(getActivity()).contains("selectedDepartmentnavigator");
            DepartmentUserRoleModel departmentUserRoleModel = hasNavigatorDepartment ?
                    (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartmentnavigator", null)
                    : (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartment", null);
            // If no department object is found, this call throws. The exception is caught and
            // printed, and the label keeps its previous text.
            String text = departmentUserRoleModel.getDepartName();
            // The label text is the localized "current department" prefix, then ": ", then the
            // department name.
            String departmentText = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_FormListing_LabelCurrentDepartment), "") + ": " + text;
            mSelectedDepartment.setText(departmentText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderRightIcon(R.drawable.ic_header_menu);

        setHeaderTitle(Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_TaskListing_Header), ""));
        setHeaderLeftIcon(R.drawable.ic_menu_change_dept);

        // The list is fetched again each time, so tasks changed while the screen was hidden show
        // up when it returns. The empty view is set so that an empty result shows the placeholder
        // instead of a blank list.
        mTaskListModelList = Database.getInstance(getActivity()).fetchTasksList(Constants.loginResponseModel);
        mTaskListAdapter.setList(mTaskListModelList);
        mTaskListView.setAdapter(mTaskListAdapter);
        mTaskListView.setEmptyView(mTaskView.findViewById(R.id.emptyView));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Rows with an id of -1 are ignored before any item lookup.
        if (id == -1) {
            return;
        }
        TasksList tasksList = (TasksList) parent.getItemAtPosition(position);
        if (tasksList != null) {
            Bundle bundle = new Bundle();
            // The task is passed as a Parcelable under the TaskListModel enum name, so the detail
            // fragment has to read it with that same key.
            bundle.putParcelable(SharedDataKey.TaskListModel.name(), tasksList);
            TasksDetailFragment taskDetailFragment = new TasksDetailFragment();
            taskDetailFragment.setArguments(bundle);
            // The detail fragment replaces the content of the main frame under the tag
            // "TasksDetailFragment".
            replaceFragment(R.id.activity_main_frame, taskDetailFragment, "TasksDetailFragment", true);
        }
    }
}
