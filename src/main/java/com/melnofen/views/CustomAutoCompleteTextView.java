/*
 * Auto-complete text field that, when inflated from a layout, keeps password masking for a bare
 * password input type and applies a font file from the app's assets named by the ctv_1_typeface
 * attribute.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.melnofen.R;

/**
 * Auto complete text view with custom font
 */

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView{

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null && !isInEditMode()) {

            // The whole input type is compared, so masking is added only when it equals the
            // password variation with no other class or flag bits set.
            if (InputType.TYPE_TEXT_VARIATION_PASSWORD == this.getInputType()) {
                this.setTransformationMethod(new PasswordTransformationMethod());
            }

            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            String typeFaceName = styledAttrs.getString(R.styleable.CustomTextView_ctv_1_typeface);
            // Recycled right after the read, since the font name is already held as a String for
            // the step below.
            styledAttrs.recycle();

            if (!TextUtils.isEmpty(typeFaceName)) {
                setTypeface(Typeface.createFromAsset(context.getAssets(), typeFaceName));
            }
        }
    }

}
