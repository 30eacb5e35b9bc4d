/*
 * An AppCompatEditText that styles itself from the CustomTextView attributes when inflated from
 * XML, and then keeps its compound drawables cleared. The XML constructor applies a password mask,
 * an asset typeface and one of eight text sizes. It then sets the selector background and
 * registers the view as its own TextWatcher, so each later edit goes through onTextChanged, which
 * reapplies the background and removes any compound drawables. setEnabled also clears them when
 * the view is disabled, or enabled while holding text. The view is its own touch listener, but
 * onTouch lets every event through.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnofen.R;

public class CustomEditTextMultiline extends AppCompatEditText implements TextWatcher, View.OnTouchListener {
    /**
     * Last non-null right drawable passed to setCompoundDrawables; calls that clear the drawables
     * pass null for it and leave it as it was.
     */
    private Drawable drawableRight;

    /**
     * Built in code, the view gets none of the styling, text watcher, background or touch listener
     * set by the XML constructor.
     */
    public CustomEditTextMultiline(Context context) {
        super(context);
    }

    public CustomEditTextMultiline(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // In the layout editor preview the styling, background and text watcher are all
            // skipped; only the touch listener below is still set.
            if (!isInEditMode()) {
                int inputTypeID = getInputType();
                // The input type must equal the password variation exactly, so a value that also
                // carries other bits, such as the text class combined with this variation, gets no
                // mask here.
                if (InputType.TYPE_TEXT_VARIATION_PASSWORD == inputTypeID) {
                    setTransformationMethod(new PasswordTransformationMethod());
                }
                if (!isEnabled()) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The styleable is shared with the custom text view, and the array must be
                // recycled once read, as it is below.
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                // Set typeface
                String typeface = ta.getString(R.styleable.CustomTextView_ctv_1_typeface);
                if (!TextUtils.isEmpty(typeface)) {
                    setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
                }
                // Set text size
                switch (ta.getInt(R.styleable.CustomTextView_ctv_4_textViewSize, 2)) {
                    // Index 2 is the default, and any index outside 0 to 7 falls back to that same
                    // normal size. Each integer resource becomes a float through its string form,
                    // so a resource holding 14 is set as 14 dp.
                    case 0:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_small_integer))));
                        break;
                    case 1:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_smallest_integer))));
                        break;
                    case 2:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_integer))));
                        break;
                    case 3:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_medium_integer))));
                        break;
                    case 4:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_large_integer))));
                        break;
                    case 5:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_largest_integer))));
                        break;
                    case 6:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.badge_text_size_integer))));
                        break;
                    case 7:
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_title_text_size_integer))));
                        break;
                    default: {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(context.getResources().getInteger(R.integer.global_text_size_integer))));
                        break;
                    }
                }
                ta.recycle();
                // The background is set after styling, and onTextChanged sets it again on every
                // text change.
                setBackgroundResource(R.drawable.selector_edittext);
                addTextChangedListener(this);
            }
        }
        // Set even when styling is skipped; onTouch returns false, so the EditText still handles
        // each touch itself.
        setOnTouchListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every edit, setText included, and every branch below ends with no compound
        // drawables, whatever the text length or enabled state.
        setBackgroundResource(R.drawable.selector_edittext);
        if (s.length() > 0) {
            if (!isEnabled()) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Drawables are cleared before the enabled state changes; enabling with empty text leaves
        // them as they are.
        if (!enabled) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (!TextUtils.isEmpty(getText().toString())) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable leaves drawableRight unchanged, so it always holds the last one
        // actually shown.
        if (right != null) {
            drawableRight = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Sets the hint, shown in italics; the text is inserted into HTML as is,
     * so markup in it is parsed.
     */
    public void setItalicHint(String hint) {
        setHint(Html.fromHtml("<i>" + hint + "</i>"));
    }

}
