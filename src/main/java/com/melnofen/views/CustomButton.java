/*
 * Button that, when inflated with attributes, replaces its text with a localized string looked up
 * by the ctv_3_textKey attribute and sets its text size in dp from one of eight integer resources
 * chosen by ctv_4_textViewSize. It also clears any transformation method. setEditTextSize converts
 * a pixel size to sp before applying it.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.melnofen.R;
import com.melnofen.database.Database;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
            styledAttrs.getString(R.styleable.CustomTextView_ctv_0_textSize);

            String textKey = styledAttrs.getString(R.styleable.CustomTextView_ctv_3_textKey);
            // The lookup is repeated for the read and the set; text is replaced only when the
            // result is non-empty, so otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(textKey)) {
                if (!TextUtils.isEmpty(Database.getInstance(getContext()).getLocalizedText(context, textKey, ""))) {
                    this.setText(Database.getInstance(getContext()).getLocalizedText(context, textKey, ""));
                }
            }

            // When the attribute is absent this is 2, which selects global_text_size_integer.
            int textViewSize = styledAttrs.getInt(R.styleable.CustomTextView_ctv_4_textViewSize, 2);

            // Each case reads an integer resource and applies it as dp; going through String only
            // turns the int into a float, e.g. 14 becomes 14.0f. Values outside 0 to 7, such as 9
            // or -1, take the default, the same size as case 2.
            switch (textViewSize) {
                case 0:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_small_integer))));
                    break;
                case 1:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_smallest_integer))));
                    break;
                case 2:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_integer))));
                    break;
                case 3:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_medium_integer))));
                    break;
                case 4:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_large_integer))));
                    break;
                case 5:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_largest_integer))));
                    break;
                case 6:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.badge_text_size_integer))));
                    break;
                case 7:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_title_text_size_integer))));
                    break;

                default:
                    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_integer))));
                    break;
            }


            // Clears any transformation method the style set, so the text is drawn exactly as
            // given.
            this.setTransformationMethod(null);
            // Recycled only after the last attribute read above.
            styledAttrs.recycle();
        }

    }

    /**
     * Converts pixels to sp: divides by scaledDensity, truncates, then the one-argument
     * setTextSize applies sp. 48 px at 3.0 gives 16 sp; at 2.625 it gives 18.28, truncated to 18.
     */
    public void setEditTextSize(float size) {
        size = (int) (size / getResources().getDisplayMetrics().scaledDensity);

        this.setTextSize((int) size);
    }
}
