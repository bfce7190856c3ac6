/*
 * Computes chart indicators over a list of K-line bars in place, writing each result back onto the
 * bars through their setters: moving averages of close and volume, per-bar change rate with RSI,
 * Bollinger bands, EMAs, KDJ and MACD. Each public calc method walks the list from index 0 upward.
 * Unless clear is true, it stops at the first bar that already holds a nonzero value in a chosen
 * field of that indicator and treats the rest as already computed. calcRsi reads the change rate
 * that calcUpDnRateAndRsi stores, so rates must be set before RSI. Only calcMa uses the shared
 * static cache.
 */
package io.lorravan.contract.ui.activity.h;

import io.lorravan.contract.common.bean.MarketLineK;

import java.util.ArrayList;
import java.util.List;

public class MarketIndicators {
    private static final int SHORT_PERIOD = 5;
    private static final int MID_PERIOD = 10;
    private static final int LONG_PERIOD = 30;
    private static final float RATE_FACTOR = 0.16f;

    /**
     * Snapshot of the list last passed to calcMa, cleared and refilled on every call; the
     * moving-average windows are sublists of this copy, while results are written to the caller's
     * list.
     */
    private static List<MarketLineK> klineCache = new ArrayList<>();

    // 计算平均收盘价
    private static double averageClose(List<MarketLineK> klines) {
        if (klines == null || klines.isEmpty()) {
            return -1;
        }
        double sum = 0;
        for (MarketLineK kline : klines) {
            sum += kline.getC();
        }
        return sum / klines.size();
    }

    // 计算平均成交量
    private static double averageVolume(List<MarketLineK> klines) {
        if (klines == null || klines.isEmpty()) {
            return -1;
        }
        double sum = 0;
        for (MarketLineK kline : klines) {
            sum += kline.getV();
        }
        return sum / klines.size();
    }

    // 移动平均线（MA）
    public static void calcMa(List<MarketLineK> klines, boolean clear) {
        long start = System.currentTimeMillis();
        if (klines == null || klines.isEmpty()) {
            return;
        }
        klineCache.clear();
        klineCache.addAll(klines);
        // Each i starts a window of bars i..i+p-1 whose average is stored on the window's last
        // bar. With 12 bars, the first MA5 lands on index 4 and the first MA10 on index 9, and no
        // bar gets an MA30.
        for (int i = 0; i < klines.size(); i++) {

            if (i + SHORT_PERIOD <= klines.size()) {
                klines.get(i + SHORT_PERIOD - 1).setPriceMa5(averageClose(klineCache.subList(i, i + SHORT_PERIOD)));
                klines.get(i + SHORT_PERIOD - 1).setVolumeMa5(averageVolume(klineCache.subList(i, i + SHORT_PERIOD)));
            }
            if (i + MID_PERIOD <= klines.size()) {
                klines.get(i + MID_PERIOD - 1).setPriceMa10(averageClose(klineCache.subList(i, i + MID_PERIOD)));
                klines.get(i + MID_PERIOD - 1).setVolumeMa10(averageVolume(klineCache.subList(i, i + MID_PERIOD)));
            }
            if (i + LONG_PERIOD <= klines.size()) {
                // When the last bar of the 30-bar window already has a nonzero MA30 and clear is
                // false, the loop ends here. MA5 and MA10 for later windows are then not set in
                // this call, and neither is the init flag for this and later bars.
                if (klines.get(i + LONG_PERIOD - 1).getPriceMa30() != 0 && !clear) {
                    break;
                } else {
                    klines.get(i + LONG_PERIOD - 1).setPriceMa30(averageClose(klineCache.subList(i, i + LONG_PERIOD)));
                }
            }
            // The flag is set per starting index i, not per bar that received an average.
            klines.get(i).setInitFinish(true);
        }
        logElapsed("MA", System.currentTimeMillis() - start);
    }

    // 计算涨跌幅和RSI
    public static void calcUpDnRateAndRsi(List<MarketLineK> klines, boolean clear) {
        for (int i = 0; i < klines.size(); i++) {
            if (i == 0) {
                klines.get(i).setUpDnRate(0);
                continue;
            }
            // Relative change from the previous close: closes 100 then 105 give 0.05.
            klines.get(i).setUpDnRate((klines.get(i).getC() - klines.get(i - 1).getC()) / klines.get(i - 1).getC());
        }
        // RSI periods are fixed at 6, 12 and 24 here, and they read the rates just written above.
        calcRsi(klines, 6, 12, 24, clear);
    }

