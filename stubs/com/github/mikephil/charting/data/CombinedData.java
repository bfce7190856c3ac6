// Stand-in for MPAndroidChart's CombinedData (library on no registry reached here): candle, line and bar data drawn together in one chart.
package com.github.mikephil.charting.data;

/**
 * Data sets are listed as candle, then bar, then line. The library's CombinedData lists line data
 * first, so data-set indices in this stub differ from it.
 */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private LineData mLineData;
    private CandleData mCandleData;
    private BarData mBarData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        rebuild();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        rebuild();
    }

    public void setData(BarData data) {
        mBarData = data;
        rebuild();
    }

    public LineData getLineData() { return mLineData; }

    public CandleData getCandleData() { return mCandleData; }

    public BarData getBarData() { return mBarData; }

    private void rebuild() {
        mDataSets.clear();
        if (mCandleData != null) mDataSets.addAll(mCandleData.getDataSets());
        if (mBarData != null) mDataSets.addAll(mBarData.getDataSets());
        if (mLineData != null) mDataSets.addAll(mLineData.getDataSets());
    }
}
