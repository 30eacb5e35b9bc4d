/*
 * An EditText that takes the same password, typeface and text size styling from XML as the other
 * custom fields, watches its own text, and clears itself when a tap lands on its right-hand
 * compound drawable. onTextChanged reapplies the selector background and removes all compound
 * drawables on each edit. setEnabled removes them when disabling, or when enabling with text.
 * onTouch reads the right drawable straight from getCompoundDrawables instead of a stored field,
 * so it acts only while some right drawable is set.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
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

public class CustomEditTextWatcherMultiline extends AppCompatEditText implements TextWatcher, View.OnTouchListener {

    /**
     * Built in code, the view gets no styling, text watcher or touch listener.
     */
    public CustomEditTextWatcherMultiline(Context context) {
        super(context);
    }

    public CustomEditTextWatcherMultiline(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The layout editor preview skips the styling and the text watcher.
            if (!isInEditMode()) {
                int inputTypeID = getInputType();
                if (InputType.TYPE_TEXT_VARIATION_PASSWORD == inputTypeID) {
                    setTransformationMethod(new PasswordTransformationMethod());
                }
                // A view disabled in XML starts with no compound drawables.
                if (!isEnabled()) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The array is read for typeface and size and must be recycled afterwards, as done
                // below.
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                // Set typeface
                String typeface = ta.getString(R.styleable.CustomTextView_ctv_1_typeface);
                if (!TextUtils.isEmpty(typeface)) {
                    setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
                }
                // Set text size
                switch (ta.getInt(R.styleable.CustomTextView_ctv_4_textViewSize, 2)) {
                    // Index 2 is the default, and indexes outside 0 to 7 fall back to the same
                    // normal size; each integer resource is set in dp, so a value of 14 gives 14
                    // dp.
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
                // No background is set in the constructor; onTextChanged applies the selector on
                // the first text change.
                addTextChangedListener(this);
            }
        }
        // Set even without styling; onTouch always returns false, so normal EditText touch
        // handling still runs.
        setOnTouchListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit, setText included, reapplies the background, and every branch below leaves the
        // view with no compound drawables.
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
        // Drawables are cleared before the state changes; enabling with empty text leaves them
        // untouched.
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
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Only finger-up is tested, and false is returned below, so the EditText still handles
            // the same touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Rect bounds = null;
                // Index 2 is the right drawable. With none set it is null, and the
                // NullPointerException is caught below, so the tap is ignored.
                bounds = getCompoundDrawables()[2].getBounds();
                int height;
                // Half the view's height is the centre line for the vertical test.
                height = getHeight() / 2;

                // x must be at least getRight() minus the drawable's width; for example, getRight
                // 600 and a 40 px drawable need x of 560 or more.
                if (event.getX() >= (getRight() - bounds.width())) {
                    // y must lie strictly within 20 px of the centre: a height of 100 accepts y
                    // between 30 and 70, both ends excluded.
                    if (((height - 20) < event.getY()) && ((height + 20) > event.getY()))
                        this.getText().clear();
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * The hint is put into HTML unescaped, so any markup in it is parsed.
     */
    public void setItalicHint(String hint) {
        setHint(Html.fromHtml("<i>" + hint + "</i>"));
    }

}
