/*
 * Keeps a set of charts locked to one primary chart's pan and zoom, and asks for more data when
 * the user scrolls the primary chart to its left edge. Every gesture callback copies the primary
 * chart's touch matrix onto each synced chart through syncViewPorts. Translate and scale first
 * report the move to the optional ChartMoveCallback. When a gesture ends at the left edge, a
 * delayed check calls the load-more listener, gated by the notified flag and lastUpdateTime. The
 * owner must call markUpdated after each load to allow the next request.
 */
package io.lorravan.contract.view.kline;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import io.lorravan.contract.common.log.AppLogger2;

public class KlineGestureSync implements OnChartGestureListener {

    /**
     * Minimum time in milliseconds after markUpdated before a load-more request may fire; the test
     * is strict, so exactly 1000 ms does not pass.
     */
    public static final int MIN_INTERVAL_MS = 1000;
    private static final String TAG = "x";
    /**
     * Stays null until setListener is called; while null, the left-edge check requests nothing.
     */
    private OnLoadMoreListener listener;
    /**
     * Wall-clock millis of the last markUpdated call; it starts at 0, so before any markUpdated
     * the interval test passes at once.
     */
    private long lastUpdateTime;
    /**
     * True once onLoadMore has fired for the current update; only markUpdated clears it, so at
     * most one request is made per update.
     */
    private boolean notified = false;
    private BarLineChartBase primaryChart;
    /**
     * Charts whose touch matrices follow the primary chart; an empty array makes syncing do
     * nothing.
     */
    private Chart[] syncedCharts;
    private ChartMoveCallback moveCallback;

    public KlineGestureSync(BarLineChartBase priChart, Chart... charts) {
        this.primaryChart = priChart;
        this.syncedCharts = charts;
    }

    public KlineGestureSync(ChartMoveCallback moveChart, BarLineChartBase priChart, Chart... charts) {
        this(priChart, charts);
        this.moveCallback = moveChart;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        syncViewPorts();
    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent me1, float velocityX, float velocityY) {
        syncViewPorts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float distanceX, float distanceY) {
        // The callback runs before the synced charts are updated, so it sees them still at their
        // previous position.
        if (moveCallback != null) {
            moveCallback.onChartMoved(primaryChart);
        }
        syncViewPorts();
    }

    @Override
    public void onChartScale(MotionEvent me, float distanceX, float distanceY) {
        if (moveCallback != null) {
            moveCallback.onChartMoved(primaryChart);
        }
        AppLogger2.getInstance().logError("19970701-> onChartScale()...");
        syncViewPorts();
    }

    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Call after new data has loaded: this re-arms the one-shot notification and restarts the
     * MIN_INTERVAL_MS wait.
     */
    public void markUpdated() {
        notified = false;
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Synchronizes the viewport of the primaryChart with all charts in this syncedCharts.
     */
    public void syncViewPorts() {
        // get values for chart
        float[] mChartValuesMatrix = new float[9];
        // get values for synced chart
        float[] mSyncValuesMatrix = new float[9];

        // The touch matrix holds the user's pan and zoom; its nine values are read once and
        // written into every synced chart.
        Matrix chartMatrix = primaryChart.getViewPortHandler().getMatrixTouch();
        chartMatrix.getValues(mChartValuesMatrix);

        for (Chart mChart : syncedCharts) {
            Matrix mMatrix = mChart.getViewPortHandler().getMatrixTouch();
            mMatrix.getValues(mSyncValuesMatrix);
            // All nine entries are overwritten, so each synced chart ends with a copy of the
            // primary's whole touch matrix; a 2x zoom panned by -300 px becomes the same on every
            // chart.
            mSyncValuesMatrix[Matrix.MSCALE_X] = mChartValuesMatrix[Matrix.MSCALE_X];
            mSyncValuesMatrix[Matrix.MSCALE_Y] = mChartValuesMatrix[Matrix.MSCALE_Y];
            mSyncValuesMatrix[Matrix.MSKEW_X] = mChartValuesMatrix[Matrix.MSKEW_X];
            mSyncValuesMatrix[Matrix.MSKEW_Y] = mChartValuesMatrix[Matrix.MSKEW_Y];
            mSyncValuesMatrix[Matrix.MTRANS_X] = mChartValuesMatrix[Matrix.MTRANS_X];
            mSyncValuesMatrix[Matrix.MTRANS_Y] = mChartValuesMatrix[Matrix.MTRANS_Y];
            mSyncValuesMatrix[Matrix.MPERSP_0] = mChartValuesMatrix[Matrix.MPERSP_0];
            mSyncValuesMatrix[Matrix.MPERSP_1] = mChartValuesMatrix[Matrix.MPERSP_1];
            mSyncValuesMatrix[Matrix.MPERSP_2] = mChartValuesMatrix[Matrix.MPERSP_2];
            mMatrix.setValues(mSyncValuesMatrix);
            // Passing true makes the viewport handler apply the matrix and invalidate the chart,
            // so it redraws at once.
            mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        syncViewPorts();
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {
        syncViewPorts();
        AppLogger2.getInstance().logError("19970701-> onChartGestureEnd()...");
        // scrolled to the left edge: check again once the chart has settled
        if (primaryChart.getLowestVisibleX() <= 0 && primaryChart.getLowestVisibleX() - primaryChart.getXAxis().mAxisMinimum < 0.1) {
            // The runnable is posted to the chart view and runs 400 ms later; notifyIfSettled
            // tests the edge again at that point.
            primaryChart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyIfSettled();
                }
            }, 400);
        }

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        syncViewPorts();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {
        syncViewPorts();
    }

    // Notifies the listener only once per update and not sooner than MIN_INTERVAL_MS after it.
    private void notifyIfSettled() {

        if (null != listener && !notified) {

            // With markUpdated at t=0, a gesture ending at t=700 is checked at t=1100 and passes;
            // one ending at t=500 is checked at t=900 and dropped, with no retry until another
            // gesture ends.
            if (System.currentTimeMillis() - lastUpdateTime > MIN_INTERVAL_MS) {

                // Only the 0.1 edge distance is tested again here, not the <= 0 part of the
                // gesture-end test.
                if (primaryChart.getLowestVisibleX() - primaryChart.getXAxis().mAxisMinimum < 0.1) {
                    // Set before calling the listener, so later checks are skipped until the next
                    // markUpdated.
                    notified = true;
                    listener.onLoadMore();
                }
            }
        }
    }

    /**
     * Receives the primary chart on each translate or scale gesture, before the synced charts are
     * updated.
     */
    public interface ChartMoveCallback {
        void onChartMoved(BarLineChartBase chart);
    }

}
