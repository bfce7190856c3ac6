/*
 * Computes chart indicators for a list of KlineBar and writes every result onto the bars
 * themselves. calculate runs a full pass in a fixed order: the rolling MA5 and the averages built
 * on it, then the EMA and MACD recurrences, then Bollinger bands, then stochastic K/D/J.
 * calculateFrom reruns the same stages from startIndex, seeding each recurrence from the bar at
 * startIndex - 1, so earlier bars must already hold computed values. The order matters because
 * Bollinger reads ma10Close, which reads pairAvgClose, which reads ma5Close.
 */
package io.lorravan.contract.view.kline

import com.tictactec.ta.lib.Core
import com.tictactec.ta.lib.MInteger
import io.lorravan.contract.util.format.NumberFormat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * K 线技术指标计算：MA、MACD/EMA、布林带、KDJ 等
 */
object KlineIndicators {
    /**
     * One TA-Lib Core object, shared by every helper that calls into TA-Lib (sar, willR and obv).
     */
    private val talib = Core()

    /**
     * pairAvgClose / pairAvgVolume：当前 MA5 与 5 根前 MA5 的均值（不足 10 根为 NaN）
     */
    private fun fillPairAverages(index: Int, list: List<KlineBar>) {
        // Reads ma5Close and ma5Volume of this bar and of the bar five back, so
        // updateRunningAverage must already have filled both.
        val current = list[index]
        // MA5 is NaN below index 4, so index 9 is the first bar whose partner (index 4) has a real
        // MA5.
        if (index < 9) {
            // 不足 10 根时无法计算
            current.pairAvgClose = Double.NaN
            current.pairAvgVolume = Double.NaN
            return
        }

        // 当前 ma5 与 5 根前 ma5 的平均
        val ma5Now = current.ma5Close
        val ma5Prev5 = list[index - 5].ma5Close
        // For example, a current MA5 of 12 and an MA5 of 10 five bars back give 11.
        current.pairAvgClose = (ma5Now + ma5Prev5) / 2.0

        val vol5Now = current.ma5Volume
        val vol5Prev5 = list[index - 5].ma5Volume
        current.pairAvgVolume = (vol5Now + vol5Prev5) / 2.0
    }

    // ===== 完整初始化（从index=0开始） =====
    @JvmOverloads
    @JvmStatic
    fun calculate(list: List<KlineBar>, newBar: KlineBar? = null): List<KlineBar> {
        // 第一步：计算 MA5 及其衍生均值
        computeAllIndicators(list)

        // 第三步：计算MACD和EMA(完整算法)
        computeSmoothedFull(list)

        // 第六步：计算布林带(完整算法)
        computeBollinger(list)

        // 第七步：计算Stochastic(完整算法)
        computeStochastic(list)

        // Returns the same list instance it was given, with every bar now holding its indicator
        // values.
        return list
    }

    /**
     * 按周期计算成交量的简单移动平均，不足周期的位置为 NaN
     */
    private fun movingAverageVolume(period: Int, list: List<KlineBar>): List<Double> {
        // The result lines up index-for-index with list, and the sum is rebuilt for each position.
        // With period 5, indices 0 to 3 are NaN and index 4 is the mean of volumes 0 to 4.
        val result: MutableList<Double> = ArrayList(list.size)
        for (i in list.indices) {
            if (i < period - 1) {
                result.add(Double.NaN)
            } else {
                var sum = 0.0
                for (j in 0 until period) {
                    sum += list[i - j].volume
                }
                result.add(sum / period)
            }
        }
        return result
    }


