/*
 * Binds the latest-message rows. Each row shows the message id and, when there is a date to show,
 * the incident date coloured against today plus an optional due text. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag, and it clears the date and due texts before filling
 * them. Exceptions while binding are printed, and the row is returned partly filled rather than
 * failing the list.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnofen.R;
import com.melnofen.base.CustomBaseAdapter;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter extends CustomBaseAdapter<LatestMessageContentModel> {

    private Context mContext;
    private List<LatestMessageContentModel> mMessageContentList;
    private LayoutInflater mInflater;
    /**
     * Holds the holder for the row being bound in the current getView call; it is reassigned on
     * every call.
     */
    private ViewHolder mViewHolder;

    public MessagesListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public void setList(List<LatestMessageContentModel> messageContentList) {

        this.mMessageContentList = messageContentList;

    }

    @Override
    public List<LatestMessageContentModel> getList() {

        return mMessageContentList;

    }


    /**
     * A list that was never set counts as empty, so no rows are shown.
     */
    @Override
    public int getCount() {

        if (mMessageContentList != null) {

            return mMessageContentList.size();

        } else {

            return 0;

        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_latest_msg_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tvMessageId = convertView.findViewById(R.id.tv_msg_id);
            mViewHolder.tvDueDateText = convertView.findViewById(R.id.due_date_text);
            mViewHolder.tvDueDate = convertView.findViewById(R.id.tv_due_on);
            mViewHolder.tvDueValue = convertView.findViewById(R.id.tv_due_value);

            convertView.setTag(mViewHolder);

        } else {

            mViewHolder = (ViewHolder) convertView.getTag();

        }

        // A null entry gets an empty placeholder View instead of a bound row. convertView is
        // non-null here, because it was inflated above when missing.
        LatestMessageContentModel latestMessageContentModel = mMessageContentList.get(position);
        if (latestMessageContentModel == null) {
            try {
                return new View(convertView.getContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {

            mViewHolder.tvMessageId.setText(latestMessageContentModel.messageId);
            // An empty text-field list hides the date label, date and due text. A null list is
            // treated like a non-empty one and shows them.
            if (latestMessageContentModel.msgTextFieldModelList != null) {

                if (latestMessageContentModel.msgTextFieldModelList.size() == 0) {
                    mViewHolder.tvDueDateText.setVisibility(View.GONE);
                    mViewHolder.tvDueDate.setVisibility(View.GONE);
                    mViewHolder.tvDueValue.setVisibility(View.GONE);

                } else {
                    mViewHolder.tvDueDate.setVisibility(View.VISIBLE);
                    mViewHolder.tvDueDateText.setVisibility(View.VISIBLE);
                    mViewHolder.tvDueValue.setVisibility(View.VISIBLE);

                    mViewHolder.tvDueDateText.setText(latestMessageContentModel.incidentDateLabel + ": ");

                }
            } else {
                mViewHolder.tvDueDate.setVisibility(View.VISIBLE);
                mViewHolder.tvDueDateText.setVisibility(View.VISIBLE);
                mViewHolder.tvDueValue.setVisibility(View.VISIBLE);

                mViewHolder.tvDueDateText.setText(latestMessageContentModel.incidentDateLabel + ": ");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A reused row drops the earlier message's date and due text, so a message whose date
        // cannot be shown (a stored one keeps none) shows none.
        mViewHolder.tvDueDate.setText("");
        mViewHolder.tvDueValue.setText("");
        try {
            // Converts the epoch-millis incidentDate to text and then parses it back as
            // dd/MM/yyyy, which assumes formatDate outputs that pattern.
            String incidentDate = " " + DateTimeUtils.getInstance().formatDate(Long.parseLong(latestMessageContentModel.incidentDate));
            String dueOn = latestMessageContentModel.dueOnTextValue;
            if (!incidentDate.trim().equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date incidentDay = sdf.parse(incidentDate.trim());
                // Formatting and then parsing today drops the time of day, so compareTo gives
                // whole-day results. An incident dated the day before today compares below zero
                // and is red, today is green, and any later day is black.
                Date today = sdf.parse(sdf.format(new Date()));
                System.out.println("The date 1 is: " + sdf.format(incidentDay));
                System.out.println("The date 2 is: " + sdf.format(today));

                if (incidentDay.compareTo(today) > 0) {

                    mViewHolder.tvDueDate.setTextColor(Color.BLACK);

                } else if (incidentDay.compareTo(today) < 0) {

                    mViewHolder.tvDueDate.setTextColor(Color.RED);

                } else if (incidentDay.compareTo(today) == 0) {

                    mViewHolder.tvDueDate.setTextColor(Color.GREEN);

                }

                // Without a due text the date is written alone.
                if (dueOn != null && !dueOn.equals("")) {
                    incidentDate = incidentDate + ",";
                    mViewHolder.tvDueValue.setText(" " + dueOn);
                }

                mViewHolder.tvDueDate.setText(incidentDate);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the four text views of one inflated row, so reused rows skip findViewById.
     */
    private static class ViewHolder {
        TextView tvMessageId;
        TextView tvDueDateText;
        TextView tvDueDate;
        TextView tvDueValue;

    }
}
