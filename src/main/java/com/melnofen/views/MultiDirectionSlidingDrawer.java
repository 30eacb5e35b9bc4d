package com.melnofen.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drawer that slides its content up from under its handle. The first child is the handle, the
 * second the content below it. Closed, the drawer is only as tall as the handle; opening grows it
 * to its full height (see setOpenHeight), so at the bottom of a vertical layout the handle moves up
 * and the content shows beneath it. Tapping the handle toggles the drawer. The listeners are told
 * when an open or close animation ends.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    /**
     * In milliseconds. A partial slide still takes the full duration.
     */
    private static final long ANIMATION_DURATION = 300;

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private View mHandle;
    private View mContent;
    private boolean mOpened;
    /**
     * Full (open) height in px; 0 means handle plus content as they measure themselves
     */
    private int mOpenHeight;
    /**
     * How much of the content shows: 0 when closed, the content height when open
     */
    private int mRevealedHeight;
    private ValueAnimator mAnimator;
    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly two children are expected; with fewer, the measure and layout calls fail.
        mHandle = getChildAt(0);
        mContent = getChildAt(1);
    }

    /**
     * Sets the open height, handle plus content, from a dimension resource.
     */
    public void setOpenHeight(int dimenResId) {
        // Takes a resource id, not pixels.
        mOpenHeight = getResources().getDimensionPixelSize(dimenResId);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The handle always gets its natural height, unconstrained.
        measureChild(mHandle, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int handleHeight = mHandle.getMeasuredHeight();
        if (mOpenHeight > 0) {
            // The content gets what is left of the open height. With an open height of 300px and a
            // 60px handle it is exactly 240px. If the handle is taller than the open height, the
            // content gets 0.
            measureChild(mContent, widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, mOpenHeight - handleHeight), MeasureSpec.EXACTLY));
        } else {
            measureChild(mContent, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // While animating, the animator owns mRevealedHeight, and resetting it here would make the
        // slide jump.
        if (mAnimator == null) {
            mRevealedHeight = mOpened ? mContent.getMeasuredHeight() : 0;
        }
        int width = Math.max(mHandle.getMeasuredWidth(), mContent.getMeasuredWidth());
        // The drawer is as tall as the handle plus the revealed part. With a 60px handle and 120px
        // revealed mid-slide it is 180px, capped by the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(handleHeight + mRevealedHeight, heightMeasureSpec));
    }

    /**
     * The content keeps its full height below the handle; the part below the drawer's bottom is
     * clipped away.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int handleHeight = mHandle.getMeasuredHeight();
        mHandle.layout(0, 0, width, handleHeight);
        // This relies on the default clipChildren to hide the content below the drawer's bottom.
        mContent.layout(0, handleHeight, width, handleHeight + mContent.getMeasuredHeight());
    }

    /**
     * A touch that starts on the handle is taken from the children and toggles the drawer on
     * release.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down is tested; once it is intercepted, the rest of the gesture goes to
        // onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && isOnHandle(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release that moves off the handle does not toggle.
        if (!isOnHandle(event)) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // mOpened changes only when an animation ends. A tap during an opening slide therefore
            // calls animateOpen again instead of closing.
            if (mOpened) {
                animateClose();
            } else {
                animateOpen();
            }
        }
        return true;
    }

    private boolean isOnHandle(MotionEvent event) {
        // Only y is compared, so any x within the drawer counts.
        return event.getY() >= mHandle.getTop() && event.getY() < mHandle.getBottom();
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void animateOpen() {
        animateTo(true);
    }

    public void animateClose() {
        animateTo(false);
    }

    /**
     * Slides from the current position, so a running animation is reversed smoothly. The state
     * changes, and the listener is told, when the animation ends.
     */
    private void animateTo(final boolean open) {
        if (mAnimator != null) {
            // Listeners are removed before cancel, because cancel fires onAnimationEnd. That would
            // otherwise set mOpened and notify for the abandoned slide.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // This starts from the current reveal. Closing from 100px of 240px slides 100 to 0 in the
        // full 300 ms.
        mAnimator = ValueAnimator.ofInt(mRevealedHeight, open ? mContent.getMeasuredHeight() : 0);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRevealedHeight = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // mAnimator is cleared before requestLayout so onMeasure snaps mRevealedHeight to
                // the final open or closed size.
                mAnimator = null;
                mOpened = open;
                requestLayout();
                if (open && mOnDrawerOpenListener != null) {
                    mOnDrawerOpenListener.onDrawerOpened();
                } else if (!open && mOnDrawerCloseListener != null) {
                    mOnDrawerCloseListener.onDrawerClosed();
                }
            }
        });
        mAnimator.start();
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
        mOnDrawerOpenListener = onDrawerOpenListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        mOnDrawerCloseListener = onDrawerCloseListener;
    }
}
