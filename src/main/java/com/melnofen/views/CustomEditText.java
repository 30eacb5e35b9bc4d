/*
 * Text field that, when inflated outside the layout editor preview, keeps password masking for a
 * bare password input type, loads an asset font named by ctv_1_typeface and sets its size in dp
 * from one of eight integer resources chosen by ctv_4_textViewSize. It also passes key events seen
 * before the IME to an optional listener. setTextViewSize converts a pixel size to sp.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnofen.R;

public class CustomEditText extends AppCompatEditText {

    /**
     * Null until setKeyImeChangeListener is called; while null, pre-IME key events pass without
     * notice.
     */
    private KeyImeChange keyImeChangeListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null && !isInEditMode()) {
            // The whole input type is compared, so masking is added only when it equals the
            // password variation with no other bits set.
            if (InputType.TYPE_TEXT_VARIATION_PASSWORD == this.getInputType()) {
                this.setTransformationMethod(new PasswordTransformationMethod());
            }

            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            String typeFaceName = styledAttrs.getString(R.styleable.CustomTextView_ctv_1_typeface);
            if (!TextUtils.isEmpty(typeFaceName)) {
                setTypeface(Typeface.createFromAsset(context.getAssets(), typeFaceName));
            }

            // When the attribute is absent this is 2, which selects global_text_size_integer.
            int textViewSize = styledAttrs.getInt(R.styleable.CustomTextView_ctv_4_textViewSize, 2);

            // Each case reads an integer resource and applies it in dp; converting through String
            // only yields the int as a float, e.g. 16 becomes 16.0f. Any value outside 0 to 7
            // falls to the default, the same resource as case 2.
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
            // Recycled only after both the font and size reads are done.
            styledAttrs.recycle();
        }
    }

    public void setTextViewSize(float size) {

        // Divides pixels by scaledDensity and truncates, then applies the result in sp: 45 px at
        // 3.0 gives 15 sp.
        size = (int) (size / getResources().getDisplayMetrics().scaledDensity);

        this.setTextSize((int) size);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return false;
    }

    /**
     * Sets the listener notified of key events before the IME handles them
     */
    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    /**
     * Listener for key events received before the IME
     */
    public interface KeyImeChange {
        /**
         * Gets the raw keyCode and event; it has no return value, so it cannot stop the event from
         * reaching the IME.
         */
        void onKeyIme(int keyCode, KeyEvent event);
    }


}