    /**
     * 从 startIndex 开始递推计算 MACD(12,26,9) 以及 EMA5、EMA10、EMA30
     * startIndex 之前的值取自前一根 K 线
     */
    private fun smoothSeries(list: List<KlineBar>, startIndex: Int) {
        // Each bar is derived from the fields stored on list[i - 1]. Bars before startIndex must
        // therefore already hold ema and dea values. Every EMA uses the weight 2/(N+1), so EMA5
        // keeps 4/6 of the previous value and adds 2/6 of the close.
        val size = list.size

        for (i in startIndex until size) {
            val bar = list[i]
            var ema5: Double
            var ema10: Double
            var ema30: Double
            var ema12: Double
            var ema26: Double
            var dea: Double

            // The first bar seeds every EMA with its own close and sets dea to 0, so its dif, dea
            // and macdHist all come out 0.
            if (i == 0) {
                ema5 = bar.close
                ema10 = bar.close
                ema30 = bar.close
                ema12 = bar.close
                ema26 = bar.close
                dea = 0.0
            } else {
                val prev = list[i - 1]
                ema5 = (prev.ema5 * 4.0 / 6.0) + (bar.close * 2.0 / 6.0)
                ema10 = (prev.ema10 * 9.0 / 11.0) + (bar.close * 2.0 / 11.0)
                ema30 = (prev.ema30 * 29.0 / 31.0) + (bar.close * 2.0 / 31.0)
                ema12 = (prev.ema12 * 11.0 / 13.0) + (bar.close * 2.0 / 13.0)
                ema26 = (prev.ema26 * 25.0 / 27.0) + (bar.close * 2.0 / 27.0)
                dea = prev.dea // 保存前值
            }

            val dif = ema12 - ema26
            // DEA smooths dif with weight 2/10. A previous dea of 1.0 and a dif of 2.0 give 0.8 +
            // 0.4 = 1.2, so macdHist = (2.0 - 1.2) * 2 = 1.6.
            dea = (dea * 8.0 / 10.0) + (dif * 2.0 / 10.0)
            val macdHist = (dif - dea) * 2.0

            bar.dif = dif
            bar.dea = dea
            bar.macdHist = macdHist
            bar.ema5 = ema5
            bar.ema10 = ema10
            bar.ema30 = ema30
            bar.ema12 = ema12
            bar.ema26 = ema26

        }
    }

    /**
     * 增量计算：从startIndex开始重新计算各指标
     */
    @JvmOverloads
    @JvmStatic
    fun calculateFrom(list: List<KlineBar>, startIndex: Int): List<KlineBar> {
        // When startIndex > 0, computeAllIndicators reads list[startIndex - 1], so startIndex must
        // lie in 0..size. With startIndex 0, every stage uses the same formulas as calculate.
        if (list.size == 0) return list

        // 第一步：计算 MA5 及其衍生均值
        computeAllIndicators(list, startIndex)

        // 第三步：计算MACD和EMA(增量)
        smoothSeries(list, startIndex)

        // 第六步：计算布林带(增量)
        computeBollinger(list, startIndex)

        // 第七步：计算Stochastic(增量)
        computeStochasticFrom(list, startIndex)

        return list
    }

    /**
     * 从头递推计算 MACD(12,26,9) 以及 EMA5、EMA10、EMA30（完整计算）
     */
    private fun computeSmoothedFull(list: List<KlineBar>) {
        // Uses the same formulas as smoothSeries but carries the running EMAs and dea in local
        // variables instead of reading them back from the previous bar. Because of that, it does
        // not need any values stored on the bars beforehand.
        val size = list.size
        var ema12 = 0.0
        var ema5 = 0.0
        var ema10 = 0.0
        var ema30 = 0.0
        var dea = 0.0
        var ema26 = 0.0
        for (i in 0 until size) {
            val bar = list[i]
            if (i == 0) {
                ema12 = bar.close
                ema26 = bar.close
                ema5 = bar.close
                ema10 = bar.close
                ema30 = bar.close
            } else {
                ema12 = ema12 * 11.0 / 13.0 + bar.close * 2.0 / 13.0
                ema26 = ema26 * 25.0 / 27.0 + bar.close * 2.0 / 27.0
                ema5 = ema5 * 4.0 / 6.0 + bar.close * 2.0 / 6.0
                ema10 = ema10 * 9.0 / 11.0 + bar.close * 2.0 / 11.0
                ema30 = 29.0 * ema30 / 31.0 + bar.close * 2.0 / 31.0
            }
            val dif = ema12 - ema26
            dea = 8.0 * dea / 10.0 + dif * 2.0 / 10.0
            val macdHist = (dif - dea) * 2.0

            bar.dif = dif
            bar.dea = dea
            bar.macdHist = macdHist
            bar.ema5 = ema5
            bar.ema10 = ema10
            bar.ema30 = ema30
            bar.ema12 = ema12
            bar.ema26 = ema26
        }
    }

