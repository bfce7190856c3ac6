/*
 * Stacks three charts in a 3:1:1 column, with a centered spinner on top, and uses one list of bars
 * as the source for all three. Data arrives through the init methods, the set methods (replace) or
 * the update methods (merge), and each path ends in refreshChart. refreshChart runs
 * KlineIndicators.calculate on the whole list and rebuilds every data set from it, with each bar's
 * list index as its x value. applyVisibleRange does nothing while maxVisibleCount is still 0, and
 * the axis formatters are set only in setDisplayFormat, so initConfig and setDisplayFormat have to
 * run before data for the range and labels to apply.
 */
package io.lorravan.contract.view.kline;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.lorravan.contract.util.format.NumberFormat;

/**
 * The K-line chart: a main chart (candles, or a close-price line, with the main index MA/EMA/BOLL/SAR),
 * a volume chart and a sub chart (MACD/KDJ/RSI/OBV/WR). Indicator values are computed by
 * {@link KlineIndicators} on every refresh. Scrolling the main chart to its left edge asks the
 * {@link OnLoadMoreListener} for older candles.
 */
public class KLineView extends FrameLayout {

    /**
     * COLOR_RISE marks a bar whose close is at or above its open and COLOR_FALL the rest, for
     * candles and volume alike; MACD bars use the same pair by the sign of the histogram.
     */
    private static final int COLOR_RISE = 0xFF03C087;
    private static final int COLOR_FALL = 0xFFFF5B5B;
    /**
     * Index lines take these colours by position, and the index wraps with modulo when a set has
     * more than three lines.
     */
    private static final int[] INDEX_COLORS = {0xFFF6C344, 0xFF4EA6F8, 0xFFB37FEB};

    private final CombinedChart mainChart;
    private final BarChart volumeChart;
    private final CombinedChart subChart;
    private final ProgressBar loadingView;
    private final KlineGestureSync gestureSync;

    /**
     * mergeData treats the last bar as the newest, and each bar's position in this list is its x
     * value in all three charts.
     */
    private final List<KlineBar> data = new ArrayList<>();
    private MainIndex mainIndex = MainIndex.MA;
    private SubIndex subIndex = SubIndex.MACD;
    /**
     * initialized is set by the init methods and cleared by resetChart; isInitialized reports it.
     */
    private boolean initialized;
    private boolean lineMode;
    private boolean newestPrice = true;

    private int maxVisibleCount;
    private int minVisibleCount;
    private int defaultVisibleCount;
    private int pricePrecision = 2;
    private String datePattern = "MM-dd HH:mm";

