/*
 * Gives the same dp conversion as DensityUtils plus toPx and screen size, all read from the given
 * context's display metrics on each call.
 */
package io.lorravan.contract.common.utlis;

import android.content.Context;

/**
 * dp to pixel conversion and screen size in pixels, read from the context's display metrics.
 */
public class DensityUtils2 {

    /** Rounded to the nearest pixel, e.g. 10dp at density 3 gives 30. */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /** Unrounded pixel size of dpValue, for paint text sizes. */
    public static float toPx(Context context, float dpValue) {
        // Kept as a float with no rounding, for example 1.5dp at density 3 gives 4.5.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so width and height swap when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
