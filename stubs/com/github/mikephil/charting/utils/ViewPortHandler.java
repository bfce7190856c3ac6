// Stand-in for MPAndroidChart's ViewPortHandler (library on no registry reached here): the content area and the touch matrix of a chart.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();
    private final RectF contentRect = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    /** Takes over newMatrix as the touch matrix and redraws the chart when asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // Takes the matrix without clamping; MPAndroidChart first limits its scale and translation
        // to the content area.
        matrixTouch.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        newMatrix.set(matrixTouch);
        return newMatrix;
    }

    public boolean isInBounds(float x, float y) {
        return contentRect.contains(x, y);
    }
}
