/*
 * Funnels every input through decimalOrNull into a BigDecimal, so a double is read from its
 * Double.toString text (0.1 as 0.1, not its binary value), then rounds or prints with BigDecimal.
 * Most public methods only forward to a few cores: decimal for parsing, round for numbers, fixed
 * and format for text, stripZeroAndDot for trimming and convertAmount for exchanges. Negative
 * scales and precisions are clamped to 0 throughout, and no state is kept between calls.
 */
package io.lorravan.contract.common.utlis;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number parsing and display. Values may be given as any Number, BigDecimal or numeric String;
 * null or text that is not a number counts as 0 (or the given default). Display methods return
 * plain (non-scientific) text; "format...(v, n)" gives exactly n decimals rounded half up,
 * "roundDown"/"truncate"/"formatAmount" cut the extra decimals off.
 */
public class NumberUtils {

    private static BigDecimal decimalOrNull(Object value) {
        if (value == null) {
            return null;
        }
        // A BigDecimal is used as it is and keeps its scale, which matters to formatThousands and
        // toPlainString.
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            // Anything else goes through toString. NaN, infinity, "" and text with separators such
            // as "1,234" throw here and count as no number.
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal decimal(Object value) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? BigDecimal.ZERO : d;
    }

    private static String fixed(Object value, int scale, RoundingMode mode) {
        // Rounding works on the decimal text, so 1.005 at 2 decimals half up gives "1.01", because
        // the text 1.005 is rounded rather than the nearest binary double.
        return decimal(value).setScale(Math.max(scale, 0), mode).toPlainString();
    }

    /** Decimals of a step such as 0.01f (2) or 1f (0). */
    private static int scaleOf(float step) {
        // String.valueOf keeps the float's short form: 1e-5f reads as "1.0E-5" and gives scale 5,
        // while 10f strips to 1E+1 with scale -1, which is raised to 0.
        return Math.max(new BigDecimal(String.valueOf(step)).stripTrailingZeros().scale(), 0);
    }

    // ---- parsing ----

    public static BigDecimal toDecimal(Object value) {
        return decimal(value);
    }

    public static BigDecimal fromDouble(double value) {
        return decimal(value);
    }

    public static BigDecimal castJdDouble(Object value) {
        return decimal(value);
    }

    public static double toDouble(Object value) {
        return decimal(value).doubleValue();
    }

    public static double toDoubleOrZero(Object value) {
        return toDouble(value);
    }

    /** A sum of doubles back to the decimal it stands for: 6.3050999999999995 gives 6.3051. */
    public static double convertDouble(Object value) {
        // Only eight decimals are kept and anything beyond is rounded, so 0.123456789 gives
        // 0.12345679.
        return decimal(value).setScale(8, RoundingMode.HALF_UP).doubleValue();
    }