    /**
     * 从 startIndex 开始计算 MA5（收盘价与成交量）及由其派生的 pairAvg、ma10Close、ma30Close
     * startIndex > 0 时以前一根 K 线的 MA5 作为初始状态，避免覆盖历史值
     */
    private fun computeAllIndicators(list: List<KlineBar>, startIndex: Int = 0) {
        // A pair holding the running MA5 of close and of volume is threaded through
        // updateRunningAverage. Each iteration fills MA5 first, because the pair, ma10 and ma30
        // averages that follow depend on it and on values at index - 5, index - 10 and index - 20
        // from earlier iterations.
        val size: Int = list.size
        // 初始化滚动状态
        var ma5ClosePrev = 0.0
        var ma5VolPrev = 0.0
        // If the seeding bar is one of the first four, its ma5Close is NaN. updateRunningAverage
        // then falls back to a full five-bar sum.
        if (startIndex > 0) {
            // 增量计算时，获取起始索引前一个点的MA值作为初始状态
            val prevBar = list[startIndex - 1]
            ma5ClosePrev = prevBar.ma5Close
            ma5VolPrev = prevBar.ma5Volume
        }

        // 遍历
        for (i in startIndex until size) {
            val newState: Pair<Double, Double> =
                updateRunningAverage(i, list, Pair(ma5ClosePrev, ma5VolPrev))
            ma5ClosePrev = newState.first
            ma5VolPrev = newState.second
            // pairAvg must be filled before fillMa10 and fillQAverage3, since both read the
            // current bar's pairAvgClose.
            fillPairAverages(i, list)
            fillMa10(i, list)
            fillQAverage3(i, list)
        }
    }


    /**
     * 使用 TA-Lib SAR(0.02, 0.2) 计算并写入 smoothedK，起始索引之前的位置为 NaN
     */
    private fun fillSmoothedK(list: List<KlineBar>) {
        // TA-Lib writes its output packed from slowK[0] and stores the index of the first input
        // bar that has a result in low, while high receives the output count. The loop shifts the
        // output back into place: if lookback is 1, bar 0 gets NaN and bar 1 gets slowK[0].
        val length = list.size
        val slowK = DoubleArray(length)
        val low = MInteger()
        val high = MInteger()

        val highs = DoubleArray(length) { list[it].high }
        val lows = DoubleArray(length) { list[it].low }

        // 输出 slowK[i] 对应第 i + low.value 个原始数据
        talib.sar(0, length - 1, highs, lows, 0.02, 0.2, low, high, slowK)

        val lookback = low.value
        for (i in list.indices) {
            if (i < lookback) {
                list[i].smoothedK = Double.NaN
            } else {
                list[i].smoothedK = (slowK[i - lookback])
            }
        }

    }
    /**
     * 用 talib 以周期 10 和 6 计算两条序列，分别写入 slowK 和 slowD，起始索引之前的位置为 0
     */

    private fun fillTwoLines(list: List<KlineBar>) {
        // Both willR calls reuse the same low and high holders. Bars before each series' lookback
        // are set to 0.0 rather than NaN.
        val length = list.size
        val slowK = DoubleArray(length)
        val d2 = DoubleArray(length)
        val startIndex = 0
        val low = MInteger()
        val high = MInteger()

        val highs = DoubleArray(length) { list[it].high }
        val lows = DoubleArray(length) { list[it].low }
        val closes = DoubleArray(length) { list[it].close }

        val slowPeriod = 10
        talib.willR(startIndex, length - 1, highs, lows, closes, slowPeriod, low, high, slowK)
        // Must be read before the second willR call, which overwrites low.
        val lookback = low.value

        talib.willR(0, length - 1, highs, lows, closes, 6, low, high, d2)
        val lookback2 = low.value

        for (i in 0 until length) {
            if (i < lookback) {
                list[i].slowK = (0.0)
            } else {
                list[i].slowK = (slowK[i - lookback])
            }
            if (i < lookback2) {
                list[i].slowD = (0.0)
            } else {
                list[i].slowD = (d2[i - lookback2])
            }
        }
    }

