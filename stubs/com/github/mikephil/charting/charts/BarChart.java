// Stand-in for MPAndroidChart's BarChart (library on no registry reached here): draws each bar data set as bars from zero, one colour per bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXSpace() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        // Bars grow from zero, so zero stays in a data-derived range.
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax()));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            // Every entry is drawn whatever mPhaseX is, and no value labels appear. The library's
            // bar renderer limits bars by the x phase and labels values by default.
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = valueToPixelY(Math.max(0f, e.getY()) * mPhaseY);
                float bottom = valueToPixelY(Math.min(0f, e.getY()) * mPhaseY);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(valueToPixelX(e.getX() - half), top, valueToPixelX(e.getX() + half), bottom, mRenderPaint);
            }
        }
    }
}
