package io.lorravan.contract.util.calc

import android.content.Context
import io.lorravan.contract.common.CommonRegistry
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.AmountFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

/**
 * Contract sums on sheets (lots): margin of an order, profit at a stop price, and how many sheets a
 * USDT amount buys at the current price and what sheets come to in USDT.
 */
object CalculateUtil {

    @JvmField
    val instance = this

    /** A profit or margin amount for display, cut to 2 decimals. */
    fun formatAmount(amount: Double): String {
        return io.lorravan.contract.common.utlis.NumberUtils.formatAmount(amount, 2)
    }

    /**
     * Margin of sheet lots opened at price with the given leverage: sheet * oneLotSize * price /
     * leverage.
     */
    fun calculateSheetValue(sheet: Int, price: Double, leverage: Int, config: LorravanCoinsConfig): Double {
        return BigDecimal(sheet.toString())
            .multiply(BigDecimal(config.oneLotSize.toString()))
            .multiply(BigDecimal(price.toString()))
            .divide(BigDecimal(leverage.toString()), 8, BigDecimal.ROUND_HALF_UP)
            .toDouble()
    }

    /**
     * Profit of sheet lots opened at openPrice and closed at stopPrice: a long gains as the price
     * rises, a short as it falls. Returned as a plain decimal string.
     */
    fun calculateStopProfitAmount(isBuy: Boolean, sheet: String, openPrice: String, stopPrice: String, config: LorravanCoinsConfig): String {
        val diff = if (isBuy) BigDecimal(stopPrice).subtract(BigDecimal(openPrice))
        else BigDecimal(openPrice).subtract(BigDecimal(stopPrice))
        return diff.multiply(BigDecimal(sheet))
            .multiply(BigDecimal(config.oneLotSize.toString()))
            .toPlainString()
    }

    /**
     * Whole sheets that usdt buys at the coin's current price (usdt / (price * oneLotSize), rounded
     * down); 0 while the price or the coin's config is unknown.
     */
    fun calculateSheetFromUsdt(usdt: Double, coin: String, context: Context): Int {
        val config = CommonDataHelper.getCoinConfig(coin) ?: return 0
        val price = CommonDataHelper.permanentPriceMap[coin.lowercase()] ?: return 0
        val lotValue = price * config.oneLotSize
        if (lotValue <= 0) {
            return 0
        }
        return floor(usdt / lotValue).toInt()
    }

    /**
     * USDT that whole sheet lots come to at the coin's current price ([calculateSheetValue] at
     * leverage 1), the reverse of [calculateSheetFromUsdt]; 0 while the price or the coin's config
     * is unknown.
     */
    fun calculateUsdtFromSheet(sheet: Double, coin: String): Double {
        val config = CommonDataHelper.getCoinConfig(coin) ?: return 0.0
        val price = CommonDataHelper.permanentPriceMap[coin.lowercase()] ?: return 0.0
        return calculateSheetValue(sheet.toInt(), price, 1, config)
    }

    /** A profit or profit rate for display, cut to 2 decimals like [formatAmount]. */
    fun formatProfit(amount: Double): String = formatAmount(amount)

    /** The amount as a plain decimal string, with a negative amount shown as "0". */
    fun clampToZero(amount: Double): String {
        return if (amount > 0) BigDecimal.valueOf(amount).toPlainString() else "0"
    }

    /** 1 for a long position, -1 for a short one. */
    private fun direction(position: LorravanUserUsableBalances.UserPositionsBean): Int =
        if (position.direction == "short") -1 else 1

    /**
     * Price a position is valued at: the close price the caller set on it (last price less the
     * spread), or else the symbol's mark price; null while neither is known.
     */
    private fun valuationPrice(position: LorravanUserUsableBalances.UserPositionsBean): Double? {
        if (position.closePrice > 0) {
            return position.closePrice
        }
        return CommonDataHelper.permanentPriceMap[position.instrument.lowercase()]
    }

    /**
     * Floating profit of one position at its valuation price: (price - openPrice) * baseSize for
     * a long, the opposite for a short; null while no price is known.
     */
    fun calculatePositionProfit(position: LorravanUserUsableBalances.UserPositionsBean): Double? {
        val price = valuationPrice(position) ?: return null
        return (price - position.openPrice) * position.baseSize * direction(position)
    }

    /**
     * Sum of the floating profits of the account's positions, each stored in the position's
     * floating field for the lists; a position without a price adds 0.
     */
    fun calculateFloatingProfit(balances: LorravanUserUsableBalances): Double {
        return balances.userPositions.orEmpty().sumOf { position ->
            calculatePositionProfit(position)?.also { position.floating = it } ?: 0.0
        }
    }

