/*
 * Lazily created singleton that reads the display metrics from a Context's resources to report the
 * screen size in pixels and convert dp to pixels.
 */
package com.melnofen.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public final class DisplayUtils {

    private static DisplayUtils instance;

    private DisplayUtils() {
    }

    public static synchronized DisplayUtils getInstance() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    /**
     * @return {width, height} of the display in pixels
     */
    public int[] getDisplay_Width_Height(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: with density 1.5, 5 dp gives 7.5, rounded to 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
