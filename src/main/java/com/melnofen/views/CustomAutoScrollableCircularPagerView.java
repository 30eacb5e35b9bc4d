/*
 * Receives a ViewPager's page-change events once the caller registers it, forwards each one to its
 * own listener, tracks the selected page and colours a row of dot TextViews so the selected page's
 * dot stands out. When scrolling comes to rest on the first or last page, it jumps without
 * animation to the other end. setAutoScroll advances one page per period from a Timer, wrapping
 * from the last page back to the first. The listener passed in must be non-null, because every
 * event is forwarded to it unchecked.
 */
package com.melnofen.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class CustomAutoScrollableCircularPagerView implements ViewPager.OnPageChangeListener {

    /**
     * The dot views of this pager, made by setViewForDots.
     */
    private TextView[] mDotsText;
    /**
     * Last position reported by onPageSelected; 0 until the first selection.
     */
    private int mCurrentPosition;
    /**
     * Scroll state from the previous onPageScrollStateChanged call, read by isScrollStateSettling
     * before being overwritten.
     */
    private int mScrollState;
    private ViewPager mViewPager;
    private OnPageChangeListener mListener;
    private LinearLayout mDotsLayout;
    private int mDotsCount;
    private Context mContext;
    private int mDotsSelectedColor;
    private int mDotsUnselectedColor;
    /**
     * False until setViewForDots runs, so page selections before that leave the dots untouched.
     */
    private boolean mAreDotsPresent;
    /**
     * Null until the first setAutoScroll call.
     */
    private Timer mTimer;

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }


    public CustomAutoScrollableCircularPagerView(Context context, ViewPager viewPager, OnPageChangeListener listener) {
        mViewPager = viewPager;
        mListener = listener;
        mContext = context;
        mAreDotsPresent = false;
    }


    /**
     * Each call starts a new Timer and cancels the one an earlier call started. The first tick
     * comes after period milliseconds and then repeats every period.
     */
    public void setAutoScroll(int period) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        final UpdateTimeTask updateTimeTask = new UpdateTimeTask();
        mTimer.schedule(updateTimeTask, period, period);
    }

    /**
     * Runs on the Timer's background thread, so it posts the page change to the ViewPager's UI
     * thread. With 5 pages, item 4 goes to 0 and items 0 to 3 advance by one, all animated; the
     * ViewPager needs an adapter by then.
     */
    class UpdateTimeTask extends TimerTask {
        @Override
        public void run() {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount() - 1) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    } else {
                        mViewPager.setCurrentItem(0, true);
                    }

                }
            });
        }
    }

    /**
     * Each call adds dotCount new views to dotLayout and marks dot 0 as selected, so dotCount must
     * be at least 1.
     */
    public void setViewForDots(LinearLayout dotLayout, int dotCount, int dotSelectedColor, int dotUnselectedColor) {
        mDotsLayout = dotLayout;
        mDotsCount = dotCount;
        mDotsText = new TextView[mDotsCount];
        mDotsSelectedColor = dotSelectedColor;
        mDotsUnselectedColor = dotUnselectedColor;
        mAreDotsPresent = true;

        initializeDots();
        setSelectedDotColor(0);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        mListener.onPageSelected(position);

        if (mAreDotsPresent) {
            setSelectedDotColor(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs before mScrollState is updated, so the check sees the previous state: an idle state
        // reached straight from settling causes no jump, while idle after a drag that ended
        // without settling can.
        handleScrollState(state);
        mScrollState = state;
        mListener.onPageScrollStateChanged(state);
    }

    private void handleScrollState(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }
    }

    private void setNextItemIfNeeded() {
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }

    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    /**
     * With 5 pages, position 0 jumps to 4 and position 4 jumps to 0, both without animation;
     * positions 1 to 3 stay put.
     */
    private void handleSetNextItem() {
        final int lastPosition = mViewPager.getAdapter().getCount() - 1;
        if (mCurrentPosition == 0) {
            mViewPager.setCurrentItem(lastPosition, false);
        } else if (mCurrentPosition == lastPosition) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /*
    * Function to implement dots UNSELECTED
    * */
    private void initializeDots() {
        // Dots start gray; setSelectedDotColor recolours all of them right after.
        for (int i = 0; i < mDotsCount; i++) {
            mDotsText[i] = new TextView(mContext);
            mDotsText[i].setText(".");
            mDotsText[i].setTextSize(45);
            mDotsText[i].setTypeface(null, Typeface.BOLD);
            mDotsText[i].setTextColor(Color.GRAY);
            mDotsLayout.addView(mDotsText[i]);
        }

    }

    /*
    * Function to implement dots SELECTED
    * */
    private void setSelectedDotColor(final int index) {
        // Every dot is reset to the unselected colour first, so only one dot is highlighted; index
        // must be below dotCount.
        for (int i = 0; i < mDotsCount; i++) {
            mDotsText[i].setTextColor(mDotsUnselectedColor);
        }

        mDotsText[index].setTextColor(mDotsSelectedColor);
    }
}
