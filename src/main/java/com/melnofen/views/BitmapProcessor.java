/*
 * Holds one bitmap and can swap it for a copy scaled to a requested size; the sized constructors
 * scale at once, and getBitmap returns whichever bitmap is current.
 */
package com.melnofen.views;

import android.graphics.Bitmap;

public class BitmapProcessor {

    private Bitmap _bitmap;

    public Bitmap getBitmap() {
        return _bitmap;
    }

    public BitmapProcessor(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    public BitmapProcessor(Bitmap bitmap, int width, int height) {
        _bitmap = bitmap;
        resizeIfBiggerThan(width, height);
    }

    public BitmapProcessor(Bitmap bitmap, int width, int height, int reqSize) {
        _bitmap = bitmap;
        resizeIfBiggerThan(width, height);
    }


    /**
     * Scales when either side reaches its limit, and then to exactly width by height, so aspect
     * ratio is not kept: 800x600 with limits 400x400 becomes 400x400, while 300x200 stays
     * unchanged.
     */
    public Bitmap resizeIfBiggerThan(int width, int height) {

        int originalWidth = _bitmap.getWidth();
        int originalHeight = _bitmap.getHeight();
        boolean isBiggerThanRequired = false;
        if (originalWidth >= width || originalHeight >= height) {
            isBiggerThanRequired = true;
        }
        if (isBiggerThanRequired) {
            _bitmap = Bitmap.createScaledBitmap(_bitmap, width, height, true);
        }
        return _bitmap;
    }
}
