/*
 * Title bar fragment: initUI inflates its layout once and keeps it, and setHeaderTitleAndSideIcon
 * decides which header controls are shown. A click routed to onClick only hides the soft keyboard,
 * and the two alert callbacks do nothing.
 */
package com.melnofen.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnofen.FragmentLauncherActivity;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.views.CustomTextView;

public class TitleBarFragment extends BaseFragment implements
        AlertDialogUtils.OnDoubleOptionAlertClickListener {

    private View view;
    private ImageView mBack, mHomeFilter, mDetailsPopup, mHomeButton;
    private CustomTextView mHeader;
    private LinearLayout mTitleBarLayout;
    private ApplicationUtils mApplicationUtils;
    private ImageView mLogo;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup parentContainer) {
        mApplicationUtils = ApplicationUtils.getInstance();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_title_bar, null);
        }
        return view;
    }

    /**
     * Hides every control first and then shows only what the arguments ask for, so each call fully
     * replaces the previous state. The background is applied even when isVisible is false.
     * leftIcon 0 shows back and 1 the home button; rightIcon 0 shows the filter and 1 the details
     * popup; other values show neither. isHeader shows the text title, otherwise the logo; an
     * empty title keeps the previous text.
     */
    public void setHeaderTitleAndSideIcon(boolean isVisible, int leftIcon,
                                          int rightIcon, boolean isHeader, String title,
                                          int backGround) {
        mTitleBarLayout.setBackgroundResource(backGround);
        mHeader.setVisibility(View.GONE);
        mLogo.setVisibility(View.GONE);
        mBack.setVisibility(View.GONE);
        mBack.setVisibility(View.GONE);
        mHomeButton.setVisibility(View.GONE);
        mHomeFilter.setVisibility(View.GONE);
        mDetailsPopup.setVisibility(View.GONE);
        mTitleBarLayout.setVisibility(View.GONE);
        if (isVisible) {
            mTitleBarLayout.setVisibility(View.VISIBLE);
            if (leftIcon == 0) {
                mBack.setVisibility(View.VISIBLE);
            } else if (leftIcon == 1) {
                mHomeButton.setVisibility(View.VISIBLE);
            }
            if (rightIcon == 0) {
                mHomeFilter.setVisibility(View.VISIBLE);
            }
            if (rightIcon == 1) {
                mDetailsPopup.setVisibility(View.VISIBLE);
            }
            if (isHeader) {
                mHeader.setVisibility(View.VISIBLE);
                if (!isNullorEmpty(title)) {
                    mHeader.setText(title);
                }
            } else {
                mLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Skips the keyboard call when the fragment has no activity, since there is then no
        // context to pass.
        if (getActivity() != null) {
            mApplicationUtils.showHideKeyboard(getActivity(), false);
        }
    }

    private void setBackButtonFunctionality() {
        ((FragmentLauncherActivity) getActivity()).onBackPressed();
    }

    @Override
    public void onDoubleOptionAlertOkClick(int where) {
    }

    @Override
    public void onDoubleOptionAlertCancelClick(int where) {
    }
}
