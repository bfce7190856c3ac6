/*
 * Computes grid-trading figures: price ladders, maximum lots, required margin, return-range text
 * and profit metrics for a grid, plus a binding adapter that picks a label background. The step or
 * ratio functions feed the two ladder builders, and their price lists go into calcMaxLots and
 * calcRequiredMargin. Several functions read the current coin config and live ticker from
 * CommonDataHelper, so results depend on that shared state at call time and fall back to null or
 * 0.0 when it is missing. The GridDetailsBean metrics build on each other: calcTotalProfit feeds
 * calcReturnOnMargin, which feeds calcAnnualizedReturn, and calcPositionPnl feeds
 * calcRunningProfit and calcRiskBuffer.
 */
package io.lorravan.contract.util.calc

import android.view.View
import androidx.databinding.BindingAdapter
import io.lorravan.contract.common.R
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.bean.GridTypeEnum
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.ColorStyleUtils
import java.math.RoundingMode
import kotlin.jvm.JvmStatic
import kotlin.math.pow

object GridCalculator {
    const val DEFAULT_MODE = 1
    const val SPOT_MODE = 2
    const val MAKER_TYPE = 1
    const val DEFAULT_TAKER_FEE = 0.0004
    private const val DIRECTION_SHORT = 2
    /**
     * Besides picking a background in binding, this value is matched against gridMode in
     * calcMaxLots and calcRequiredMargin to switch on the current-price adjustment.
     */
    private const val DIRECTION_LONG = 3

    @JvmStatic
    @BindingAdapter("gridLabelBackgroundId")
    fun binding(view: View, drawable: Int) {
        // Codes SPOT_MODE and DIRECTION_LONG take style-dependent backgrounds from
        // ColorStyleUtils; every other value, including 1, falls back to the fixed drawable
        // resource.
        view.background = view.resources.getDrawable(
            when (drawable) {
                SPOT_MODE -> ColorStyleUtils.getOrderBackground()
                DIRECTION_LONG -> ColorStyleUtils.getMarketItemBg()
                else -> R.drawable.bg_cor3_solid_878999
            }
        )
    }

    /**
     * Equal spacing per grid, e.g. high 110, low 100, 10 grids gives 1.0; a negative or inverted
     * range yields 0.0.
     */
    fun calcArithmeticStep(highPrice: Double, lowPrice: Double, gridCount: Int): Double {
        return if (lowPrice >= 0.0 && highPrice >= 0.0 && highPrice > lowPrice)
            ((highPrice - lowPrice) / gridCount)
        else 0.0
    }

    fun calcGridRatio(highPrice: Double, lowPrice: Double, gridCount: Int): Double {
        return if (lowPrice >= 0.0 && highPrice >= 0.0 && highPrice > lowPrice)
            // The per-grid multiplier is the gridCount-th root of high/low, e.g. 121/100 over 2
            // grids gives 1.1; an invalid range yields 1.0.
            Math.pow(highPrice / lowPrice, 1.0 / gridCount)
        else
            1.0
    }

    fun buildArithmeticPrices(
        lowPrice: Double,
        highPrice: Double,
        step: Double,
        priceCount: Int
    ): List<Double> {
        return mutableListOf<Double>().apply {
            // The list has priceCount + 1 entries: low, priceCount - 1 interior prices, then high
            // appended as given rather than computed, so the top price carries no rounding drift.
            // Low 100, step 1, count 10 gives 100, 101 … 109, 110.
            add(lowPrice)
            for (i in 1 until priceCount) {
                add((i * step) + lowPrice)
            }
            add(highPrice)
        }
    }

    fun buildGeometricPrices(
        lowPrice: Double,
        highPrice: Double,
        ratio: Double,
        priceCount: Int
    ): List<Double> {
        return mutableListOf<Double>().apply {
            // Low 100, ratio 1.1, count 2 gives 100, 110, then highPrice as passed (121).
            add(lowPrice)
            for (i in 1 until priceCount) {
                add(lowPrice * Math.pow(ratio, i.toDouble()))
            }
            add(highPrice)
        }
    }