    // 计算Relative Strength Index (RSI)
    public static void calcRsi(List<MarketLineK> klines, int n1, int n2, int n3, boolean clear) {
        long start = System.currentTimeMillis();
        if (klines == null || klines.isEmpty()) {
            return;
        }

        // Breaks at the first bar with a nonzero RS3 when clear is false; RS3 is only set from
        // index n3-1 on, so earlier bars never trigger it.
        for (int i = 0; i < klines.size(); i++) {
            if (klines.get(i).getRs3() != 0 && !clear) {
                break;
            }
            // The window covers rates i-n1+1..i, including bar i, and a rate of exactly 0 counts
            // on the up side. Example, n1=6 with rates 0.02, 0.01, -0.01, 0.03, -0.03, 0: the up
            // average is 0.06/4=0.015, the down average is -0.04/2=-0.02, and RS1 =
            // 0.015/0.035*100 ≈ 42.86.
            if (i >= n1 - 1) {
                double up1 = 0;
                double dn1 = 0;
                int upn1 = 0;
                int dnn1 = 0;
                for (int j = i; j >= i + 1 - n1; j--) {
                    if (klines.get(j).getUpDnRate() >= 0) {
                        up1 += klines.get(j).getUpDnRate();
                        upn1++;
                    } else {
                        dn1 += klines.get(j).getUpDnRate();
                        dnn1++;
                    }
                }
                // Each side is averaged over the number of bars on that side, not over the window
                // length; a side whose sum is 0 stays 0.
                up1 = up1 > 0 ? up1 / upn1 : 0;
                dn1 = dn1 < 0 ? dn1 / dnn1 : 0;
                // When both averages are 0, as in a flat window, RS1 is set to 0 instead of
                // dividing by zero.
                klines.get(i).setRs1(up1 + Math.abs(dn1) == 0 ? 0 : up1 / (up1 + Math.abs(dn1)) * 100);
            }

            // Same computation over n2 bars for RS2.
            if (i >= n2 - 1) {
                double up2 = 0;
                double dn2 = 0;
                int upn2 = 0;
                int dnn2 = 0;
                for (int j = i; j >= i + 1 - n2; j--) {
                    if (klines.get(j).getUpDnRate() >= 0) {
                        up2 += klines.get(j).getUpDnRate();
                        upn2++;
                    } else {
                        dn2 += klines.get(j).getUpDnRate();
                        dnn2++;
                    }
                }
                up2 = up2 > 0 ? up2 / upn2 : 0;
                dn2 = dn2 < 0 ? dn2 / dnn2 : 0;
                klines.get(i).setRs2(up2 + Math.abs(dn2) == 0 ? 0 : up2 / (up2 + Math.abs(dn2)) * 100);
            }

            // Same computation over n3 bars for RS3, the field the early stop checks.
            if (i >= n3 - 1) {
                double up3 = 0;
                double dn3 = 0;
                int upn3 = 0;
                int dnn3 = 0;
                for (int j = i; j >= i + 1 - n3; j--) {
                    if (klines.get(j).getUpDnRate() >= 0) {
                        up3 += klines.get(j).getUpDnRate();
                        upn3++;
                    } else {
                        dn3 += klines.get(j).getUpDnRate();
                        dnn3++;
                    }
                }
                up3 = up3 > 0 ? up3 / upn3 : 0;
                dn3 = dn3 < 0 ? dn3 / dnn3 : 0;
                klines.get(i).setRs3(up3 + Math.abs(dn3) == 0 ? 0 : up3 / (up3 + Math.abs(dn3)) * 100);
            }
        }

        logElapsed("RSI", System.currentTimeMillis() - start);
    }

