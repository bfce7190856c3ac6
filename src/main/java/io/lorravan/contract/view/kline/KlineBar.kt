/*
 * Holds one candle's market values and the indicator results computed for it. Prices and volume
 * start at zero and every indicator field at NaN, so a chart can tell an indicator that is still
 * unset from one that is truly zero. The indicator fields are plain storage; nothing here computes
 * or checks them.
 */
package io.lorravan.contract.view.kline

/**
 * One K-line candle (time in ms, open/high/low/close, volume) plus the indicator values that
 * [KlineIndicators] writes onto it (NaN where an indicator has no value yet).
 */
class KlineBar {
    var time: Long = 0
    var open: Double = 0.0
    var high: Double = 0.0
    var low: Double = 0.0
    var close: Double = 0.0
    var volume: Double = 0.0

    // MA: ma5Close, ma10Close, ma30Close; volume averages: ma5Volume, pairAvgVolume
    var ma5Close: Double = Double.NaN
    var pairAvgClose: Double = Double.NaN
    var ma10Close: Double = Double.NaN
    var ma30Close: Double = Double.NaN
    var ma5Volume: Double = Double.NaN
    var pairAvgVolume: Double = Double.NaN

    // MACD
    var dif: Double = Double.NaN
    var dea: Double = Double.NaN
    var macdHist: Double = Double.NaN

    // KDJ
    var stochK: Double = Double.NaN
    var stochD: Double = Double.NaN
    var stochJ: Double = Double.NaN

    // RSI
    var ratio1: Double = Double.NaN
    var ratio2: Double = Double.NaN
    var ratio3: Double = Double.NaN

    // BOLL
    var bollUpper: Double = Double.NaN
    var bollMid: Double = Double.NaN
    var bollLower: Double = Double.NaN

    // EMA
    var ema5: Double = Double.NaN
    var ema10: Double = Double.NaN
    var ema30: Double = Double.NaN
    var ema12: Double = Double.NaN
    var ema26: Double = Double.NaN

    // SAR
    var smoothedK: Double = Double.NaN

    // WR
    var slowK: Double = Double.NaN
    var slowD: Double = Double.NaN

    // OBV and its 30-bar average
    var rawSeries: Double = Double.NaN
    var ma30Series: Double = Double.NaN

    /** Takes the price and volume of a newer push for the same candle. */
    fun update(other: KlineBar) {
        open = other.open
        high = other.high
        low = other.low
        close = other.close
        volume = other.volume
    }
}
