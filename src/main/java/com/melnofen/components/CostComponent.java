/*
 * Builds a cost input row for a form. The row is a label from CustomTextViewComponent followed by
 * an edit text that accepts only digits, dots and commas. create expects a FormLayout and reads
 * its stored text as a locale-dependent number to show a formatted starting value. A text watcher
 * then writes every edit back to that FormLayout, so the model holds the raw text as typed rather
 * than a parsed number.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.FormLayout;
import com.melnofen.views.CustomEditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

@SuppressWarnings("ALL")
public class CostComponent {

    private Context mContext;
    private CustomViewPagerListener mListener;
    /**
     * Set in create and read by the watcher each time the text changes, not when the watcher is
     * made, so the watcher writes to whichever layout the latest create call stored here.
     */
    private FormLayout mSelectedFormLayout;

    public CostComponent(Context context, CustomViewPagerListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void create(Object object, LinearLayout parentView) {

        // The label is added first so it sits above the field in the parent layout.
        parentView.addView(new CustomTextViewComponent(mContext).create(object));

        CustomEditText editText;
        LinearLayout.LayoutParams layoutParams;

        Resources resources = mContext.getResources();

        int leftMargin = (int) resources.getDimension(R.dimen.fivedp);
        int topMargin = (int) resources.getDimension(R.dimen.onedp);
        int paddingTop = (int) resources.getDimension(R.dimen.onedp);
        int paddingSides = (int) resources.getDimension(R.dimen.fivedp);
        editText = new CustomEditText(mContext, null);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(leftMargin, topMargin, leftMargin, topMargin);
        editText.setLayoutParams(layoutParams);
        editText.setTag(object);
        editText.setFocusable(true);
        editText.setClickable(true);
        editText.setEnabled(true);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // The phone input type brings up a numeric keyboard, and the key listener limits input to
        // digits, dot and comma, so either decimal separator can be typed.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        mSelectedFormLayout = (FormLayout) object;
        // The pattern always shows two decimals and up to four; a stored "12,5" parsed in a German
        // locale gives 12.5, formatted as "12.50" or "12,50" by the default locale.
        DecimalFormat df = new DecimalFormat("0.00##");
        // Stays "0" if parsing throws, because the assignment below is then skipped.
        String costString = "0";
        try {
            double cost;
            if (!TextUtils.isEmpty(mSelectedFormLayout.getInputText()))
                cost = NumberFormat.getInstance().parse(mSelectedFormLayout.getInputText()).doubleValue();
            else
                cost = 0;
            costString = df.format(cost);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        editText.setText(costString);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Deleting all the text stores "0" rather than an empty string, so the model does
                // not hold empty input after an edit.
                if (charSequence.length() > 0)
                    mSelectedFormLayout.setInputText(charSequence.toString());
                else
                    mSelectedFormLayout.setInputText("0");

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setPadding(paddingSides, paddingTop, paddingSides, paddingSides);
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setClickable(true);

        parentView.addView(editText);
    }
}