    public static double parse(Object value, double defValue) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? defValue : d.doubleValue();
    }

    public static double parseDouble(Object value) {
        return toDouble(value);
    }

    public static double parseDouble(Object value, double defValue) {
        return parse(value, defValue);
    }

    public static double parseDoubleOrDefault(Object value, double defValue) {
        return parse(value, defValue);
    }

    public static double parseOrDefault(Object value, double defValue) {
        return parse(value, defValue);
    }

    public static double parseNumber(Object value) {
        return toDouble(value);
    }

    public static int toInt(Object value) {
        // intValue drops the fraction toward zero, so "4.9" gives 4 and "-4.9" gives -4; values
        // past the int range keep only their low 32 bits.
        return decimal(value).intValue();
    }

    public static int toInt(Object value, int defValue) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? defValue : d.intValue();
    }

    public static int parseInt(Object value) {
        return toInt(value);
    }

    public static int parseIntOrDefault(Object value, int defValue) {
        return toInt(value, defValue);
    }

    /** A count of decimals such as a coin's unit ("4" gives 4). */
    public static int parse(Object value) {
        // With a single argument this int overload is chosen, while parse(value, defValue) returns
        // a double.
        return toInt(value);
    }

    public static int parseUnit(Object value) {
        return toInt(value);
    }

    public static long toLong(Object value) {
        return decimal(value).longValue();
    }

    public static long parseLong(Object value) {
        return toLong(value);
    }

    // ---- rounding to numbers ----

    public static double round(Object value, int scale) {
        // HALF_UP rounds ties away from zero, so 2.345 at 2 gives 2.35 and -2.345 gives -2.35; as
        // a double, trailing zeros vanish, so 1.10 reads as 1.1.
        return decimal(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(Object value, RoundingMode mode, int scale) {
        return decimal(value).setScale(Math.max(scale, 0), mode).doubleValue();
    }

    public static double roundPrice(Object value, int precision) {
        return round(value, precision);
    }

    public static double roundToPrecision(Object value, int precision) {
        return round(value, precision);
    }

    public static double scale(Object value, int scale) {
        return round(value, scale);
    }

    public static double truncate(Object value, int scale) {
        // DOWN cuts toward zero, so 1.239 at 2 gives 1.23 and -1.239 gives -1.23.
        return round(value, RoundingMode.DOWN, scale);
    }

    /** Smallest step for a precision: 2 gives 0.01, 0 gives 1. */
    public static BigDecimal minUnit(int precision) {
        // movePointLeft on one gives 1 at precision 0 and 0.0001 at precision 4; a negative
        // precision also yields 1.
        return BigDecimal.ONE.movePointLeft(Math.max(precision, 0));
    }

    public static BigDecimal minPriceStep(int precision) {
        return minUnit(precision);
    }

    public static BigDecimal precisionStep(int precision) {
        return minUnit(precision);
    }

    // ---- display ----

    /** Plain text without trailing zeros, e.g. 1.500 gives "1.5" and 1E+3 gives "1000". */
    public static String format(Object value) {
        BigDecimal d = decimal(value);
        // Zero of any scale, such as 0.000, prints as "0"; other values lose trailing zeros, so
        // -0.0100 becomes "-0.01".
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    public static String format(Object value, int scale) {
        // Pads or rounds to exactly scale decimals, so 1.5 at 3 gives "1.500" and 2.345 at 2 gives
        // "2.35".
        return fixed(value, scale, RoundingMode.HALF_UP);
    }

    /** Decimals taken from a step, e.g. 0.01f gives 2 decimals. */
    public static String format(Object value, float step) {
        return format(value, scaleOf(step));
    }

    public static String format(Object value, RoundingMode mode, int scale) {
        return fixed(value, scale, mode);
    }

    public static String formatNumber(Object value) {
        return format(value);
    }

    public static String formatNumber(Object value, int scale) {
        return format(value, scale);
    }

    public static String formatNumber(Object value, float step) {
        return format(value, step);
    }

    public static String formatDecimal(Object value) {
        return format(value);
    }

    public static String formatDecimal(Object value, int scale) {
        return format(value, scale);
    }

    public static String formatDecimals(Object value, int scale) {
        return format(value, scale);
    }

    public static String castDoubleByCount(Object value, int count) {
        return format(value, count);
    }

    public static String keepDecimal(Object value, int scale) {
        return format(value, scale);
    }

    public static String formatPrice(Object value) {
        return format(value);
    }

    public static String formatPrice(Object value, int precision) {
        return format(value, precision);
    }

    public static String formatByPrecision(Object value, int precision) {
        return format(value, precision);
    }

    public static String formatWithPrecision(Object value, int precision) {
        return format(value, precision);
    }

    public static String formatScale(Object value, int scale) {
        return format(value, scale);
    }

    public static String formatProfit(Object value, int scale) {
        return format(value, scale);
    }

    public static String formatString(Object value, int scale) {
        return format(value, scale);
    }

    public static String formatRate(Object rate, int scale) {
        return format(rate, scale);
    }

    public static String formatRounded(Object value, RoundingMode mode, int scale) {
        return fixed(value, scale, mode);
    }

    public static String roundDown(Object value, int scale) {
        return fixed(value, scale, RoundingMode.DOWN);
    }

    public static String formatAmount(Object value) {
        return format(value);
    }

    public static String formatAmount(Object value, int scale) {
        // The one-argument formatAmount only strips trailing zeros, while this one cuts to scale,
        // so 1.239 at 2 gives "1.23" and 5 gives "5.00".
        return fixed(value, scale, RoundingMode.DOWN);
    }

    public static String formatAndSubZero(Object value, int scale) {
        // Rounds first and then strips, so 1.2 at 4 gives "1.2000" and then "1.2", and 2.996 at 2
        // gives "3.00" and then "3".
        return stripZeroAndDot(format(value, scale));
    }

    public static String formatDisplay(Object value) {
        return format(value);
    }

    public static String formatPlain(Object value) {
        return format(value);
    }

    public static String formatNum(Object value) {
        return format(value);
    }

    public static String toNumber(Object value) {
        return format(value);
    }

    public static String toRealString(Object value) {
        return format(value);
    }

    public static String toPlainString(Object value) {
        // Keeps the decimal's own scale, so "1.500" stays "1.500", where format would give "1.5".
        return decimal(value).toPlainString();
    }

    /** Adds thousands separators: "1234567.5" gives "1,234,567.5". */
    public static String formatThousands(Object value) {
        BigDecimal d = decimal(value);
        // Locale.US fixes "," and "." as the separators whatever the device locale.
        DecimalFormat df = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        // Fraction digits follow the decimal's own scale, so "1234.50" gives "1,234.50" and a
        // whole number gets no decimal point.
        df.setMinimumFractionDigits(Math.max(d.scale(), 0));
        df.setMaximumFractionDigits(Math.max(d.scale(), 0));
        return df.format(d);
    }

    /** "1.2300" gives "1.23", "5.00" gives "5"; text that is not a decimal number is kept. */
    public static String stripZeroAndDot(String text) {
        // Requiring a dot keeps "100" from losing its zeros, and requiring a number keeps text
        // such as "v1.0" unchanged.
        if (text == null || text.indexOf('.') < 0 || decimalOrNull(text) == null) {
            return text;
        }
        String s = text.replaceAll("0+$", "");
        // Once "0.000" loses its zeros only "0." is left, and the dot is removed to give "0".
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    public static String stripTrailingZeros(String text) {
        return stripZeroAndDot(text);
    }

    public static String trimTrailingZeros(String text) {
        return stripZeroAndDot(text);
    }

    public static String trimZeros(String text) {
        return stripZeroAndDot(text);
    }

    // ---- exchange ----

    /**
     * Amount received for an exchange: the rate is the USDT price of one unit of the other coin,
     * so USDT is divided by it and any other coin multiplied; cut to targetUnit decimals.
     */
    public static String convertAmount(String fromCoin, double amount, Object rate, Object targetUnit) {
        // Both branches cut with DOWN to targetUnit decimals, and a negative targetUnit counts as
        // 0.
        int digits = toInt(targetUnit);
        BigDecimal r = decimal(rate);
        BigDecimal a = decimal(amount);
        if ("USDT".equalsIgnoreCase(fromCoin)) {
            if (r.signum() == 0) {
                // A zero rate would make divide throw ArithmeticException, so it gives zero at the
                // target scale instead, for example "0.0000" for unit 4.
                return fixed(0, digits, RoundingMode.DOWN);
            }
            // For example, 100 USDT at rate 3 with unit 4 gives 33.3333; the coin match ignores
            // case, so "usdt" also takes this branch.
            return a.divide(r, Math.max(digits, 0), RoundingMode.DOWN).toPlainString();
        }
        // For example, 2 of another coin at rate 25.5 with unit 2 gives "51.00".
        return fixed(a.multiply(r), digits, RoundingMode.DOWN);
    }

    public static String calcTargetAmount(String fromCoin, double amount, Object rate, Object targetUnit) {
        return convertAmount(fromCoin, amount, rate, targetUnit);
    }

    public static String formatExchangeAmount(String fromCoin, double amount, Object rate, Object targetUnit) {
        return convertAmount(fromCoin, amount, rate, targetUnit);
    }
}
