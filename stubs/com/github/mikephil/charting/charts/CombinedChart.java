// Stand-in for MPAndroidChart's CombinedChart (library on no registry reached here): draws candles, then bars from zero, then lines, in one content area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    /**
     * Only this constructor exists here, so the chart cannot be inflated from XML as the library's
     * can.
     */
    public CombinedChart(Context context) {
        super(context);
    }

    @Override
    protected float getXSpace() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Candle bodies use a fixed half-width, whereas the library derives it from each set's bar
        // space, 0.1 by default, which gives 0.4.
        float half = 0.35f;
        // The draw order is candles, then bars, then lines, while the library's default order is
        // bars, then lines, then candles. Candles and bars here ignore mPhaseY.
        if (mData.getCandleData() != null) {
            for (CandleDataSet set : mData.getCandleData().getDataSets()) {
                if (!set.isVisible()) continue;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    CandleEntry e = set.getEntryForIndex(i);
                    boolean rising = e.getClose() >= e.getOpen();
                    mRenderPaint.setColor(rising ? set.getIncreasingColor() : set.getDecreasingColor());
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setStrokeWidth(1f);
                    float px = valueToPixelX(e.getX());
                    canvas.drawLine(px, valueToPixelY(e.getHigh()), px, valueToPixelY(e.getLow()), mRenderPaint);
                    float top = valueToPixelY(Math.max(e.getOpen(), e.getClose()));
                    float bottom = valueToPixelY(Math.min(e.getOpen(), e.getClose()));
                    canvas.drawRect(valueToPixelX(e.getX() - half), top, valueToPixelX(e.getX() + half), Math.max(bottom, top + 1f), mRenderPaint);
                }
            }
        }
        if (mData.getBarData() != null) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            float barHalf = mData.getBarData().getBarWidth() / 2f;
            for (BarDataSet set : mData.getBarData().getDataSets()) {
                if (!set.isVisible()) continue;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    mRenderPaint.setColor(set.getColor(i));
                    canvas.drawRect(valueToPixelX(e.getX() - barHalf), valueToPixelY(Math.max(0f, e.getY())),
                            valueToPixelX(e.getX() + barHalf), valueToPixelY(Math.min(0f, e.getY())), mRenderPaint);
                }
            }
        }
        if (mData.getLineData() != null) {
            for (LineDataSet set : mData.getLineData().getDataSets()) {
                if (!set.isVisible() || set.getEntryCount() == 0) continue;
                Path line = new Path();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float px = valueToPixelX(e.getX());
                    float py = valueToPixelY(e.getY() * mPhaseY);
                    if (i == 0) line.moveTo(px, py);
                    else line.lineTo(px, py);
                }
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setColor(set.getColor());
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                canvas.drawPath(line, mRenderPaint);
            }
        }
    }
}
