/*
 * Supplies rows for a task list through the CustomBaseAdapter base. The caller passes the data in
 * with setList, and getCount, getItem and getView all read that same list. Each row shows the
 * task's due date with a localized label, red when that day is before today and green otherwise,
 * followed by the case status. A second line is built from the action id and name. Row views are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnofen.R;
import com.melnofen.base.CustomBaseAdapter;
import com.melnofen.database.Database;
import com.melnofen.models.tasklistmodels.TasksList;
import com.melnofen.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskListAdapter extends CustomBaseAdapter<TasksList> {
    private LayoutInflater mInflater;
    /**
     * Shared across getView calls, but always reassigned at the start of each one, to a new holder
     * or to the recycled view's tag, before it is read.
     */
    private ViewHolder mViewHolder;
    private Context mContext;
    /**
     * Stays null until setList is called, and getCount reports zero rows while it is null.
     */
    private List<TasksList> mTaskListModelList;

    public TaskListAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public TasksList getItem(int position) {
        return mTaskListModelList.get(position);
    }

    @Override
    public void setList(List<TasksList> dataArrayList) {
        this.mTaskListModelList = dataArrayList;
    }

    @Override
    public List<TasksList> getList() {
        return mTaskListModelList;
    }

    @Override
    public int getCount() {
        return mTaskListModelList != null ? mTaskListModelList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A holder is created only when no recycled view is passed in; its views are looked up
            // once and stored in the tag for later calls.
            convertView = mInflater.inflate(R.layout.frag_tasks_nflated_view, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tasksDueDate                    = convertView.findViewById(R.id.frag_tasks_inflated_duedate);
            mViewHolder.tasksId                         = convertView.findViewById(R.id.frag_tasks_inflated_id);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            TasksList mTaskListModel    = mTaskListModelList.get(position);
            String localizedText = Database.getInstance(getContext()).getLocalizedText(getContext(), getContext().getString(R.string.MB_TaskDetail_LabelDueOn), "");
            // Formatting to "dd/MM/yyyy" and parsing back drops the time of day, so the due date
            // and today compare by calendar day; a task due today is not shown as overdue.
            String dueDateStr           = getDate(mTaskListModel.getDueDate(), "dd/MM/yyyy");
            String pattern              = "dd/MM/yyyy";
            SimpleDateFormat sfd        = new SimpleDateFormat(pattern);
            Date date                   = sfd.parse(dueDateStr);
            // Today is also formatted and parsed back to midnight, so the test is strictly an
            // earlier day: due yesterday gives red, due today or later gives green.
            if(sfd.parse(sfd.format(new Date())).getTime()>date.getTime()){
                // When the due date is zero or less, the label and date are left out and only the
                // case status shows, whichever colour branch ran.
                mViewHolder.tasksDueDate.setText(Html.fromHtml((mTaskListModel.getDueDate() > 0
                        ? localizedText + ": <font color='#EE0000'>" + getDate(mTaskListModel.getDueDate(), "dd/MM/yyyy") + "</font>, " : "") +
                        (!isNullorEmpty(mTaskListModel.getTasksActionModel().getCaseStatus().toString()) ? mTaskListModel.getTasksActionModel().getCaseStatus() : "")
                ));
            }else{
                mViewHolder.tasksDueDate.setText(Html.fromHtml((mTaskListModel.getDueDate() > 0
                        ? localizedText + ": <font color='#00b100'>" + getDate(mTaskListModel.getDueDate(), "dd/MM/yyyy") + "</font>, " : "") +
                        (!isNullorEmpty(mTaskListModel.getTasksActionModel().getCaseStatus().toString()) ? mTaskListModel.getTasksActionModel().getCaseStatus() : "")
                ));
            }
            // The action id comes first, and the name follows after a dash only when it is
            // non-empty, so an empty name leaves just the id.
            mViewHolder.tasksId.setText((!isNullorEmpty(mTaskListModel.getTasksActionModel().getActionId().toString()) ? mTaskListModel.getTasksActionModel().getActionId().toString() : "") +
                    (!isNullorEmpty(mTaskListModel.getTasksActionModel().getActionName()) ? " - " + mTaskListModel.getTasksActionModel().getActionName() : ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        CustomTextView tasksDueDate, tasksId;
    }

    /**
     * Reads the epoch milliseconds through a Calendar in the device's default time zone and
     * formats them in the default locale, so the same value can show a different day under another
     * zone.
     */
    private String getDate(long time, String dateFormat) {
        SimpleDateFormat sfd = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sfd.format(calendar.getTime());
    }

}
