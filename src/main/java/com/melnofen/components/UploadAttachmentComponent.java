package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.FormLayout;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.RelatedMessageAttachment;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.FileUtils;
import com.melnofen.utils.ImagePickerUtils;
import com.melnofen.views.CustomButton;

/**
 * File field of a form: a label, an attach button that opens the image picker, and one row per
 * selected file (SelectedImagesComponent) right after the button.
 */
public class UploadAttachmentComponent {

    private static String TAG = "#mainUploadAttachmentCmp";
    private Context mContext;
    private CustomViewPagerListener mListener;

    public UploadAttachmentComponent(Context context, CustomViewPagerListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * For an edited message the message's attachments are listed first, so a row's index is also
     * its index in msgAttachmentsModelList, which the delete request relies on.
     */
    public void create(final FormLayout formLayout, final LinearLayout parentView, LatestMessageContentModel msgContentModel) {

        // The label is added first, so the attach button and its rows come after it in parentView.
        parentView.addView(new CustomTextViewComponent(mContext).create(formLayout));

        // A rebuilt page does not add them again: the names list is empty only while no row is
        // listed, and a deleted attachment also leaves msgAttachmentsModelList.
        if (msgContentModel != null && msgContentModel.msgAttachmentsModelList != null && formLayout.getSelectedImagesNames().isEmpty()) {
            // Path and name are added in step: entry i of getSelectedImages and entry i of
            // getSelectedImagesNames describe the same file.
            for (RelatedMessageAttachment attachment : msgContentModel.msgAttachmentsModelList) {
                formLayout.getSelectedImages().add(attachment.getFilePath());
                formLayout.getSelectedImagesNames().add(attachment.getFileName());
            }
        }

        Resources resources = mContext.getResources();
        // Dimension values are cast to int, which drops any fraction of a pixel.
        int margin = (int) resources.getDimension(R.dimen.fivedp);
        int marginTopBottom = (int) resources.getDimension(R.dimen.onedp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(margin, marginTopBottom, margin, marginTopBottom);

        final CustomButton attachButton = new CustomButton(mContext);
        attachButton.setLayoutParams(layoutParams);
        attachButton.setText("Attach");
        // checkComponentVisibility finds the button by this tag and rebuilds the rows after it.
        attachButton.setTag(formLayout);
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePickerUtils.getInstance(mContext).selectImage(new ImagePickerUtils.ImagePickerListener() {
                    @Override
                    public void onImageSelected(String s) {
                        // Only the URI form carries a pick; the picker sends this one empty.
                    }

                    @Override
                    public void onImageSelected(Uri uri) {
                        // A null URI means nothing was picked, so no list changes and no rows are
                        // rebuilt.
                        if (uri == null)
                            return;
                        // A new file is kept as its content URI string; it is uploaded after the
                        // message is registered.
                        String path = uri.toString();
                        DevLog.echo(TAG, "file selected : " + path);
                        formLayout.getSelectedImages().add(path);
                        // The file is also listed as new; the message's own attachments, added in
                        // create, never are.
                        formLayout.getSelectedNewImages().add(path);
                        // All three lists grow before the rows are rebuilt, so every row finds its
                        // path, its name and its new-file flag.
                        formLayout.getSelectedImagesNames().add(FileUtils.getInstance().getDisplayName(mContext, uri));
                        showRows(formLayout, parentView, attachButton);
                    }
                });
            }
        });
        parentView.addView(attachButton);
        // Builds rows for files that are already selected, such as an edited message's
        // attachments.
        showRows(formLayout, parentView, attachButton);
    }

    private void showRows(FormLayout formLayout, LinearLayout parentView, View attachButton) {
        // Rows start right after the button. Its index is looked up on each call because views
        // added before it shift that index.
        new SelectedImagesComponent(mContext, mListener).create(formLayout, parentView, parentView.indexOfChild(attachButton) + 1, false);
    }
}
