/*
 * Computes K, D and J series, one value per bar, from parallel high, low and close lists. For each
 * bar it takes the highest high and lowest low, either since the first bar (param 0) or over the
 * last param bars through getHighAndLowByK. It turns the close into an RSV percentage, and that
 * feeds the smoothed K and D. A null or empty 最高价 leaves all three getter lists empty.
 */
package io.lorravan.contract.common.bean.entity;

import java.util.ArrayList;
import java.util.List;

public class KDJEntity {

    private ArrayList<Float> Ks = new ArrayList<>(); //K
    private ArrayList<Float> Ds = new ArrayList<>(); //D
    private ArrayList<Float> Js = new ArrayList<>(); //J
    public KDJEntity(List<Float> 最高价, List<Float> 最低价, List<Float> 开盘价, List<Float> 收盘价, int param) {

        ArrayList<Float> ksØ = new ArrayList<>();
        ArrayList<Float> dsØ = new ArrayList<>();
        ArrayList<Float> jsØ = new ArrayList<>();

        if (最高价 == null || 最高价.size() <= 0) {
            return;
        }

        float K = 50;
        float D = 50;

        float maxHigh = 最高价.get(0);
        // 最低价 and 收盘价 must be at least as long as 最高价, or get throws IndexOutOfBoundsException.
        float minLow = 最低价.get(0);
        for (int i = 0; i < 最高价.size(); i++) {

            if (i > 0) {
                if (param == 0) {
                    if (maxHigh < 最高价.get(i)) {
                        maxHigh = 最高价.get(i);
                    }
                    if (minLow > 最低价.get(i)) {
                        minLow = 最低价.get(i);
                    }
                } else {
                    // highest high and lowest low over the last `param` periods
                    Float[] highAndLowByK = getHighAndLowByK(i - param + 1, i, 最高价, 最低价);
                    maxHigh = highAndLowByK[0];
                    minLow = highAndLowByK[1];
                }
            }
            // Equal high and low gives RSV 0 instead of dividing by zero; high 12, low 8 and close
            // 11 give RSV 75.
            float RSV = (float) ((maxHigh != minLow) ? ((收盘价.get(i) - minLow) / (maxHigh - minLow) * 100) : 0);

            // From K=D=50 and RSV 75: K becomes 58.33, D becomes 52.78, and J=3K−2D is 69.44,
            // which is then clamped to 0..100.
            K = K * 2 / 3 + RSV / 3;
            D = D * 2 / 3 + K / 3;
            float J = 3 * K - 2 * D;
            J = (J < 0) ? 0 : J;
            J = (J > 100) ? 100 : J;
            ksØ.add(K);
            dsØ.add(D);
            jsØ.add(J);
        }

        for (int i = 0; i < ksØ.size(); i++) {
            Ks.add(ksØ.get(i)); //K
            Ds.add(dsØ.get(i)); //D
            Js.add(jsØ.get(i)); //J
        }
    }

    private Float[] getHighAndLowByK(Integer start, Integer end, List<Float> 最高价, List<Float> 最低价) {
        // Early bars have no full window, so start is clamped to 0: with param 9 at i=3, bars 0 to
        // 3 are scanned inclusive.
        if (start < 0) {
            start = 0;
        }

        float maxHigh = 最高价.get(start);
        float minLow = 最低价.get(start);
        Float[] highAndLow = new Float[2];

        for (int i = start; i <= end; i++) {
            if (maxHigh < 最高价.get(i)) {
                maxHigh = 最高价.get(i);
            }
            if (minLow > 最低价.get(i)) {
                minLow = 最低价.get(i);
            }
        }

        highAndLow[0] = maxHigh;
        highAndLow[1] = minLow;

        return highAndLow;
    }

    public ArrayList<Float> getK() {
        return Ks;
    }

    public ArrayList<Float> getD() {
        return Ds;
    }

    public ArrayList<Float> getJ() {
        return Js;
    }
}