    /**
     * 基于上一个状态 [prevMa5Close, prevMa5Vol] 计算第 i 根的 MA5 收盘价与成交量，
     * 写回该 K 线并返回新状态
     */
    private fun updateRunningAverage(
        i: Int,
        list: List<KlineBar>,
        prevState: Pair<Double, Double>,
    ): Pair<Double, Double> {
        // The first four bars get NaN for both values, and the incoming state is returned
        // unchanged so the next bar still sees it.
        val currentBar = list[i]

        // 1. 边界检查：前4个点无效
        if (i < 4) {
            currentBar.ma5Close = (Double.NaN)
            currentBar.ma5Volume = (Double.NaN)
            // 前4个点是NaN，状态原样返回，供后续使用
            return prevState
        }

        // 2. 解构上一个状态
        val (prevClose, prevVol) = prevState

        // 3. 计算当前值
        val newMaClose: Double
        val newMaVolume: Double

        // A state of 0.0 (never seeded) or NaN (seeded from one of the first four bars) forces a
        // full sum of closes and volumes i-4..i. A real MA5 that happens to be exactly 0.0 also
        // resums, which gives the same value.
        if (prevClose == 0.0 || prevClose.isNaN()) {
            // 初始化或重置：此时必须求和
            var closeSum = 0.0
            var volSum = 0.0
            for (k in 0 until 5) {
                val `val` = i - k
                closeSum += list[`val`].close
                volSum += list[`val`].volume
            }
            newMaClose = closeSum / 5.0
            newMaVolume = volSum / 5.0
        } else {
            // 增量更新 (O(1))
            val oldIdx = i - 5
            val diffClose = list[oldIdx].close - list[i].close
            val diffVol = list[oldIdx].volume - list[i].volume
            newMaClose = prevClose - diffClose / 5.0
            newMaVolume = prevVol - diffVol / 5.0
        }

        // 4. 回写结果
        currentBar.ma5Close = (newMaClose)
        currentBar.ma5Volume = (newMaVolume)

        // 5. 返回新状态 (供下一次循环使用)
        return Pair(newMaClose, newMaVolume)
    }

    /**
     * 计算Stochastic(9,3,3)指标，用完整序列(只支持完整计算)
     */
    private fun computeStochastic(list: List<KlineBar>) {
        // The high and low window covers up to nine bars and is cut short at the start, so bar 3
        // uses bars 0 to 3. K and D give the new input a weight of 1/3, and the state is carried
        // in local variables.
        val size = list.size
        var prevK = 0.0
        var prevD = 0.0
        for (i in 0 until size) {
            val cur = list[i]
            val rangeStart = max(i - 8, 0)
            var highestHigh = Double.MIN_VALUE
            var lowestLow = Double.MAX_VALUE
            for (j in rangeStart..i) {
                highestHigh = max(highestHigh, list[j].high)
                lowestLow = min(lowestLow, list[j].low)
            }
            var rsv = 0.0
            val range = highestHigh - lowestLow
            // A flat window (highest equals lowest) leaves rsv at 0.
            if (range != 0.0) {
                rsv = ((cur.close - lowestLow) * 100.0) / range
            }
            val k: Double
            var d: Double
            if (i == 0) {
                k = rsv
                d = k
                prevK = k
                prevD = d
            } else {
                // With low 10, high 20 and close 15, rsv is 50. A prevK of 80 gives K = 70, a
                // prevD of 60 gives D ≈ 63.33, and J ≈ 83.33.
                k = (rsv + prevK * 2.0) / 3.0
                d = (k + prevD * 2.0) / 3.0
                prevK = k
                prevD = d
            }
            cur.stochK = (k)
            cur.stochD = (d)
            cur.stochJ = (3.0 * k - 2.0 * d)
        }
    }

    /**
     * 增量计算Stochastic(9,3,3)指标
     * K(i) = (RSV(i) + K(i-1) * 2) / 3
     * D(i) = (K(i) + D(i-1) * 2) / 3
     * J(i) = 3 * K(i) - 2 * D(i)
     * startIndex: 起始索引，只计算startIndex及之后的数据
     */
    private fun computeStochasticFrom(list: List<KlineBar>, startIndex: Int) {
        // Reads stochK and stochD from list[i - 1], so earlier bars must already hold them. With
        // startIndex 0 it matches computeStochastic.
        val size = list.size
        for (i in startIndex until size) {
            val cur = list[i]
            val rangeStart = max(i - 8, 0)
            var highestHigh = Double.MIN_VALUE
            var lowestLow = Double.MAX_VALUE
            for (j in rangeStart..i) {
                highestHigh = max(highestHigh, list[j].high)
                lowestLow = min(lowestLow, list[j].low)
            }
            var rsv = 0.0
            val range = highestHigh - lowestLow
            if (range != 0.0) {
                rsv = ((cur.close - lowestLow) * 100.0) / range
            }

            val k: Double
            val d: Double
            if (i == 0) {
                // 第一个点：K=D=RSV
                k = rsv
                d = rsv
            } else {
                // 使用前一个K和D计算当前值
                val prev = list[i - 1]
                k = (rsv + prev.stochK * 2.0) / 3.0
                d = (k + prev.stochD * 2.0) / 3.0
            }

            cur.stochK = (k)
            cur.stochD = (d)
            cur.stochJ = (3.0 * k - 2.0 * d)
        }
    }

