/*
 * Shows one line per registered work time in a RecyclerView, turning each stored yyyy-MM-dd day
 * into day/month/year followed by the hours used. The list is taken by reference at construction
 * and read on every bind and count.
 */
package com.melnofen.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.R;
import com.melnofen.models.tasklistmodels.ActionTimesRegistered;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TasksWorkLogAdapter extends RecyclerView.Adapter<TasksWorkLogAdapter.LabourViewHolder>
{
    List<ActionTimesRegistered> list;

    public TasksWorkLogAdapter(List<ActionTimesRegistered> list) {
       this.list = list;
    }

    @NonNull
    @Override
    public LabourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_work_log_row,parent,false);
        return new LabourViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TasksWorkLogAdapter.LabourViewHolder holder, int position) {
        try {
            ActionTimesRegistered times = list.get(position);
            String dateDone = times.getDateDone();

            // A null or empty date skips setting the text, so txtWorkLog keeps whatever it showed
            // before.
            if (dateDone != null && !dateDone.equals("")) {
                Calendar cal = Calendar.getInstance();
                // dateDone is a yyyy-MM-dd day, as the server and the offline save write it; any
                // other form throws a ParseException, which is only logged.
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateDone));
                int day = cal.get(Calendar.DATE);
                // Calendar.MONTH is zero-based
                int month = cal.get(Calendar.MONTH) + 1;
                int year = cal.get(Calendar.YEAR);

                // The parts are not zero-padded, so day 7 with month index 2 prints as 7/3 before
                // the year.
                String date = day + "/" + month + "/" + year;

                // Hours are printed exactly as getHoursUsed returns them, followed by the fixed
                // word hours.
                holder.txtWorkLog.setText(date + " : " + times.getHoursUsed() + " hours");

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, because its current size is read on
        // every call.
        return list.size();
    }
    class LabourViewHolder extends RecyclerView.ViewHolder

    {
        TextView txtWorkLog;

        public LabourViewHolder(@NonNull View itemView) {
            super(itemView);

            txtWorkLog = itemView.findViewById(R.id.txtWorkLog);
        }
    }


}
