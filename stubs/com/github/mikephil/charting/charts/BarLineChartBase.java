// Stand-in for MPAndroidChart's BarLineChartBase (library on no registry reached here): plain x/y chart drawing with left/right axes, grid, touch highlight and marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    /**
     * Only stored: this stub has no pinch, drag or double-tap zoom, which the library turns on by
     * default.
     */
    protected boolean mScaleEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground = false;
    // Made in init(), which Chart's constructor calls before this class's field initializers run.
    protected Paint mGridBackgroundPaint;
    protected Paint mAxisPaint;
    protected Paint mRenderPaint;
    // The shown x range: at most this wide, starting at mViewLeftX (clamped to the data).
    protected float mVisibleXRange = Float.MAX_VALUE;
    protected float mViewLeftX = Float.NEGATIVE_INFINITY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mGridBackgroundPaint = new Paint();
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
        mAxisPaint.setStrokeWidth(1f);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Resets zoom and scroll to show all data. */
    public void fitScreen() {
        // Nothing here reads the touch matrix, and the narrowed x range and scroll position stay
        // as they were, unlike the library's fitScreen, which shows all data again.
        mViewPortHandler.getMatrixTouch().reset();
        invalidate();
    }

    /** Narrows the shown x range to at most maxXRange. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        // Here the drawn range only ever shrinks. The library instead sets a zoom-out limit, and
        // the user can still pinch within it.
        mVisibleXRange = Math.min(mVisibleXRange, maxXRange);
    }

    /** Widens the shown x range to at least minXRange. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRange = Math.max(mVisibleXRange, minXRange);
    }

    /** Scrolls so the shown range starts at xValue, or ends at the data's end if that comes first. */
    public void moveViewToX(float xValue) {
        mViewLeftX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        return mXAxis.mAxisMinimum;
    }

    /** Space left and right of the outermost x values, in x units. */
    protected float getXSpace() {
        return 0f;
    }

    protected void calcMinMax() {
        float xMin = mData.getXMin() - getXSpace();
        float xMax = mData.getXMax() + getXSpace();
        float range = Math.min(mVisibleXRange, xMax - xMin);
        float left = Math.max(xMin, Math.min(mViewLeftX, xMax - range));
        mXAxis.calculate(left, left + range);
        // The axes get the exact data extremes, and the right axis uses every data set. The
        // library pads y ranges by ten percent at each end and gives each axis only the sets that
        // depend on it.
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    public float valueToPixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) * c.width();
    }

    public float valueToPixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        // Right-axis values are placed by the left axis's range too, whereas in the library each
        // axis has its own transformer.
        return c.bottom - (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) * c.height();
    }

    /** The entry of the first data set nearest to the touched x, or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSetCount() == 0) return null;
        // Only the first data set is searched, and by x distance alone, whereas the library's
        // highlighter weighs all data sets.
        DataSet<? extends Entry> set = mData.getDataSetByIndex(0);
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(valueToPixelX(e.getX()) - x) < Math.abs(valueToPixelX(best.getX()) - x)) {
                best = e;
            }
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Down and drag only highlight, where the library pans on drag. The listener gets only
            // onChartGestureEnd, always with NONE.
            if (action == MotionEvent.ACTION_MOVE) disableScroll();
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
        }
        if (action == MotionEvent.ACTION_UP && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture.NONE);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) return;
        calcMinMax();

        // Offsets leave room for the axis labels.
        float textHeight = mAxisPaint.getTextSize();
        float left = mAxisLeft.isEnabled() ? mAxisPaint.measureText(mAxisLeft.getFormattedLabel(mAxisLeft.mAxisMaximum)) + 12f : 8f;
        float right = mAxisRight.isEnabled() ? mAxisPaint.measureText(mAxisRight.getFormattedLabel(mAxisRight.mAxisMaximum)) + 12f : 8f;
        float bottom = mXAxis.isEnabled() ? textHeight * 1.6f : 8f;
        mViewPortHandler.setContent(getPaddingLeft() + left, getPaddingTop() + textHeight / 2f,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) return;

        if (mDrawGridBackground) canvas.drawRect(content, mGridBackgroundPaint);
        drawYAxis(canvas, mAxisLeft, content.left - 6f, Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, content.right + 6f, Paint.Align.LEFT);
        drawXAxis(canvas);

        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(save);

        drawHighlight(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float labelX, Paint.Align align) {
        if (!axis.isEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        int count = axis.getLabelCount();
        mAxisPaint.setTextAlign(align);
        for (int i = 0; i < count; i++) {
            float value = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / (count - 1);
            float py = valueToPixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(content.left, py, content.right, py, mAxisPaint);
            }
            mAxisPaint.setColor(axis.getTextColor());
            canvas.drawText(axis.getFormattedLabel(value), labelX, py + mAxisPaint.getTextSize() / 3f, mAxisPaint);
        }
        mAxisPaint.setColor(Color.GRAY);
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum < 0 && axis.mAxisMaximum > 0) {
            float zero = valueToPixelY(0f);
            canvas.drawLine(content.left, zero, content.right, zero, mAxisPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = axis == mAxisLeft ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, mAxisPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float lineY = top ? content.top : content.bottom;
        float labelY = top ? content.top - 4f : content.bottom + mAxisPaint.getTextSize() * 1.2f;
        int count = mXAxis.getLabelCount();
        float first = Math.max(mData.getXMin(), mXAxis.mAxisMinimum);
        float last = Math.min(mData.getXMax(), mXAxis.mAxisMaximum);
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? first : first + (last - first) * i / (count - 1);
            float px = valueToPixelX(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(px, content.top, px, content.bottom, mAxisPaint);
            }
            Paint.Align align = Paint.Align.CENTER;
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                align = i == 0 ? Paint.Align.LEFT : (i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            }
            mAxisPaint.setTextAlign(align);
            mAxisPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(mXAxis.getFormattedLabel(value), px, labelY, mAxisPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(Color.GRAY);
            canvas.drawLine(content.left, lineY, content.right, lineY, mAxisPaint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) return;
        DataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null) return;
        Entry entry = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == mHighlight.getX()) {
                entry = e;
                break;
            }
        }
        if (entry == null) return;
        float px = valueToPixelX(entry.getX());
        float py = valueToPixelY(entry.getY() * mPhaseY);
        RectF content = mViewPortHandler.getContentRect();
        mAxisPaint.setColor(set.getHighLightColor());
        // Only a vertical line is drawn, whereas the library's line and candle sets also draw a
        // horizontal highlight line by default.
        canvas.drawLine(px, content.top, px, content.bottom, mAxisPaint);
        if (mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
            mMarker.draw(canvas, px, py);
        }
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);
}