    fun calcMaxLots(
        gridMode: Int,
        availableBalance: Double,
        investmentRatio: Double,
        leverage: Int,
        gridPrices: List<Double>?
    ): Int? {
        // A null or empty ladder, or no current coin config, yields null rather than 0 lots.
        if (gridPrices.isNullOrEmpty()) return null

        val totalContractValue = gridPrices.sum()
        val coinConfig = CommonDataHelper.getCurrentCoinConfig() ?: return null

        val currentTicker =
            CommonDataHelper.getSocketTickerBySymbol("${coinConfig.base ?: ""}usdt")
        val currentPrice = currentTicker?.close ?: 0.0

        // In long mode, when the average grid price is below the live price, every level is valued
        // at the live price instead; with no ticker the price is 0.0 and this never applies.
        val actualContractValue = if (gridMode == DIRECTION_LONG) {
            val avgGridPrice = totalContractValue / gridPrices.size
            if (avgGridPrice < currentPrice) currentPrice * gridPrices.size else totalContractValue
        } else {
            totalContractValue
        }

        val usableAmount = availableBalance * investmentRatio
        val totalLots = usableAmount * leverage / actualContractValue / coinConfig.oneLotSize
        // Dividing by 1 + 2 × takerFee reserves fees for two fills, then toInt truncates. Balance
        // 1000, ratio 0.5, leverage 10, prices summing to 5000, oneLotSize 0.001, takerFee 0.0004
        // give 1000 / 1.0008 ≈ 999.2, so 999.
        return (totalLots / (1 + (2 * coinConfig.takerFee))).toInt()
    }

    fun calcRequiredMargin(
        gridMode: Int,
        gridPrices: List<Double>?,
        leverage: Int,
        marginRatio: Double
    ): Double {
        // Only null is guarded here; the config lookup below returns 0.0 when no coin is selected.
        if (gridPrices == null) return 0.0

        val coinConfig = CommonDataHelper.getCurrentCoinConfig() ?: return 0.0

        val totalValue = gridPrices.sum()
        val basePositionValue = coinConfig.oneLotSize * coinConfig.minSize * totalValue

        val actualPositionValue = if (gridMode == DIRECTION_LONG) {
            val currentTicker =
                CommonDataHelper.getSocketTickerBySymbol("${coinConfig.base ?: ""}usdt")
            val currentPrice = currentTicker?.close ?: 0.0
            val avgGridPrice = totalValue / gridPrices.size
            if (avgGridPrice < currentPrice)
                coinConfig.oneLotSize * coinConfig.minSize * currentPrice * gridPrices.size
            else basePositionValue
        } else {
            basePositionValue
        }

        // Margin uses the possibly price-adjusted value, whereas the fee below uses
        // basePositionValue.
        val margin = actualPositionValue / (leverage * marginRatio)
        val feeRate = if (gridMode == MAKER_TYPE) coinConfig.makerFee else coinConfig.takerFee
        // The fee is always charged on the position value at the grid prices
        val tradingFee = basePositionValue * feeRate
        return margin + tradingFee
    }

    fun calcBreakEvenPrice(
        basePrice: Double,
        lots: Int,
        lowerValue: Double,
        upperValue: Double,
        closeValue: Double,
        priceFactor: Double,
        leverage: Int,
        lotSize: Double
    ): Double {
        // The price moves down from basePrice by lots times (lower + upper − close − 0.1 ×
        // priceFactor) over leverage × lotSize. Base 100, lots 2, values 3, 2, 1, factor 10,
        // leverage 10, lotSize 0.1 give 100 − 2 × 3 / 1 = 94.
        return basePrice - lots * (lowerValue + upperValue - closeValue - 0.1 * priceFactor) / (leverage * lotSize)
    }

    fun calcReturnOnMargin(gridInfo: GridDetailsBean): Double? {
        // The positive check also rejects zero, so the division below never divides by zero; the
        // result is a plain ratio, not a percentage.
        if (gridInfo.initMargin == null || !(gridInfo.initMargin!! > 0.0)) return null
        val totalProfit = calcTotalProfit(gridInfo) ?: return null
        return totalProfit / gridInfo.initMargin!!
    }

    fun calcNetReturnRate(gridInfo: GridDetailsBean): Double? {
        // Any exception inside yields 0.0, while missing inputs yield null, so callers can tell
        // the two apart.
        return try {
            if (gridInfo.accountBenefits == null) return null
            val floatingProfit = gridInfo.floating() ?: return null
            val netProfit = gridInfo.accountBenefits!! + floatingProfit
            if (gridInfo.initMargin == null || gridInfo.settleAndFeeVO == null) return null

            val fee = gridInfo.settleAndFeeVO!!.fee ?: return null
            if (!(gridInfo.initMargin!! > 0)) return null

            (netProfit - fee) / gridInfo.initMargin!!
        } catch (e: Exception) {
            0.0
        }
    }

    fun calcTotalProfit(gridInfo: GridDetailsBean): Double? {
        // A null profit gives null; a running grid also adds floating profit and gives null when
        // that is missing, while a stopped grid returns profit alone.
        return gridInfo.profit?.let { markProfit ->
            if (gridInfo.isRunning) {
                val floatingProfit = gridInfo.floating()
                floatingProfit?.let { markProfit + it }
            } else {
                markProfit
            }
        }
    }

