package com.melnofen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that can draw its image as a circle. The rounding is a clip applied at draw time, so
 * the drawable itself (a BitmapDrawable for CustomImageView.getBitmap) is left unchanged.
 */
public class CustomImageShape extends AppCompatImageView {

    private boolean isImageRound;
    private final Path mClipPath = new Path();

    public CustomImageShape(Context context) {
        super(context);
    }

    public CustomImageShape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRound(boolean isImageRound) {
        this.isImageRound = isImageRound;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isImageRound) {
            // The circle fits the smaller side and is centred in the view.
            mClipPath.reset();
            // The circle uses the full view size and ignores padding. A 200x100 view gives a
            // circle of radius 50 centred at (100, 50), and everything outside it is clipped.
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            // save and restore bracket the clip, so drawing after super.onDraw, such as the
            // foreground, is not clipped.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
