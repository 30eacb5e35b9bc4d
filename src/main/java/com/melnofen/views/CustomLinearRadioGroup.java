package com.melnofen.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.LatestMessageContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group over CustomRadioButtons that sit inside row layouts, so the buttons are
 * grandchildren of the group. Checking one button unchecks the others and, unless check-protect
 * mode is on, reports the id to the listener. Buttons already checked when their row is added are
 * only recorded, so building the group fires no callback.
 */
public class CustomLinearRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomLinearRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final List<CompoundButton> mButtons = new ArrayList<>();
    /**
     * -1 means no button is checked.
     */
    private int mCheckedId = -1;
    /**
     * -2 means there is no choice to restore on clearCheck
     */
    private int mMid = -2;
    private boolean mCheckProtectMode;
    /**
     * True while the group itself changes button states, so those changes are not handled again
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes the group makes through setCheckedId or clearCheck arrive here too and are
            // ignored.
            if (mProtectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            // An uncheck is never reported; it only clears the id when the current button goes
            // off.
            if (!isChecked) {
                if (id == mCheckedId) {
                    mCheckedId = -1;
                }
                return;
            }
            setCheckedId(id);
            if (!mCheckProtectMode && mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(CustomLinearRadioGroup.this, id);
            }
        }
    };

    /**
     * The message, form id and category list are not used by the group; the caller tags the
     * group with the category list.
     */
    public CustomLinearRadioGroup(Context context, LatestMessageContentModel messageListModel, String formId, CategoryModelList categoryModelList) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Every addView variant ends here; buttons anywhere inside the added child are hooked.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only buttons inside the child when it is added are hooked. Buttons put into a row
        // afterwards are not.
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // Entries are never removed, so the buttons of a removed row still take part in
            // setCheckedId. Ids must be distinct, because a button sharing the checked id is not
            // unchecked.
            mButtons.add(button);
            button.setOnCheckedChangeListener(mChildListener);
            // If several added buttons are already checked, the last one found wins and the
            // earlier ones are unchecked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Records the id and unchecks every other button without reporting it.
     */
    private void setCheckedId(int id) {
        // The flag keeps the setChecked(false) calls below from re-entering mChildListener.
        mProtectFromCheckedChange = true;
        for (CompoundButton button : mButtons) {
            if (button.getId() != id) {
                button.setChecked(false);
            }
        }
        mProtectFromCheckedChange = false;
        mCheckedId = id;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    /**
     * While on, checks made on the buttons are not reported to the listener.
     */
    public void setCheckProtectMode(boolean checkProtectMode) {
        mCheckProtectMode = checkProtectMode;
    }

    /**
     * The id clearCheck restores while check-protect mode is on; -2 means none.
     */
    public void setMid(int mid) {
        mMid = mid;
    }

    /**
     * Unchecks every button. In check-protect mode with a mid set, the button with that id is
     * checked again instead, so the mid choice survives the reset. Nothing is reported.
     */
    public void clearCheck() {
        if (mCheckProtectMode && mMid != -2) {
            for (CompoundButton button : mButtons) {
                if (button.getId() == mMid) {
                    // The flag keeps this check from being reported. setCheckedId then unchecks
                    // the rest. If no button has the mid id, everything is cleared below.
                    mProtectFromCheckedChange = true;
                    button.setChecked(true);
                    mProtectFromCheckedChange = false;
                    setCheckedId(mMid);
                    return;
                }
            }
        }
        // This unchecks every button whose id is not -1. A button with no id (View.NO_ID, -1)
        // stays checked.
        setCheckedId(-1);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
