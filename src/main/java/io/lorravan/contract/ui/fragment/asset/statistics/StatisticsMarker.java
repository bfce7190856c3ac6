/*
 * Draws the chart highlight marker from the view_statistics_marker layout. It places the box below
 * the touched point when there is no room above it, and shifts it left so it stays inside the
 * chart's width.
 */
package io.lorravan.contract.ui.fragment.asset.statistics;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kyx.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class StatisticsMarker extends MarkerView {
    private static final float SPACING = 5f;
    public static final int MARGIN = 10;

    /**
     * These lookups run as field initializers, after the MarkerView constructor has inflated the
     * layout, so the views already exist.
     */
    protected TextView timeText = (TextView) findViewById(R.id.tvTime);
    protected TextView valueText = (TextView) findViewById(io.lorravan.contract.R.id.tvValue);

    public StatisticsMarker(Context context) {
        super(context, io.lorravan.contract.R.layout.view_statistics_marker);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        e.getY();
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF mOffset = getOffset();
        ViewGroup chartView = getChartView();
        float width = getWidth();
        float height = getHeight();
        // When the point is too close to the top to fit the box plus MARGIN above it, the box goes
        // MARGIN below the point. Otherwise it sits fully above, with SPACING extra. For example,
        // with height 60, a ypos of 50 is at most 70, so the box goes below.
        if (ypos <= height + MARGIN) {
            mOffset.y = MARGIN;//显示再点的下方
        } else {//显示在点的上方
            mOffset.y = -height - MARGIN - SPACING;
        }
        mOffset.x = 0;
        // Points in the left half of the box width keep x offset 0. Otherwise the box moves left
        // by at least half its width, and further if it would cross the chart's right edge. For
        // example, with width 100, chart width 400 and xpos 380: max(50, 80) gives an offset of
        // -80, so the right edge lands at 400.
        if (xpos > width / 2) {//最大显示宽度
            float max = Math.max(width / 2, xpos + width - chartView.getWidth());
            mOffset.x = -max;
        }
        return mOffset;
    }
}