    /**
     * Works out each position's floating profit, stores it in the position's floating field for
     * the lists, and returns the sum. contractType names the account the balances belong to
     * (1 perpetual); every position in balances is counted.
     */
    fun updateFloatingProfits(contractType: Int, balances: LorravanUserUsableBalances, context: Context): Double {
        var total = 0.0
        for (position in balances.userPositions.orEmpty()) {
            val floating = calculatePositionProfit(position) ?: continue
            position.floating = floating
            total += floating
        }
        return total
    }

    /** Floating profit less funding fees, the "unrealized" figure of the account panel. */
    fun calculateNetProfit(balances: LorravanUserUsableBalances): Double {
        return calculateFloatingProfit(balances) - balances.totalFundingFee
    }

    /** Account net value: available + floating profit - fees - funding fees. */
    fun calculateNetValue(balances: LorravanUserUsableBalances): Double {
        return balances.available + calculateFloatingProfit(balances) - balances.totalFee - balances.totalFundingFee
    }

    /** Margin still free for new orders: net value less the margin the positions hold. */
    fun calculateFreeMargin(balances: LorravanUserUsableBalances): Double {
        return calculateNetValue(balances) - balances.totalMargin
    }

    /** Deposit still usable, the same as [calculateFreeMargin]. */
    fun calculateUsableDeposit(balances: LorravanUserUsableBalances): Double = calculateFreeMargin(balances)

    /**
     * Cross margin ratio in percent: net value / held margin * 100, e.g. 1043 / 200 gives 521.5;
     * 0 while no margin is held.
     */
    fun calculateMarginRatio(balances: LorravanUserUsableBalances): Double {
        if (balances.totalMargin <= 0) {
            return 0.0
        }
        return calculateNetValue(balances) / balances.totalMargin * 100
    }

    /**
     * Isolated margin rate of one position in percent: (margin + floating profit) / margin * 100;
     * 0 for a position without margin.
     */
    fun calculateMarginRate(position: LorravanUserUsableBalances.UserPositionsBean): Double {
        if (position.margin <= 0) {
            return 0.0
        }
        return (position.margin + position.floating) / position.margin * 100
    }

    /**
     * As [calculateMarginRate], with the fee of closing the position at its valuation price
     * (baseSize * price * the coin's taker fee) taken off; without a config or price no fee is
     * taken.
     */
    fun calculateMarginRateWithFee(position: LorravanUserUsableBalances.UserPositionsBean, config: LorravanCoinsConfig?): Double {
        if (position.margin <= 0) {
            return 0.0
        }
        val price = valuationPrice(position) ?: 0.0
        val closeFee = if (config == null) 0.0 else position.baseSize * price * config.takerFee
        return (position.margin + position.floating - closeFee) / position.margin * 100
    }

    /**
     * Cross liquidation price of a position: the price at which the account's net value falls to
     * the maintenance part of the held margin (margin * the app's margin rate), all else fixed:
     * price - direction * (net value - totalMargin * rate) / baseSize. 0 while no price is known.
     */
    fun calculatePositionLiquidationPrice(position: LorravanUserUsableBalances.UserPositionsBean, balances: LorravanUserUsableBalances): Double {
        val price = valuationPrice(position) ?: return 0.0
        if (position.baseSize <= 0) {
            return 0.0
        }
        val rate = CommonRegistry.instance.getCommonInterface()!!.getMarginRate()
        val cushion = calculateNetValue(balances) - balances.totalMargin * rate
        return price - direction(position) * cushion / position.baseSize
    }

    /**
     * [calculatePositionLiquidationPrice] as text with pricePrecision decimals, rounded up for a
     * long and down for a short; "- -" when it is 0 or below.
     */
    fun calculatePositionLiquidationPriceText(position: LorravanUserUsableBalances.UserPositionsBean, balances: LorravanUserUsableBalances, pricePrecision: Int): String {
        val price = calculatePositionLiquidationPrice(position, balances)
        if (price <= 0) {
            return "- -"
        }
        return AmountFormatter.formatAmount(price, pricePrecision, AmountFormatter.FormatMode.FillZeroNoComma,
            if (direction(position) == 1) RoundingMode.UP else RoundingMode.DOWN)
    }

    /**
     * Liquidation price of an isolated order not yet filled: the price at which the loss leaves
     * only the maintenance part of its margin, openPrice + (rate * margin - margin) /
     * (sheet * direction * oneLotSize), margin being sheet * oneLotSize * openPrice / leverage.
     * direction is 1 for long, -1 for short.
     */
    fun calculateTakeProfitPriceByRate(config: LorravanCoinsConfig, openPrice: Double, sheet: Int, leverage: Int, direction: Int): Double {
        if (sheet <= 0 || leverage <= 0) {
            return 0.0
        }
        val margin = calculateSheetValue(sheet, openPrice, leverage, config)
        val rate = CommonRegistry.instance.getCommonInterface()!!.getMarginRate()
        return openPrice + (rate * margin - margin) / (sheet * direction * config.oneLotSize)
    }
}
