package io.lorravan.contract.common.utlis

import java.math.BigDecimal
import java.math.RoundingMode

object DecimalRounder {

    // Rounds HALF_DOWN to [scale] decimals; when [adjustToUnit] is set, a non-zero magnitude is
    // raised to at least one unit of the last decimal. The sign is restored last.
    fun round(value: Double, scale: Int, adjustToUnit: Boolean = false): Double {
        // BigDecimal(value) takes the exact binary value of the double, so a literal like 2.675
        // may already sit just below the half and round down.
        val scaled = BigDecimal(value).setScale(scale, RoundingMode.HALF_DOWN)

        var r = scaled.toDouble()
        val sign = if (value < 0) -1 else 1
        // The unit adjustment works on the magnitude so that negative values are treated the same
        // as positive ones.
        r = Math.abs(r)
        if (adjustToUnit && value != 0.0) {
            r =  r.coerceAtLeast(Math.pow(10.0, (-scale).toDouble()))
        }

        r *= sign

        return r
    }
}
