package io.lorravan.contract.util.calc

import android.content.Context
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.manager.CommonDataHelper
import java.math.BigDecimal
import kotlin.math.floor

/**
 * Contract sums on sheets (lots): margin of an order, profit at a stop price, and how many sheets a
 * USDT amount buys at the current price.
 */
object CalculateUtil {

    @JvmField
    val instance = this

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
}
