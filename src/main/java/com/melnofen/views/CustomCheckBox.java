/*
 * Checkbox that, when inflated outside the layout editor preview, takes a text size from
 * ctv_0_textSize, a localized label from ctv_3_textKey and an asset font from ctv_1_typeface.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.melnofen.R;
import com.melnofen.database.Database;

/**
 * CheckBox with custom font
 */

public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null && !isInEditMode()) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            String typeFaceName = styledAttrs.getString(R.styleable.CustomTextView_ctv_1_typeface);
            String textSize = styledAttrs.getString(R.styleable.CustomTextView_ctv_0_textSize);

            // The size string is parsed as a float and treated as pixels through setTextViewSize;
            // a non-numeric value throws NumberFormatException during inflation.
            if (!TextUtils.isEmpty(textSize)) {
                float textViewSize = Float.valueOf(textSize);
                setTextViewSize(textViewSize);
            }

            String textKey = styledAttrs.getString(R.styleable.CustomTextView_ctv_3_textKey);
            if (!TextUtils.isEmpty(textKey)) {
                if (!TextUtils.isEmpty(Database.getInstance(getContext()).getLocalizedText(context, textKey, ""))) {
                    this.setText(Database.getInstance(getContext()).getLocalizedText(context, textKey, ""));
                }
            }
            styledAttrs.recycle();
            // Applying the font after recycle works because its name was read into a String
            // before.
            if (!TextUtils.isEmpty(typeFaceName))
                setTypeface(Typeface.createFromAsset(context.getAssets(), typeFaceName));
        }
    }

    /**
     * Same pixel-to-sp conversion with truncation: 40 px at scaledDensity 2 gives 20 sp, and 41 px
     * gives 20 as well.
     */
    public void setTextViewSize(float size) {
        size = (int) (size / getResources().getDisplayMetrics().scaledDensity);

        this.setTextSize((int) size);
    }
}