    // 计算Bollinger Bands (BOLL)
    public static void calcBoll(List<MarketLineK> klines, int n, int k, boolean clear) {
        long start = System.currentTimeMillis();
        // Requires 0 <= n <= size-1, so at least n+1 bars; the default n=26 needs 27.
        if ((klines == null || klines.isEmpty()) || !(0 <= n && n <= klines.size() - 1)) {
            return;
        }

        double powSum = 0;
        double num = 0;
        double num2 = 0;
        double d = 0;

        for (int j = 0; j < klines.size(); j++) {

            if (klines.get(j).getBollMb() != 0 && !clear) {
                break;
            }

            // num keeps a running sum of the last n closes and num2 of the last n-1. Each adds bar
            // j and drops the bar that falls out. Trace with n=3: at j=1, num2=c0+c1; at j=2,
            // num=c0+c1+c2, and num2 drops c0 to become c1+c2.
            num += klines.get(j).getC();
            num2 += klines.get(j).getC();
            if (j > n - 1) {
                num -= klines.get(j - n).getC();
            }
            if (j > n - 2) {
                num2 -= klines.get(j - (n - 1)).getC();
            }
            // The deviation is the population standard deviation of the last n closes around their
            // n-bar mean avg1, scaled by k. The middle band stored is avg2, the mean of the last
            // n-1 closes.
            if (j >= n - 1) {
                double avg1 = num / n;
                double avg2 = num2 / (n - 1);
                powSum = 0;

                for (int i = j + 1 - n; i <= j; i++) {
                    powSum += Math.pow(klines.get(i).getC() - avg1, 2);
                }
                d = k * Math.sqrt(powSum / n);

                klines.get(j).setBollMb(avg2);
                klines.get(j).setBollUp(avg2 + d);
                klines.get(j).setBollDn(avg2 - d);
            }
        }
        logElapsed("BOLL", System.currentTimeMillis() - start);
    }

    // 计算指数移动平均线（EMA）
    public static void calcEma(List<MarketLineK> klines, boolean clear) {
        long start = System.currentTimeMillis();
        if (klines == null || klines.isEmpty()) {
            return;
        }

        double ema5, ema10, ema30;
        // Bar 0 seeds all three EMAs with its own close and is rewritten on every call, even when
        // clear is false.
        klines.get(0).setEma5(klines.get(0).getC());
        klines.get(0).setEma10(klines.get(0).getC());
        klines.get(0).setEma30(klines.get(0).getC());
        ema5 = klines.get(0).getC();
        ema10 = klines.get(0).getC();
        ema30 = klines.get(0).getC();

        for (int i = 1; i < klines.size(); i++) {
            if (klines.get(i).getEma30() != 0 && !clear) {
                break;
            }
            // The smoothing factor is 2/(p+1), which is 1/3 for p=5: from 100 with a next close of
            // 106, EMA5 becomes 100 + 6/3 = 102.
            ema5 = ema5 + (klines.get(i).getC() - ema5) * 2.0 / (SHORT_PERIOD + 1);
            ema10 = ema10 + (klines.get(i).getC() - ema10) * 2.0 / (MID_PERIOD + 1);
            ema30 = ema30 + (klines.get(i).getC() - ema30) * 2.0 / (LONG_PERIOD + 1);

            klines.get(i).setEma5(ema5);
            klines.get(i).setEma10(ema10);
            klines.get(i).setEma30(ema30);
        }

        logElapsed("EMA", System.currentTimeMillis() - start);
    }

    // 计算布林线（BOLL），默认参数为26,2
    public static void calcBollDefault(List<MarketLineK> klines, boolean clear) {
        calcBoll(klines, 26, 2, clear);
    }

    // 计算KDJ指标，默认参数为9,3,3
    public static void calcKdjDefault(List<MarketLineK> klines, boolean clear) {
        calcKdj(klines, 9, 3, 3, clear);
    }