    public KLineView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mainChart = new CombinedChart(context);
        volumeChart = new BarChart(context);
        subChart = new CombinedChart(context);
        // Weights 3, 1 and 1 with zero height split the column into three fifths for the main
        // chart and one fifth each for volume and sub. When the sub chart is GONE, its share goes
        // to the other two as three quarters and one quarter.
        column.addView(mainChart, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3f));
        column.addView(volumeChart, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(subChart, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Only mainChart gets the gesture listener, so gestures made on the volume or sub chart
        // are not reported to it.
        gestureSync = new KlineGestureSync(mainChart, volumeChart, subChart);
        mainChart.setOnChartGestureListener(gestureSync);
        mainIndex = MainIndex.MA;
        subIndex = SubIndex.MACD;
    }

    /** Visible candle counts: at most maxCount, at least minCount, defaultCount at start. */
    public void initConfig(int maxCount, int minCount, int defaultCount) {
        this.maxVisibleCount = maxCount;
        this.minVisibleCount = minCount;
        this.defaultVisibleCount = defaultCount;
        // Pinch scaling stays on and double-tap zoom is off. The left axes are disabled, so price
        // and volume labels sit on the right axes that setDisplayFormat formats.
        mainChart.setScaleEnabled(true);
        mainChart.setDoubleTapToZoomEnabled(false);
        mainChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mainChart.getXAxis().setAvoidFirstLastClipping(true);
        mainChart.getAxisLeft().setEnabled(false);
        volumeChart.getXAxis().setEnabled(false);
        volumeChart.getAxisLeft().setEnabled(false);
        subChart.getXAxis().setEnabled(false);
        subChart.getAxisLeft().setEnabled(false);
    }

    /** Price decimals and date pattern of the axis labels; the flag is kept as given. */
    public void setDisplayFormat(int pricePrecision, String datePattern, boolean reserved) {
        this.pricePrecision = pricePrecision;
        // A null pattern keeps the previous one.
        if (datePattern != null) this.datePattern = datePattern;
        // One NumberFormat is built per call and captured by the formatter, so a later change of
        // pricePrecision takes effect only through another setDisplayFormat call.
        final NumberFormat priceFormat = new NumberFormat(pricePrecision);
        mainChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return priceFormat.format(value);
            }
        });
        mainChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are bar indexes, so the label rounds to the nearest index and shows
                // that bar's time. An index outside the list, e.g. a position past either end,
                // gets an empty label.
                int index = Math.round(value);
                if (index < 0 || index >= data.size()) return "";
                // A new SimpleDateFormat is built for each label from the current datePattern and
                // the default locale.
                return new SimpleDateFormat(KLineView.this.datePattern, Locale.getDefault()).format(new Date(data.get(index).getTime()));
            }
        });
        volumeChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return KlineIndicators.formatVolume(value);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** First shows candles; newestPrice tells whether they are last-price (else mark-price) candles. */
    public void initKlineData(List<KlineBar> bars, boolean newestPrice) {
        this.newestPrice = newestPrice;
        lineMode = false;
        initialized = true;
        // With keepPosition false, the view jumps to the newest bar showing the default visible
        // count.
        setKlineData(bars, false);
    }

    /** First shows the close-price line; newestPrice as in {@link #initKlineData}. */
    public void initLineData(List<KlineBar> bars, boolean newestPrice) {
        this.newestPrice = newestPrice;
        lineMode = true;
        initialized = true;
        setLineData(bars, false);
    }

    public void setKlineData(List<KlineBar> bars, boolean keepPosition) {
        lineMode = false;
        replaceData(bars);
        refreshChart();
        // keepPosition true leaves the current scroll and zoom as they are; false resets the view
        // to the default count at the last bar.
        if (!keepPosition) applyVisibleRange(true);
    }

    public void setLineData(List<KlineBar> bars, boolean keepPosition) {
        lineMode = true;
        replaceData(bars);
        refreshChart();
        if (!keepPosition) applyVisibleRange(true);
    }

    /** Merges pushed candles: one with the time of the last candle replaces it, a newer one is appended. */
    public void updateKlineData(List<KlineBar> bars) {
        // Switches to candle mode even if lines were showing. It never calls
        // applyVisibleRange(true), so the view is not moved to the new bar.
        lineMode = false;
        mergeData(bars);
        refreshChart();
    }

    public void updateLineData(List<KlineBar> bars) {
        lineMode = true;
        mergeData(bars);
        refreshChart();
    }

    public KlineBar getFirstData() {
        // An empty list yields a new KlineBar rather than null, so callers can read its fields
        // without a null check.
        return data.isEmpty() ? new KlineBar() : data.get(0);
    }

    public void setMainIndex(MainIndex index) {
        this.mainIndex = index;
        // Changing an index rebuilds all three charts and recomputes every indicator, not only the
        // changed one.
        refreshChart();
    }

    public void setSubIndex(SubIndex index) {
        this.subIndex = index;
        refreshChart();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** Called when a load-more finished, so the chart may ask again. */
    public void finishLoadMore() {
        gestureSync.markUpdated();
        hideLoading();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        gestureSync.setListener(listener);
    }

    /** Clears the data; the next render configures the chart again. */
    public void resetChart() {
        // The chosen indexes, the mode and the visible counts survive a reset; only the bars and
        // the chart data are dropped.
        data.clear();
        initialized = false;
        mainChart.clear();
        volumeChart.clear();
        subChart.clear();
    }

    public void release() {
        // Drops both listeners and the bars but, unlike resetChart, leaves the charts' data sets
        // in place.
        gestureSync.setListener(null);
        mainChart.setOnChartGestureListener(null);
        data.clear();
    }

    /** Recomputes the indicators and redraws the three charts. */
    public void refreshChart() {
        // With no bars, only the main chart is invalidated; the volume and sub charts keep what
        // they last drew.
        if (data.isEmpty()) {
            mainChart.invalidate();
            return;
        }
        // Indicators are recomputed over the whole list on every refresh, including after a single
        // pushed candle, so the cost grows with the bar count.
        KlineIndicators.calculate(data);

        CombinedData main = new CombinedData();
        List<LineDataSet> mainLines = new ArrayList<>();
        // In line mode the close line comes first and takes COLOR_RISE; the index lines follow it
        // in the same LineData.
        if (lineMode) {
            mainLines.add(line(series(data, "close"), "close", COLOR_RISE));
        } else {
            List<CandleEntry> candles = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                KlineBar bar = data.get(i);
                candles.add(new CandleEntry(i, (float) bar.getHigh(), (float) bar.getLow(), (float) bar.getOpen(), (float) bar.getClose()));
            }
            CandleDataSet candleSet = new CandleDataSet(candles, "kline");
            candleSet.setIncreasingColor(COLOR_RISE);
            candleSet.setDecreasingColor(COLOR_FALL);
            main.setData(new CandleData(candleSet));
        }
        String[] mainFields = mainIndexFields(mainIndex);
        for (int i = 0; i < mainFields.length; i++) {
            // i % INDEX_COLORS.length cycles through the three colours in field order.
            mainLines.add(line(series(data, mainFields[i]), mainFields[i], INDEX_COLORS[i % INDEX_COLORS.length]));
        }
        // CombinedData keeps candle, line and bar data separately, so setting LineData here does
        // not replace the CandleData set above.
        main.setData(new LineData(mainLines.toArray(new LineDataSet[0])));
        mainChart.setData(main);

        List<BarEntry> volumes = new ArrayList<>();
        List<Integer> volumeColors = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            KlineBar bar = data.get(i);
            volumes.add(new BarEntry(i, (float) bar.getVolume()));
            // Each volume bar follows its own bar's direction, and a close equal to the open
            // counts as rising.
            volumeColors.add(bar.getClose() >= bar.getOpen() ? COLOR_RISE : COLOR_FALL);
        }
        BarDataSet volumeSet = new BarDataSet(volumes, "vol");
        volumeSet.setColors(volumeColors);
        BarData volumeData = new BarData(volumeSet);
        // A bar width of 0.7 x units leaves a gap between neighbouring bars.
        volumeData.setBarWidth(0.7f);
        volumeChart.setData(volumeData);

        CombinedData sub = new CombinedData();
        if (subIndex == SubIndex.MACD) {
            List<BarEntry> hist = new ArrayList<>();
            List<Integer> histColors = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                double v = data.get(i).getMacdHist();
                // A NaN histogram value is drawn as a zero-height bar, and its colour is
                // COLOR_FALL because NaN >= 0 is false.
                hist.add(new BarEntry(i, Double.isNaN(v) ? 0f : (float) v));
                histColors.add(v >= 0 ? COLOR_RISE : COLOR_FALL);
            }
            BarDataSet histSet = new BarDataSet(hist, "macd");
            histSet.setColors(histColors);
            BarData histData = new BarData(histSet);
            histData.setBarWidth(0.7f);
            sub.setData(histData);
        }
        // For NONE no fields and no bars are added and the sub chart is hidden below; every index
        // other than MACD draws lines only.
        String[] subFields = subIndexFields(subIndex);
        List<LineDataSet> subLines = new ArrayList<>();
        for (int i = 0; i < subFields.length; i++) {
            subLines.add(line(series(data, subFields[i]), subFields[i], INDEX_COLORS[i % INDEX_COLORS.length]));
        }
        sub.setData(new LineData(subLines.toArray(new LineDataSet[0])));
        subChart.setData(sub);
        subChart.setVisibility(subIndex == SubIndex.NONE ? View.GONE : View.VISIBLE);

        // applyVisibleRange(false) only reapplies the minimum and maximum visible range, leaving
        // the scroll position where it was.
        applyVisibleRange(false);
        mainChart.invalidate();
        volumeChart.invalidate();
        subChart.invalidate();
    }

    private void applyVisibleRange(boolean atStart) {
        // Nothing is applied until initConfig has set a positive maxVisibleCount, or while there
        // are no bars.
        if (maxVisibleCount <= 0 || data.isEmpty()) return;
        for (BarLineChartBase<?> chart : new BarLineChartBase<?>[]{mainChart, volumeChart, subChart}) {
            if (atStart) {
                // Capping the range at defaultVisibleCount before moveViewToX shows about that
                // many bars ending at the newest. The real maximum and minimum set right after
                // then bound later zooming.
                chart.setVisibleXRangeMaximum(defaultVisibleCount);
                chart.moveViewToX(data.size() - 1);
            }
            chart.setVisibleXRangeMaximum(maxVisibleCount);
            chart.setVisibleXRangeMinimum(minVisibleCount);
        }
    }

    private void replaceData(List<KlineBar> bars) {
        data.clear();
        // The caller's list object is not kept, only its bars are added; a null list leaves no
        // bars.
        if (bars != null) data.addAll(bars);
    }

    private void mergeData(List<KlineBar> bars) {
        if (bars == null) return;
        for (KlineBar bar : bars) {
            // A bar with the last bar's time updates that bar in place, a newer time is appended,
            // and an older time is dropped. For example, with the last bar at 1000, pushes of
            // 1000, 1060 and 900 update, append and drop.
            if (!data.isEmpty() && data.get(data.size() - 1).getTime() == bar.getTime()) {
                data.get(data.size() - 1).update(bar);
            } else if (data.isEmpty() || bar.getTime() > data.get(data.size() - 1).getTime()) {
                data.add(bar);
            }
        }
    }

    /**
     * These names must match the cases in value; an unmatched name reads NaN for every bar and
     * draws an empty line.
     */
    private static String[] mainIndexFields(MainIndex index) {
        switch (index) {
            case MA:
                return new String[]{"ma5Close", "ma10Close", "ma30Close"};
            case EMA:
                return new String[]{"ema5", "ema10", "ema30"};
            case BOLL:
                return new String[]{"bollUpper", "bollMid", "bollLower"};
            case SAR:
                return new String[]{"smoothedK"};
            default:
                return new String[0];
        }
    }

    private static String[] subIndexFields(SubIndex index) {
        switch (index) {
            case MACD:
                return new String[]{"dif", "dea"};
            case KDJ:
                return new String[]{"stochK", "stochD", "stochJ"};
            case RSI:
                return new String[]{"ratio1", "ratio2", "ratio3"};
            case OBV:
                return new String[]{"rawSeries", "ma30Series"};
            case WR:
                return new String[]{"slowK", "slowD"};
            default:
                return new String[0];
        }
    }

    /**
     * Maps a field name to its getter, so adding an index line means adding its name both here and
     * in the field lists above.
     */
    private static double value(KlineBar bar, String field) {
        switch (field) {
            case "close": return bar.getClose();
            case "ma5Close": return bar.getMa5Close();
            case "ma10Close": return bar.getMa10Close();
            case "ma30Close": return bar.getMa30Close();
            case "ema5": return bar.getEma5();
            case "ema10": return bar.getEma10();
            case "ema30": return bar.getEma30();
            case "bollUpper": return bar.getBollUpper();
            case "bollMid": return bar.getBollMid();
            case "bollLower": return bar.getBollLower();
            case "smoothedK": return bar.getSmoothedK();
            case "dif": return bar.getDif();
            case "dea": return bar.getDea();
            case "stochK": return bar.getStochK();
            case "stochD": return bar.getStochD();
            case "stochJ": return bar.getStochJ();
            case "ratio1": return bar.getRatio1();
            case "ratio2": return bar.getRatio2();
            case "ratio3": return bar.getRatio3();
            case "rawSeries": return bar.getRawSeries();
            case "ma30Series": return bar.getMa30Series();
            case "slowK": return bar.getSlowK();
            case "slowD": return bar.getSlowD();
            default: return Double.NaN;
        }
    }

    /** Entries of one field, leaving out the bars where it has no value (NaN). */
    private static List<Entry> series(List<KlineBar> bars, String field) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < bars.size(); i++) {
            double v = value(bars.get(i), field);
            // Skipping NaN and infinite values leaves gaps, e.g. at the start of a series, but
            // each kept entry keeps its bar index as x, so lines stay aligned with the candles.
            if (!Double.isNaN(v) && !Double.isInfinite(v)) entries.add(new Entry(i, (float) v));
        }
        return entries;
    }

    private static LineDataSet line(List<Entry> entries, String label, int color) {
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        set.setLineWidth(1f);
        // Circles at each point are turned off, so a series draws as a plain line.
        set.setDrawCircles(false);
        set.setHighLightColor(Color.GRAY);
        return set;
    }
}
