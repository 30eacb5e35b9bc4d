/*
 * Feeds a RecyclerView with one row per message attachment, showing a localized message label, the
 * message id and the underlined file name. Tapping a row's main layout looks up the attachment at
 * that row's position. It then hands the attachment's file path and name to
 * ApplicationUtils.openDoc, together with the activity given at construction.
 */
package com.melnofen.adapters;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.R;
import com.melnofen.database.Database;
import com.melnofen.models.RelatedMessageAttachment;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.views.CustomTextView;

import java.util.List;

/**
 * The attachment list is held by reference, not copied, so changes made to it elsewhere reach the
 * RecyclerView only after a notify call on this adapter.
 */
public class TaskAttachmentsAdapter extends RecyclerView.Adapter<TaskAttachmentsAdapter.TaskAttachmentVieHolder> {

    private final List<RelatedMessageAttachment> messageAttachments;
    private final FragmentActivity activity;

    public TaskAttachmentsAdapter(FragmentActivity activity, List<RelatedMessageAttachment> messageAttachments) {
        this.messageAttachments = messageAttachments;
        this.activity = activity;
    }

    @Override
    public TaskAttachmentVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_task_attachments, parent, false);
        return new TaskAttachmentVieHolder(v);
    }

    @Override
    public void onBindViewHolder(TaskAttachmentVieHolder holder, int position) {
        // The label is fetched from the local Database on every bind, with an empty default, and a
        // trailing space separates it from the message id.
        holder.msgText.setText(Database.getInstance(activity).getLocalizedText(activity, activity.getString(R.string.MB_TaskDetail_Message), "") + " ");
        holder.messageIdText.setText(messageAttachments.get(position).getMessageId() + ": ");
        SpannableString content = new SpannableString(messageAttachments.get(position).getFileName());
        // The underline covers the whole file name, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, messageAttachments.get(position).getFileName().length(), 0);
        holder.messagePathText.setText(content);
    }

    @Override
    public int getItemCount() {
        return messageAttachments.size();
    }

    public class TaskAttachmentVieHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CustomTextView messageIdText, messagePathText;
        private final RelativeLayout mainLayout;
        CustomTextView msgText;

        public TaskAttachmentVieHolder(View itemView) {
            super(itemView);

            messageIdText = itemView.findViewById(R.id.msg_id_text);
            messagePathText = itemView.findViewById(R.id.msg_path);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            msgText = itemView.findViewById(R.id.msgText);

            // Only the main layout listens for taps, and the attachment is resolved when the tap
            // happens, not when the row is bound.
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as currently laid out, which indexes the
            // same list that onBindViewHolder reads.
            int position = getLayoutPosition();
            StringBuffer newFilePath = new StringBuffer(messageAttachments.get(position).getFilePath());
            String pathname = newFilePath.toString();
            ApplicationUtils.openDoc(activity, pathname, messageAttachments.get(position).getFileName());
        }
    }
}
