/*
 * Adds a labelled free-text field bound to a FormLayout or CategoryModel. Before showing it,
 * create copies any non-empty value for the same id from the latest message's text fields into the
 * model. It then fills the field from the model's input text. Edits go to an
 * EditTextWatcherListener that is given the same object and the pager listener.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.listeners.EditTextWatcherListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.FormLayout;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.MessageTextFieldsModel;
import com.melnofen.views.CustomEditText;

@SuppressWarnings("ConstantConditions")
public class CustomEditTextComponent {

    private Context mContext;
    private CustomViewPagerListener mListener;
    private String TAG = "#mainCustmEdtTxt";

    public CustomEditTextComponent(Context context, CustomViewPagerListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void create(Object object, LinearLayout parentView, LatestMessageContentModel latestMessageContentModel) {

        //Added design text

        parentView.addView(new CustomTextViewComponent(mContext).create(object));

        CustomEditText editText;
        LinearLayout.LayoutParams layoutParams;

        Resources resources = mContext.getResources();

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        int leftMargin = (int) resources.getDimension(
                R.dimen.fivedp);

        int topMargin = (int) resources.getDimension(
                R.dimen.onedp);
        int paddingLeftRight = (int) resources.getDimension(
                R.dimen.fivedp);

        int paddingTopBottom = (int) resources.getDimension(
                R.dimen.onedp);

        layoutParams.setMargins(leftMargin, topMargin, leftMargin, topMargin);
        editText = new CustomEditText(mContext, null);
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_background));

        // The watcher is attached before setText below, so it also receives the prefilled text as
        // a change.
        editText.addTextChangedListener(new EditTextWatcherListener(object, mListener));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(layoutParams);
        editText.setTag(object);
        editText.setFocusableInTouchMode(true);
        editText.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

        // Stays empty when the object is neither a FormLayout nor a CategoryModel.
        String inputText = "";
        if (latestMessageContentModel != null) {
            // Checks each text field whose messageTextFieldId equals the object's id string. The
            // loop does not stop at a match, so when several non-empty values match, the last one
            // wins. An object of another type keeps an empty id and matches nothing.
            for (MessageTextFieldsModel inner : latestMessageContentModel.msgTextFieldModelList) {
                String msgTextFieldId = "";
                if (object instanceof FormLayout) {
                    msgTextFieldId = ((FormLayout) object).getId().toString();
                }

                if (object instanceof CategoryModel) {
                    msgTextFieldId = ((CategoryModel) object).getId().toString();
                }

                if (!msgTextFieldId.isEmpty() && msgTextFieldId.equals(inner.messageTextFieldId)) {

                    String val = inner.value;

                    // An empty stored value leaves the model's current input text in place rather
                    // than clearing it.
                    if (!val.isEmpty()) {

                        if (object instanceof FormLayout) {
                            ((FormLayout) object).setInputText(val);
                        }
                        if (object instanceof CategoryModel) {
                            ((CategoryModel) object).setInputText(val);
                        }
                    }
                }
            }
        }
        // The text is read back from the model, so the field shows the message value when one was
        // copied and the model's earlier text otherwise.
        if (object instanceof CategoryModel) {
            inputText = ((CategoryModel) object).getInputText();
        } else if (object instanceof FormLayout) {
            inputText = ((FormLayout) object).getInputText();
        }
        editText.setText(inputText);
        parentView.addView(editText);
    }
}