    /**
     * 先用 talib 由收盘价与成交量计算原始序列写入 KlineBar#rawSeries，
     * 再对其取 30 根移动平均写入 KlineBar#ma30Series（前 29 根置为 NaN）。
     */
    private fun computeMa30(list: List<KlineBar>) {
        // Bar i takes paraOut[i]. The 30-bar average is then taken over rawSeries, so its first
        // value is at index 29, the mean of rawSeries 0 to 29.
        val size: Int = list.size
        val paraOut = DoubleArray(size)
        val beg = MInteger()
        val length = MInteger()
        val closes = list.map { it.close }.toDoubleArray()
        val volumes = list.map { it.volume }.toDoubleArray()


        talib.obv(0, size - 1, closes, volumes, beg, length, paraOut)
        for (i in 0 until size) {
            list[i].rawSeries = (paraOut[i])
        }


        for (i in 0 until size) {
            if (i < 29) {
                list[i].ma30Series = (Double.NaN)
            } else {
                var sum = 0.0
                for (j in 0 until 30) {
                    sum += list[i - j].rawSeries
                }
                list[i].ma30Series = (sum / 30)
            }
        }
    }

    /**
     * ma10Close：当前与 10 根前的 pairAvgClose 的均值（不足 20 根为 NaN）
     */
    private fun fillMa10(index: Int, list: List<KlineBar>) {
        // The first real pairAvgClose is at index 9, so index 19 is the first bar whose partner
        // ten bars back has one. There, the result averages bars 19 and 9.
        val current = list[index]
        if (index < 19) {
            current.ma10Close = (Double.NaN)
            return
        }
        current.ma10Close = (current.pairAvgClose + list[index - 10].pairAvgClose) / 2
    }

    // ===== 私有方法：计算布林带，支持完整和增量计算 =====
    /**
     * 计算布林带：中轨取 ma10Close，标准差窗口最多 20 根，上下轨为中轨 ± 2 倍标准差
     */
    private fun computeBollinger(list: List<KlineBar>, startIndex: Int = 0) {
        // Reads ma10Close, so computeAllIndicators must run first. Bar 0 takes its close as the
        // middle band and NaN for both outer bands.
        val size = list.size
        for (i in startIndex until size) {
            val cur = list[i]
            if (i == 0) {
                cur.bollMid = (cur.close)
                cur.bollUpper = (Double.NaN)
                cur.bollLower = (Double.NaN)
                continue
            }
            // The window grows as i + 1 until it reaches 20. Deviations are measured from
            // ma10Close, and squares are summed in Float precision.
            val window = if (i < 20) i + 1 else 20
            var sumSq = 0.0f
            val start = i - window + 1
            for (j in start..i) {
                val diff = list[j].close - cur.ma10Close
                sumSq += (diff * diff).toFloat()
            }
            // For i >= 1 the window is at least 2, so the divisor is at least 1. Since ma10Close
            // is NaN before index 19, the bands for bars 1 to 18 come out NaN.
            val variance = sumSq / (window - 1)
            val std = sqrt(variance.toDouble()).toFloat()
            cur.bollMid = (cur.ma10Close)
            // For example, a sumSq of 76 over a window of 20 gives variance 4 and std 2, so the
            // bands sit at mid ± 4.
            cur.bollUpper = (cur.bollMid + (2 * std).toDouble())
            cur.bollLower = (cur.bollMid - (2 * std).toDouble())
        }
    }

    /**
     * ma30Close：当前、10 根前、20 根前的 pairAvgClose 的均值（不足 30 根为 NaN）
     */
    private fun fillQAverage3(index: Int, list: List<KlineBar>) {
        // Needs pairAvgClose at index - 20, and the first real value is at index 9, so index 29 is
        // the first bar computed.
        val current = list[index]
        if (index < 29) {
            // 不足 30 根时无法计算
            current.ma30Close = (Double.NaN)
            return
        }
        current.ma30Close = (current.pairAvgClose + list[index - 10].pairAvgClose + list[index - 20].pairAvgClose) / 3

    }

    /**
     * 按周期计算收盘价的简单移动平均，不足周期的位置为 NaN
     */
    private fun movingAverageClose(period: Int, list: List<KlineBar>): List<Double> {
        // Same layout as movingAverageVolume, applied to close: NaN before index period - 1, then
        // the mean of the last period closes.
        val result: MutableList<Double> = ArrayList(list.size)
        for (i in list.indices) {
            if (i < period - 1) {
                result.add(Double.NaN)
            } else {
                var sum = 0.0
                for (j in 0 until period) {
                    sum += list[i - j].close
                }
                result.add(sum / period)
            }
        }
        return result
    }