    // 计算KDJ指标
    public static void calcKdj(List<MarketLineK> klines, int n, int m1, int m2, boolean clear) {
        long startTime = System.currentTimeMillis();

        if (klines == null || klines.isEmpty()) {
            return;
        }

        // Whole-series arrays so each step can read the previous bar's K and D.
        double[] k = new double[klines.size()];
        double[] d = new double[klines.size()];
        // rsv keeps its last value when the high equals the low
        double rsv = 0, j = 0;
        // The extremes and their indices track the current n-bar window; until i passes n-1, the
        // window is every bar from 0 to i.
        double maxHigh = klines.get(0).getH();
        double minLow = klines.get(0).getL();
        int maxIndex = 0;
        int minIndex = 0;

        for (int i = 0; i < klines.size(); i++) {
            // Bar 0 is always set to K=50 below. So once it has been computed, a later call with
            // clear false stops at i=0 and leaves the list unchanged.
            if (klines.get(i).getK() != 0 && !clear) {
                break;
            }
            if (i == 0) {
                k[0] = 50;
                d[0] = 50;
                j = 50;
                klines.get(i).setK(k[0]);
                klines.get(i).setD(d[0]);
                klines.get(i).setJ(j);
                continue;
            }

            // Using <= and >= moves the index to the newest bar among equal extremes, which keeps
            // it inside the window longest.
            if (maxHigh <= klines.get(i).getH()) {
                maxHigh = klines.get(i).getH();
                maxIndex = i;
            }

            if (minLow >= klines.get(i).getL()) {
                minLow = klines.get(i).getL();
                minIndex = i;
            }

            if (i > n - 1) {
                // Rescans only when the stored high has slid out of the window i-n+1..i and bar i
                // did not set a new high. The scan starts from the window's oldest bar and keeps
                // the newest maximum.
                if (maxHigh > klines.get(i).getH() && maxIndex < i - (n - 1)) {
                    maxHigh = klines.get(i - (n - 1)).getH();
                    for (int fi = i - (n - 2); fi <= i; fi++) {
                        if (maxHigh <= klines.get(fi).getH()) {
                            maxHigh = klines.get(fi).getH();
                            maxIndex = fi;
                        }
                    }
                }

                // Same rescan for the lowest low.
                if (minLow < klines.get(i).getL() && minIndex < i - (n - 1)) {
                    minLow = klines.get(i - (n - 1)).getL();
                    for (int ti = i - (n - 2); ti <= i; ti++) {
                        if (minLow >= klines.get(ti).getL()) {
                            minLow = klines.get(ti).getL();
                            minIndex = ti;
                        }
                    }
                }
            }

            if (maxHigh != minLow) {
                rsv = (klines.get(i).getC() - minLow) / (maxHigh - minLow) * 100;
            }

            // Smoothed with weights 1/m1 and 1/m2. With m1=m2=3, K=D=50 before and rsv=80:
            // K=(2*50+80)/3=60, D=(2*50+60)/3≈53.33, J=3*60-2*53.33≈73.33.
            k[i] = ((m1 - 1) * k[i - 1] + rsv) / m1;
            d[i] = ((m2 - 1) * d[i - 1] + k[i]) / m2;
            j = 3 * k[i] - 2 * d[i];

            klines.get(i).setK(k[i]);
            klines.get(i).setD(d[i]);
            klines.get(i).setJ(j);
        }

        logElapsed("KDJ", System.currentTimeMillis() - startTime);
    }

    // 计算MACD指标，默认参数为12,26,9
    public static void calcMacdDefault(List<MarketLineK> klines, boolean clear) {
        calcMacd(klines, 12, 26, 9, clear);
    }

    // 计算MACD指标
    public static void calcMacd(List<MarketLineK> klines, int shortTerm, int longTerm, int mid, boolean clear) {
        long startTime = System.currentTimeMillis();

        if (klines == null || klines.isEmpty()) {
            return;
        }

        double macd, ema12, ema26, dea, dif;
        // All EMAs start from 0, not from the first close, so early values are pulled toward zero.
        macd = ema12 = ema26 = dea = dif = 0;

        for (int i = 0; i < klines.size(); i++) {
            // With the default 12/26/9 parameters and a nonzero close, bar 0 gets a nonzero MACD,
            // so a later call without clear stops at i=0.
            if (klines.get(i).getMacd() != 0 && !clear) {
                break;
            }
            // Each EMA weights the previous value by (p-1)/(p+1) and the close by 2/(p+1). First
            // bar with close 100 and 12/26/9: ema12≈15.38, ema26≈7.41, dif≈7.98, dea≈1.60,
            // macd=2*(dif-dea)≈12.76.
            ema12 = (shortTerm - 1) * ema12 / (shortTerm + 1) + klines.get(i).getC() * 2F / (shortTerm + 1);
            ema26 = (longTerm - 1) * ema26 / (longTerm + 1) + klines.get(i).getC() * 2F / (longTerm + 1);
            dif = ema12 - ema26;
            dea = ((mid - 1) * dea / (mid + 1)) + ((dif * 2) / (mid + 1));

            macd = 2 * (dif - dea);

            klines.get(i).setMacd(macd);
            klines.get(i).setDea(dea);
            klines.get(i).setDif(dif);
        }

        logElapsed("MACD", System.currentTimeMillis() - startTime);
    }

    private static void logElapsed(String indicatorName, Long elapsedTime) {
        return ;
    }
}
