/*
 * Wraps a DecimalFormat built from a pattern of "0" plus one zero per decimal, with US symbols, so
 * the decimal separator is a dot whatever the device locale.
 */
package io.lorravan.contract.util.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers with a fixed count of decimals (e.g. new NumberFormat(2).format(2.5) gives "2.50").
 */
public class NumberFormat {
    private final DecimalFormat format;

    public NumberFormat(int decimals) {
        StringBuilder pattern = new StringBuilder("0");
        // decimals 3 builds "0.000", while 0 or a negative count builds "0" and prints whole
        // numbers.
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('0');
        }
        format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 0.125 with 2 decimals prints
        // "0.13" rather than "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
    }

    public String format(double value) {
        return format.format(value);
    }
}
