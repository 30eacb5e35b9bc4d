/*
 * Applies styling declared in layout XML at construction time: an asset font, text looked up by
 * key through Database, and one of eight integer size presets read from resources as dp. After
 * construction, setMandatoryField and setUnderLine rebuild whatever text is shown at that moment
 * as spans, so they should run after the final setText. Calling setMandatoryField(true) twice
 * appends a second marker, since it always appends to the current text.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnofen.R;
import com.melnofen.database.Database;

/**
 * TextView with custom font, localized text key and size preset
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Built from code, the view gets no custom font, key lookup or size preset and keeps the
     * AppCompatTextView defaults.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * Styling applies only with attributes and outside edit mode: index 1 gives an asset
     * typeface, index 3 a localized text key and index 4 a size preset.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // isInEditMode is true in the layout editor preview, where the asset font and the database
        // lookup are skipped; plain TextView attributes still apply through super.
        if (attrs != null && !isInEditMode()) {
            // obtainStyledAttributes hands out a pooled TypedArray, which must be released by the
            // recycle call at the end of this block.
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            String typeFaceName = styledAttrs.getString(R.styleable.CustomTextView_ctv_1_typeface);
            if (!TextUtils.isEmpty(typeFaceName)) {
                setTypeface(Typeface.createFromAsset(context.getAssets(), typeFaceName));
            }

            // The text is replaced only when the lookup returns non-empty.
            String textKey = styledAttrs.getString(R.styleable.CustomTextView_ctv_3_textKey);
            if (!TextUtils.isEmpty(textKey)) {
                String localizedText = Database.getInstance(getContext()).getLocalizedText(context, textKey, "");
                if (!TextUtils.isEmpty(localizedText)) {
                    this.setText(localizedText);
                }
            }

            // A missing attribute gives 2, the global_text_size_integer preset, the same resource
            // the default branch uses.
            int textViewSize = styledAttrs.getInt(R.styleable.CustomTextView_ctv_4_textViewSize, 2);

            // The numbering is not in size order: 0 is small and 1 is smallest. Any value outside
            // 0 to 7 falls to default, which sizes like case 2; for example 6 sets the badge size.
            switch (textViewSize) {
                case 0:
                    // The resource integer is turned into text and parsed back, which gives the
                    // same value as a plain cast: a resource of 14 becomes "14" and then 14.0f dp.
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
            // After recycle the array must not be read again.
            styledAttrs.recycle();
        }
    }

    /**
     * True appends a red " *" marker to the current text; false leaves the text as it is.
     */
    public void setMandatoryField(boolean isMandatory) {
        // The builder copies the spans already on the text, so earlier styling is kept. Example:
        // "Name" has length 4, so start is 4 and the red span covers indices 4 to 6 of "Name *".
        if (isMandatory) {
            SpannableStringBuilder builder = new SpannableStringBuilder(getText());
            int start = builder.length();
            builder.append(" *");
            // Exclusive at both ends, so text inserted later right before or after the marker is
            // not coloured red.
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        }
    }

    /**
     * Underlines the current text
     */
    public void setUnderLine() {
        // The span covers the text's length at this moment; a later setText replaces the text and
        // drops the underline.
        SpannableString underlined = new SpannableString(getText());
        underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(underlined);
    }
}
