package io.lorravan.contract.ext

import io.lorravan.contract.common.utlis.NumberUtils
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * A single shared formatter is reconfigured on every call, so concurrent calls from different
 * threads can mix each other's settings.
 */
private val formatter = DecimalFormat().apply { isGroupingUsed = false }

object NumberFormatter {

/** Plain rendering of a double, delegated to [NumberUtils.toPlainString]. */
@JvmStatic
fun formatPlain(n: Double): String? = NumberUtils.toPlainString(n)

/**
 * Numeric format with sign handling.
 *  - min/max: minimum and maximum fraction digits
 *  - plus: prepend "+" for positive numbers
 *  - roundingMode: rounding of dropped digits, DOWN by default
 */
@JvmStatic
@JvmOverloads
fun format(
    n: Double,
    min: Int = 0,
    max: Int = Int.MAX_VALUE,
    plus: Boolean = false,
    roundingMode: RoundingMode = RoundingMode.DOWN,
): String {
    // All three settings are written on every call because the shared formatter keeps whatever the
    // previous call left.
    formatter.minimumFractionDigits = min
    formatter.maximumFractionDigits = max
    formatter.roundingMode = roundingMode
    val result = formatter.format(n)
    // Zero and negative values never get "+"; negatives already carry "-" from the formatter.
    return if (plus && n > 0) "+$result" else result
}

/** Convenience overload with `max == min`. */
@JvmStatic
@JvmOverloads
fun formatFixed(
    n: Double,
    digits: Int,
    plus: Boolean = false,
    roundingMode: RoundingMode = RoundingMode.DOWN,
): String = format(n, digits, digits, plus, roundingMode)

/**
 * Going through the float's shortest decimal text keeps 0.1f as 0.1 instead of its widened binary
 * value 0.10000000149011612.
 */
@JvmStatic
@JvmOverloads
fun format(
    f: Float,
    min: Int = 0,
    max: Int = Int.MAX_VALUE,
    plus: Boolean = false,
): String = format(java.lang.Double.parseDouble(f.toString()), min, max, plus)

@JvmStatic
@JvmOverloads
fun formatFixed(f: Float, digits: Int, plus: Boolean = false): String =
    format(f, digits, digits, plus)
}
