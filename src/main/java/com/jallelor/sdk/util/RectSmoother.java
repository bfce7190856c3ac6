/*
 * Smooths a stream of rectangles by running each edge through its own SmoothingFilter, all with
 * the same time constant. update feeds the four edges and copies the filtered values into the
 * public fields. getSmoothedRect converts those fields back into a RectF, and gives all zeros
 * before the first update.
 */
package com.jallelor.sdk.util;

import android.graphics.RectF;

public class RectSmoother {
    public double top;
    public double left;
    public double bottom;
    public double right;
    private final SmoothingFilter leftFilter;
    private final SmoothingFilter topFilter;
    private final SmoothingFilter rightFilter;
    private final SmoothingFilter bottomFilter;

    public RectSmoother(double timeConsant) {
        leftFilter = new SmoothingFilter(timeConsant);
        topFilter = new SmoothingFilter(timeConsant);
        rightFilter = new SmoothingFilter(timeConsant);
        bottomFilter = new SmoothingFilter(timeConsant);
    }

    public void update(RectF rect) {
        leftFilter.filter(Geometry.toDouble(rect.left));
        left = leftFilter.getValue();
        topFilter.filter(Geometry.toDouble(rect.top));
        top = topFilter.getValue();
        rightFilter.filter(Geometry.toDouble(rect.right));
        right = rightFilter.getValue();
        bottomFilter.filter(Geometry.toDouble(rect.bottom));
        bottom = bottomFilter.getValue();
    }

    public RectF getSmoothedRect() {
        return new RectF(
                Geometry.toFloat(left),
                Geometry.toFloat(top),
                Geometry.toFloat(right),
                Geometry.toFloat(bottom));
    }

    /**
     * Only the filters are cleared. The public fields keep their last values until the next
     * update, which then starts each edge afresh at its input.
     */
    public void reset() {
        leftFilter.reset();
        topFilter.reset();
        rightFilter.reset();
        bottomFilter.reset();
    }
}
