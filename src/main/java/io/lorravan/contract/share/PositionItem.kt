/*
 * Holds one position's share-card values and turns the numbers into display strings, showing "--"
 * for any that is missing.
 */
package io.lorravan.contract.share

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Data on a position share card: profit ratio (0.1 = 10%), side label ("long"/"short"), status
 * ("open" shows the current price, anything else the close price), mark/close price, open price and
 * the coin.
 */
data class PositionItem(
    val changeRatio: Double?,
    val label: String?,
    val status: String?,
    val markPrice: Double?,
    val lastPrice: Double?,
    val instrument: String
) {
    /** A missing ratio counts as no loss. */
    val isNonNegativeChange: Boolean
        get() = changeRatio == null || changeRatio >= 0

    /** e.g. 0.1234 gives "+12.34%"; a missing ratio gives "--". */
    fun formatChangeRatio(): String {
        val ratio = changeRatio ?: return "--"
        // For example, -0.05 gives "-5.00"; the sign comes from the number itself. A NaN or
        // infinite ratio makes BigDecimal.valueOf throw NumberFormatException.
        val percent = BigDecimal.valueOf(ratio * 100).setScale(2, RoundingMode.HALF_UP).toPlainString()
        // Zero counts as non-negative, so 0.0 shows "+0.00%".
        return if (ratio >= 0) "+$percent%" else "$percent%"
    }

    fun formatLastPrice(): String = formatPrice(lastPrice)

    fun formatMarkPrice(): String = formatPrice(markPrice)

    private fun formatPrice(price: Double?): String =
        price?.let { BigDecimal.valueOf(it).stripTrailingZeros().toPlainString() } ?: "--"
}
