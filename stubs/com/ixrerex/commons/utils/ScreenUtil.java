// Stand-in for the ixrerex commons screen helper (no registry serves that library): only the called members.
package com.ixrerex.commons.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dipToPx(context, (float) dp));
    }

    public static float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
