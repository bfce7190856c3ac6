// Stand-in for the ixrerex commons drawing helper (SDK not served): only the called member.
package com.ixrerex.commons.utils;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public final class DrawingUtil {
    private DrawingUtil() {
    }

    /** A closed path around the rectangle with the given corner radii (top left, top right, bottom right, bottom left). */
    public static Path createRectWithRoundedCornersAsPath(Rect rect, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        Path path = new Path();
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        path.addRoundRect(new RectF(rect), radii, Path.Direction.CW);
        return path;
    }
}
