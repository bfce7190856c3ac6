// Stand-in for MPAndroidChart's LineDataSet (library on no registry reached here): entries drawn as a line, with its line/circle/fill style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;
    private int mFillAlpha = 85;
    private int mFillColor = Color.rgb(140, 234, 255);
    private boolean mDrawFilled = false;
    private boolean mDrawCircles = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) { mMode = mode; }

    public Mode getMode() { return mMode; }

    public void setCircleColor(int color) { mCircleColor = color; }

    public int getCircleColor() { return mCircleColor; }

    /**
     * This stub stores the width as given. The library clamps it to 0–10 and converts it from dp
     * to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }

    public float getLineWidth() { return mLineWidth; }

    /**
     * This stub stores any radius as given. The library converts it from dp to pixels and ignores
     * radii below 1.
     */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    public float getCircleRadius() { return mCircleRadius; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    public int getFillAlpha() { return mFillAlpha; }

    public void setFillColor(int color) { mFillColor = color; }

    public int getFillColor() { return mFillColor; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
}