    fun calcPositionPnl(gridInfo: GridDetailsBean): Double? {
        val coinConfig = gridInfo.coinName?.let { CommonDataHelper.getCoinConfigByName(it) }
            ?: return null

        val currentTicker = CommonDataHelper.getSocketTickerBySymbol(gridInfo.contractSymbol)
        val newestPrice = currentTicker?.close ?: return null

        val settleInfo = gridInfo.settleAndFeeVO ?: return null
        val direction = settleInfo.direction_2 ?: return null
        // direction_2 multiplies the quantity, so its sign decides whether a price rise counts as
        // gain; e.g. −1 × 10 lots × 0.01 size at price 110 against average 100 gives −1.0.
        val lots = direction * settleInfo.quantity
        val positionValue = lots * coinConfig.oneLotSize

        val avgPrice = settleInfo.avgCost ?: return null
        return positionValue * (newestPrice - avgPrice)
    }

    fun calcReturnRangeText(
        lowPrice: Double,
        highPrice: Double,
        gridCount: Int,
        gridMode: GridTypeEnum
    ): Pair<String, Boolean> {
        // Invalid ranges and fewer than two grids both return "--" with false, which marks the
        // text as not a real result.
        if (highPrice <= 0.0 || lowPrice <= 0.0 || lowPrice >= highPrice) {
            return Pair("--", false)
        }

        if (gridCount < 2) {
            return Pair("--", false)
        }

        val coinConfig = CommonDataHelper.getCurrentCoinConfig()
        // With no coin selected the default taker fee of 0.0004 is used.
        val feeRate = coinConfig?.takerFee ?: DEFAULT_TAKER_FEE

        return if (gridMode == GridTypeEnum.DENG_CHA) {
            val priceStep = highPrice - lowPrice
            // The whole range over gridCount is one grid's gain, taken relative to the low price
            // for the maximum and the high price for the minimum, then reduced by (1 − fee)² for
            // two fills. Low 100, high 110, 10 grids, fee 0.0004 give about 0.83 and 0.92 before
            // formatting.
            val maxReturn =
                ((priceStep / (gridCount * lowPrice) + 1) * (1 - feeRate).pow(2.0) - 1) * 100
            val minReturn =
                ((priceStep / (gridCount * highPrice) + 1) * (1 - feeRate).pow(2.0) - 1) * 100

            Pair(
                "${
                    NumberUtils.format(
                        NumberUtils.round(
                            minReturn,
                            RoundingMode.HALF_UP,
                            2
                        )
                    )
                }~${
                    NumberUtils.format(
                        NumberUtils.round(
                            maxReturn,
                            RoundingMode.HALF_UP,
                            2
                        )
                    )
                }%",
                true
            )
        } else {
            val priceRatio = highPrice / lowPrice
            // Here fees are subtracted rather than multiplied: 121/100 over 2 grids gives 0.1 −
            // 0.0008 = 0.0992, shown as 9.92.
            val returnRate = (priceRatio.pow(1.0 / gridCount) - 1) - 2 * feeRate
            Pair(
                "${
                    NumberUtils.format(
                        NumberUtils.round(
                            returnRate * 100,
                            RoundingMode.HALF_UP,
                            2
                        )
                    )
                }%",
                true
            )
        }
    }

    fun calcRunningProfit(gridInfo: GridDetailsBean): Double? {
        // A stopped grid reports 0.0, while a running one can still give null when position data
        // is missing.
        if (!gridInfo.isRunning) {
            return 0.0
        }

        val positionProfit = calcPositionPnl(gridInfo)
        return positionProfit
    }

    fun calcRiskBuffer(gridInfo: GridDetailsBean): Double? {
        // Only a positive PnL adds to margin; losses count as zero, and a null PnL makes the whole
        // result 0.0 rather than null.
        val availableMargin = gridInfo.margin.plus(
            0.0.coerceAtLeast(calcPositionPnl(gridInfo) ?: return 0.0)
        )

        // The buffer needs 5% over initial margin: margin 100, PnL −5 and initMargin 80 give 100 −
        // 84 = 16.
        val requiredMargin = gridInfo.initMargin?.times(1.05) ?: return null
        return availableMargin - requiredMargin
    }

    fun calcAnnualizedReturn(gridInfo: GridDetailsBean): Double? {
        val endTime = if (gridInfo.isRunning) {
            System.currentTimeMillis()
        } else {
            gridInfo.updatedTime
        }

        val duration = endTime - gridInfo.createdTime
        // A zero span returns null to avoid dividing by zero.
        if (duration == 0L) return null

        val returnRate = calcReturnOnMargin(gridInfo) ?: return null
        // 31536000 seconds in a 365-day year
        val annualReturn = returnRate * 31536000 / (duration / 1000.0)
        return annualReturn
    }
}
