/*
 * Adds one checkbox for a FormLayout to a parent layout and keeps the layout's input text at "1"
 * or "0" to mirror the check. The anonymity type given at construction picks the starting state:
 * type 3 shows the box checked, type 2 shows it and clears unselected layouts, and any other value
 * hides it. Objects that are not a FormLayout are only logged, and nothing is added for them.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.FormLayout;
import com.melnofen.utils.DevLog;
import com.melnofen.views.CustomCheckBox;

public class CustomAnonimityCheckComponent {

    private CustomViewPagerListener mListener;
    private Context mContext;
    private static String TAG = "#mainCstmAnonimtyCheck";
    /**
     * Read only in create, where it is compared against 3 and 2; every other value hides the box.
     */
    private int mAnonymityType;

    public CustomAnonimityCheckComponent(Context context, CustomViewPagerListener listener, int anonymityType) {

        mContext = context;
        mListener = listener;
        mAnonymityType = anonymityType;

    }

    public void create(Object object, LinearLayout parentView) {

        if (object instanceof FormLayout) {
            DevLog.echo(TAG, "ita a FormLayout obj");

            FormLayout checkBoxFormObj;

            checkBoxFormObj = (FormLayout) object;

            DevLog.echo(TAG, "FormLayout id is " + checkBoxFormObj.getId());
            DevLog.echo(TAG, "mAnonymityType is : " + mAnonymityType);

            Resources resources = mContext.getResources();

            CustomCheckBox checkBox;
            LinearLayout.LayoutParams layoutParams;

            checkBox = new CustomCheckBox(mContext);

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
            checkBox.setLayoutParams(layoutParams);
            checkBox.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            // The stored label keeps the quotes of its SQL escaping; they are not shown.
            checkBox.setText(Html.fromHtml(checkBoxFormObj.getLabelText().replaceAll("^'|'$", "")));
            checkBox.setTag(object);
            // The starting state is applied before the change listener is attached, so these
            // setChecked calls do not trigger it. That is why the input text is set by hand next
            // to them.
            if (mAnonymityType == 3) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                // Type 3 forces the value to "1" whatever the layout held before.
                checkBoxFormObj.setInputText("1");
            } else if (mAnonymityType == 2) {
                checkBox.setVisibility(View.VISIBLE);
                // A layout already marked selected is left alone, so neither the box nor its input
                // text is changed here.
                if (!checkBoxFormObj.isSelected()) {
                    checkBox.setChecked(false);
                    checkBoxFormObj.setInputText("0");
                }
            } else {
                DevLog.echo(TAG, "its GONE");
                // A hidden box still gets its listener and is still added, but its layout's input
                // text keeps whatever value it already had.
                checkBox.setVisibility(View.GONE);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    Log.e("Checked id", "" + isChecked);
                    // create tags the box with the FormLayout, so for boxes made here the
                    // FormLayout branch below is the one that runs. A CategoryModel tag would
                    // instead update its selection and notify the listener with -2 as the last
                    // argument.
                    if (compoundButton.getTag() instanceof CategoryModel) {
                        CategoryModel tag = (CategoryModel) compoundButton.getTag();
                        tag.

                                setSelected(isChecked);

                        mListener.

                                onItemSelected(tag, compoundButton, -2);
                    } else if (compoundButton.getTag() instanceof FormLayout) {
                        FormLayout tag = (FormLayout) compoundButton.getTag();
                        if (isChecked) {
                            // Uses the same "1"/"0" encoding as the starting state, so the stored
                            // text follows each later toggle.
                            tag.setInputText("1");
                        } else {
                            tag.setInputText("0");
                        }
                    }
                }
            });

            parentView.addView(checkBox);
        } else {
            DevLog.echo(TAG, "its not a FormLayout obj");
        }
    }
}
