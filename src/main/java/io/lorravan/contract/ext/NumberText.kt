package io.lorravan.contract.ext

import android.content.Context
import android.text.TextUtils
import io.lorravan.contract.common.utlis.NumberUtils

fun String.decimalPlaces(): Int {
    var decimal = 0
    if (!TextUtils.isEmpty(this)) {
        // Strings that do not parse as a number report zero decimal places without being inspected
        // (a parsed 0.0 is not equal to the Int 0, so "0.00" is inspected).
        if ((this.toDoubleOrNull() ?: 0) != 0) {
            val realStr = NumberUtils.toRealString(this)
            val decimalIndex = realStr.indexOf(".")
            if (decimalIndex != -1) {
                // For "12.345" the dot is at index 2, so 6 - 2 - 1 gives 3 places.
                decimal = realStr.length - decimalIndex - 1
            }
        }
    }
    return decimal
}


fun String.toDouble(): Double {
    return NumberUtils.parseDouble(this)
}

fun Int.getString(context: Context): String {
    return context.getString(this)
}
