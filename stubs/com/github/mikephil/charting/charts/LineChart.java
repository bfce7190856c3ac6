// Stand-in for MPAndroidChart's LineChart (library on no registry reached here): draws each line data set as a polyline, optionally filled and with circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        for (LineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            int count = Math.max(1, (int) Math.ceil(set.getEntryCount() * mPhaseX));
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = valueToPixelX(e.getX());
                float py = valueToPixelY(e.getY() * mPhaseY);
                if (i == 0) line.moveTo(px, py);
                else line.lineTo(px, py);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always runs down to the content bottom, whereas the library's default
                // fill formatter fills to zero when the set spans zero.
                fill.lineTo(valueToPixelX(set.getEntryForIndex(count - 1).getX()), content.bottom);
                fill.lineTo(valueToPixelX(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(line, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                // Circles are solid here, while the library draws a hole in each by default.
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(valueToPixelX(e.getX()), valueToPixelY(e.getY() * mPhaseY), set.getCircleRadius(), mRenderPaint);
                }
            }
        }
    }
}
