package com.melnofen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress indicator: an arc that spins while the view is visible. Show and hide it
 * with setVisibility.
 */
public class ProgressWheel extends View {

    /**
     * One full turn per second
     */
    private static final long TURN_MILLIS = 1000;
    private static final float SWEEP_ANGLE = 90;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // 4dp converted to pixels.
        mArcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mArcPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset so the stroke is not cut off at the view's edges.
        float inset = mArcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // This centres a square in the padded area. A 100x60 view with no padding gives size 60,
        // left 20 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mArcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The angle comes from the clock, not a counter, so skipped frames do not slow the spin.
        // Uptime 1250 ms gives 250 ms into the turn, so 90 degrees.
        float startAngle = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(mArcBounds, startAngle, SWEEP_ANGLE, false, mArcPaint);
        // Drawing schedules the next frame, so the arc keeps spinning only while it is drawn.
        postInvalidateOnAnimation();
    }
}
