// Stand-in for MPAndroidChart's CandleDataSet (library on no registry reached here): candles with rising/falling colours; its y range spans the shadows.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private int mIncreasingColor = 0xFF03C087;
    private int mDecreasingColor = 0xFFFF5B5B;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public void calcMinMax() {
        super.calcMinMax();
        if (mValues == null) return;
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        for (CandleEntry e : mValues) {
            if (e == null) continue;
            mYMax = Math.max(mYMax, e.getHigh());
            mYMin = Math.min(mYMin, e.getLow());
        }
    }

    public void setIncreasingColor(int color) { mIncreasingColor = color; }

    public int getIncreasingColor() { return mIncreasingColor; }

    public void setDecreasingColor(int color) { mDecreasingColor = color; }

    public int getDecreasingColor() { return mDecreasingColor; }
}