    /**
     * 已弃用：按 6/12/24 周期平滑收盘价的上涨幅度与变动幅度，计算 ratio1/2/3
     */
    @Deprecated("当前K线没有展示这个数据没")
    private fun computeDmi(list: List<KlineBar>) {
        // Uses three smoothing lengths, 6, 12 and 24. Each ratio is the smoothed gain divided by
        // the smoothed absolute change, times 100, so it stays in 0..100. It is 0/0 = NaN while
        // every change so far has been zero.
        val size = list.size
        var h1 = 0.0
        var h3 = 0.0
        var l1 = 0.0
        var l3 = 0.0
        var h6 = 0.0
        var l6 = 0.0
        for (i in 0 until size) {
            val cur = list[i]
            val ratio1: Double
            val ratio2: Double
            val ratio3: Double
            if (i == 0) {
                ratio1 = 0.0
                ratio2 = 0.0
                ratio3 = 0.0
                h1 = 0.0
                h3 = 0.0
                h6 = 0.0
                l1 = 0.0
                l3 = 0.0
                l6 = 0.0
            } else {
                val prev = list[i - 1]
                val rising = max(0.0, cur.close - prev.close)
                val falling = abs(cur.close - prev.close)
                // For example, a first change of +2 gives h1 = l1 = 1/3 and ratio1 = 100. A
                // following change of -1 gives h1 = 5/18 and l1 = 8/18, so ratio1 = 62.5.
                h1 = (h1 * 5.0 + rising) / 6.0
                l1 = (l1 * 5.0 + falling) / 6.0
                h3 = (h3 * 11.0 + rising) / 12.0
                l3 = (l3 * 11.0 + falling) / 12.0
                h6 = (h6 * 23.0 + rising) / 24.0
                l6 = (l6 * 23.0 + falling) / 24.0
                ratio1 = (h1 / l1) * 100.0
                ratio2 = (h3 / l3) * 100.0
                ratio3 = (h6 / l6) * 100.0
            }
            cur.ratio1 = (ratio1)
            cur.ratio2 = (ratio2)
            cur.ratio3 = (ratio3)
        }
    }

    @JvmStatic
    fun formatVolume(volume: Double): String {
        // NaN values, such as those of the first bars before an average exists, are shown as "--".
        if (volume.isNaN()) return "--"
        // The comparison is strict: 1500 is divided to 1.5 and gets the "K" suffix, while exactly
        // 1000 is formatted unscaled.
        return if (volume > 1000) NumberFormat(2).format((volume / 1000)) + "K" else NumberFormat(2)
            .format(volume)
    }

    @JvmStatic
    fun copyFields(oldData: KlineBar, newData: KlineBar) {
        // Copies each indicator field named below from oldData onto newData, so a replacement bar
        // keeps the previous results until they are recalculated. Fields not named here are left
        // untouched.
        newData.ma5Close = oldData.ma5Close
        newData.pairAvgClose = oldData.pairAvgClose
        newData.ma10Close = oldData.ma10Close
        newData.ma30Close = oldData.ma30Close
        newData.ma5Volume = oldData.ma5Volume
        newData.pairAvgVolume = oldData.pairAvgVolume
        newData.dea = oldData.dea
        newData.dif = oldData.dif
        newData.macdHist = oldData.macdHist
        newData.stochK = oldData.stochK
        newData.stochD = oldData.stochD
        newData.stochJ = oldData.stochJ
        newData.ratio1 = oldData.ratio1
        newData.ratio2 = oldData.ratio2
        newData.ratio3 = oldData.ratio3
        newData.bollUpper = oldData.bollUpper
        newData.bollMid = oldData.bollMid
        newData.bollLower = oldData.bollLower
        newData.ema5 = oldData.ema5
        newData.ema10 = oldData.ema10
        newData.ema30 = oldData.ema30
        newData.ema12 = oldData.ema12
        newData.ema26 = oldData.ema26
        newData.smoothedK = oldData.smoothedK
        newData.slowD = oldData.slowD
        newData.slowK = oldData.slowK
        newData.rawSeries = oldData.rawSeries
        newData.ma30Series = oldData.ma30Series
    }
}
