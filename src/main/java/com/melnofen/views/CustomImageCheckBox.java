/*
 * An image view that acts as a check box: it keeps a checked flag and adds the checked state to
 * its drawable state, so a state-list drawable can show it.
 */
package com.melnofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageCheckBox extends AppCompatImageView implements Checkable {

    /**
     * The single extra state merged in while checked.
     */
    private static final int[] CheckedStateSet = {
            android.R.attr.state_checked
    };
    /**
     * <p>
     * Indicates whether the view is checked.
     * </p>
     */
    private boolean mChecked = false;

    public CustomImageCheckBox(Context context) {
        super(context);
    }

    public CustomImageCheckBox(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != mChecked) {
            mChecked = checked;
        }
        // The drawable state is refreshed even when the value did not change.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state fits when merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so the new state shows at once.
        invalidate();
    }
}
