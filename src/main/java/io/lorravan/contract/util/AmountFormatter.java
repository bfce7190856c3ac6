/*
 * Turns a double or a numeric string into a BigDecimal, then has one private format step set the
 * scale, optionally strip zeros, and print without an exponent. The public overloads only fill in
 * the scale, the mode or the DOWN rounding and then end in that step.
 */
package io.lorravan.contract.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Formats amounts to a fixed number of decimals without grouping commas: FillZeroNoComma keeps
 * trailing zeros ("1.5000"), NotFillZeroNoComma drops them ("1.5"). Digits beyond the scale are
 * cut (RoundingMode.DOWN) unless a rounding mode is given. A null or unparsable string gives "0";
 * NaN and infinite doubles are shown as Java prints them.
 */
public class AmountFormatter {

    public enum FormatMode {
        FillZeroNoComma,
        NotFillZeroNoComma
    }

    /** Decimals used by the one-argument forms (24h volume and turnover). */
    private static final int DEFAULT_SCALE = 2;

    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static String formatAmount(double value, int scale, FormatMode mode, RoundingMode roundingMode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1 instead of its
        // full binary expansion.
        return format(BigDecimal.valueOf(value), scale, mode, roundingMode);
    }

    public static String formatAmount(String value, int scale, FormatMode mode, RoundingMode roundingMode) {
        return format(parse(value), scale, mode, roundingMode);
    }

    public static String formatAmount(double value, int scale, FormatMode mode) {
        return formatAmount(value, scale, mode, RoundingMode.DOWN);
    }

    public static String formatAmount(String value, int scale, FormatMode mode) {
        return formatAmount(value, scale, mode, RoundingMode.DOWN);
    }

    public static String formatAmount(double value) {
        return formatAmount(value, DEFAULT_SCALE, FormatMode.NotFillZeroNoComma);
    }

    public static String format(double value, int scale, FormatMode mode) {
        return formatAmount(value, scale, mode);
    }

    public static String format(double value) {
        return formatAmount(value);
    }

    public static String formatValue(double value) {
        return formatAmount(value);
    }

    /** A mainland ID card number: 15 digits, or 17 digits and a final digit or X. */
    public static boolean isIdCardNumber(String number) {
        // Surrounding spaces are trimmed before matching, and null gives false.
        return number != null && ID_CARD.matcher(number.trim()).matches();
    }

    private static BigDecimal parse(String value) {
        try {
            // Text that BigDecimal cannot read, for example "1,000" with a grouping comma, also
            // gives zero.
            return value == null ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String format(BigDecimal value, int scale, FormatMode mode, RoundingMode roundingMode) {
        // A negative scale is treated as 0. For example, 1.23456 at scale 2 with DOWN gives 1.23,
        // and -1.239 gives -1.23.
        BigDecimal scaled = value.setScale(Math.max(scale, 0), roundingMode);
        if (mode == FormatMode.NotFillZeroNoComma) {
            scaled = scaled.stripTrailingZeros();
            // Stripping 100.00 gives 1E+2 with scale -2; resetting the scale to 0 makes it print
            // as 100.
            if (scaled.scale() < 0) {
                scaled = scaled.setScale(0);
            }
        }
        // toPlainString never uses exponent notation, so 0.00000012 at scale 8 prints as written.
        return scaled.toPlainString();
    }
}
