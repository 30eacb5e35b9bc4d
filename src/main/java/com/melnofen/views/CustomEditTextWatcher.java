/*
 * A clearable EditText: when inflated from XML it styles itself from the CustomTextView
 * attributes, shows a cross on its right while it is enabled and holds text, and empties itself
 * when that cross is tapped. onTextChanged and setEnabled add or remove the cross, and
 * setCompoundDrawables records it in drawableRight. onTouch tests each finger-up point against
 * that drawable's bounds. Clearing the text fires onTextChanged again with empty text, which takes
 * the cross away.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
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

public class CustomEditTextWatcher extends AppCompatEditText implements TextWatcher, View.OnTouchListener {
	/**
	 * Holds the cross once it has been shown; it is not reset when the cross is hidden, so onTouch
	 * still hit-tests it after that.
	 */
	private Drawable drawableRight;

	public CustomEditTextWatcher(Context context) {
		super(context);
	}

	public CustomEditTextWatcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// In the layout editor preview neither the styling nor the text watcher is applied.
			if (!isInEditMode()) {
				int inputTypeID = getInputType();
				if (InputType.TYPE_TEXT_VARIATION_PASSWORD == inputTypeID) {
					setTransformationMethod(new PasswordTransformationMethod());
				}
				if (!isEnabled()) {
					setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
				// Set typeface
				String typeface = ta.getString(R.styleable.CustomTextView_ctv_1_typeface);
				if (!TextUtils.isEmpty(typeface)) {
					setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
				}
				// Set text size
				switch (ta.getInt(R.styleable.CustomTextView_ctv_4_textViewSize, 2)) {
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
			// No background is set here; the selector is first applied by onTextChanged on the
			// first text change.
			addTextChangedListener(this);
			}
		}
		setOnTouchListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The cross shows only for non-empty text in an enabled view: typing the first character
		// shows it and deleting the last one hides it.
		setBackgroundResource(R.drawable.selector_edittext);
		if (s.length() > 0) {
			if (!isEnabled()) {
				setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cross, 0);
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
		if (!enabled) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			// Enabling with text restores the cross; enabling with empty text leaves the drawables
			// unchanged.
			if (!TextUtils.isEmpty(getText().toString())) {
				setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cross, 0);
			}
		}
		super.setEnabled(enabled);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// Only finger-up is tested, and false is returned below, so the EditText still places
			// the cursor or opens the keyboard for the same touch.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// drawableRight is null until the cross has first been shown; the resulting
				// exception is caught below, so such a tap does nothing.
				Rect bounds = drawableRight.getBounds();

				// Mirrors x from the right edge with a 13 px margin; e.g. width 500, x 470 gives
				// x1 17, which is checked against the drawable's own bounds. y is taken from the top
				// of the vertically centred cross.
				int x1 = getWidth() - (x + 13);
				int y1 = y - (getHeight() - bounds.height()) / 2;
				// When x1 is zero or less, the 13 px margin is added back: width 500 and x 490
				// give x1 -3, so 10 is tested. When y1 is zero or less, the raw y is tested
				// instead. Intrinsic bounds start at 0,0 and span the drawable's size.
				if (bounds.contains((x1 > 0 ? x1 : x1 + 13), (y1 > 0 ? y1 : y))) {
					{
						// Clearing fires onTextChanged with empty text, which removes the cross.
						this.getText().clear();
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (right != null) {
			drawableRight = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * The hint is put into HTML unescaped, so any markup in it is parsed.
	 */
	public void setItalicHint(String hint) {
		setHint(Html.fromHtml("<i>" + hint + "</i>"));
	}

}
