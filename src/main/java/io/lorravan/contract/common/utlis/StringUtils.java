/*
 * Static helpers for masking, validating, formatting and measuring strings shown in the UI. The
 * masking helpers replace parts of phone numbers, card numbers or email addresses with asterisks.
 * The number helpers format doubles with fixed decimals, strip trailing zeros or scale to units of
 * ten thousand. matchesInitials builds a regular expression from a search key and tests a pinyin
 * string against it. Most methods return an empty string for empty input, but maskPhone,
 * isIntegerValued and countDisplayWidth expect a non-null argument.
 */
package io.lorravan.contract.common.utlis;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 隐藏手机号,卡号 中间几位用*代替
     *
     * @param string  String
     * @param startId 截取开始位置，包括
     * @param endId   结束后位置，不含
     * @return String
     */
    public static String maskString(String string, int startId, int endId) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            String mask = "***********************************************";
            // When the string ends before endId, everything from startId on is masked: ("12345",
            // 3, 7) gives "123**". Otherwise only [startId, endId) is masked: ("13812345678", 3,
            // 7) gives "138****5678".
            if (string.length() < endId) {
                String tempstr = mask.substring(0, string.length() - startId);
                return string.substring(0, startId) + tempstr;
            } else {
                String tempstr = mask.substring(0, endId - startId);
                return string.substring(0, startId) + tempstr + string.substring(endId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when a substring call above threw. For example, ("ab", 3, 7) makes a negative
        // length and lands here, returning seven asterisks.
        String mask = "***********************************************";
        return mask.substring(0, endId);
    }

    /**
     * 邮件地址使用*隐藏至@字符
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        return email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
    }

    /**
     * 手机号使用*隐藏中部4位
     */
    public static String maskPhone(String phone) {
        // Masks the middle four of any 3+4+4 digit run, e.g. "13812345678" becomes "138****5678".
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 隐藏第4至7位字符
     */
    public static String maskSegment(String num) {
        // For example, "abcdefghij" becomes "abc****hij".
        return StringUtils.maskString(num, 3, 7);
    }

    public static SpannableString colorText(Context context, CharSequence text, @ColorRes int colorRes) {
        if (text == null) {
            text = "";
        }
        int color = ContextCompat.getColor(context, colorRes);
        SpannableString spanStr = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span covers the whole text; null text gives an empty SpannableString with a
        // zero-length span.
        spanStr.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    /**
     * 是否为11位数字
     *
     * @param value Value
     * @return boolean
     */
    private static boolean isPhoneNumber(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Both bracket classes are plain digits, so any 11 digits pass, e.g. "01234567890".
            return value.matches("[1234567890][1234567890]\\d{9}");
        }
        return false;
    }

    /**
     * 是否空字符串
     * 字符串是否为空
     *
     * @param string Value
     * @return boolean
     */
    public static boolean isBlank(final String string) {
        // Whitespace-only strings count as blank, unlike TextUtils.isEmpty.
        return string == null || string.trim().length() == 0;
    }

    /**
     * 是否非空字符串
     *
     * @param value String
     * @return boolean
     */
    public static boolean isNotBlank(final String value) {
        return !StringUtils.isBlank(value);
    }


    /**
     * 是否有效的邮箱地址
     *
     * @param strEmail String
     * @return boolean
     */
    public static boolean isEmail(String strEmail) {
        if (strEmail == null || "".equals(strEmail)) {
            return false;
        }
        // Requires exactly one @ with allowed characters on both sides. No dot is needed after it,
        // so "a@b" passes.
        String strPattern = "^([a-zA-Z0-9_\\-./d]+)@([a-zA-Z0-9_./d]+)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 是否是手机号
     *
     * @param strNum String
     * @return boolean
     */
    public static boolean isMobile(String strNum) {
        return isPhoneNumber(strNum);
    }

    /**
     * 对数字格式化成八位小数
     *
     * @param number 数字
     * @return 数字格式化成八位小数
     */
    private static String formatEightDecimals(double number) {
        DecimalFormat numFormat = new DecimalFormat("0.00000000");
        return numFormat.format(number);
    }

    /**
     * 取出小数后面的零
     *
     * @param value String
     * @return String
     */
    public static String trimDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            // Integer-valued text goes through intValue, so "5.00" gives "5". "1.50" gives "1.5"
            // via stripTrailingZeros, and toPlainString avoids exponent notation. Non-numeric text
            // throws from parseDouble.
            boolean isInteger = isIntegerValued(value);
            Double ret = Double.parseDouble(value);
            return isInteger ? ("" + ret.intValue())
                    : (ret.isInfinite() ? ("" + ret.doubleValue())
                    : BigDecimal.valueOf(ret).stripTrailingZeros().toPlainString());
        }
    }

    /**
     * 检测是否为整数
     *
     * @param value String
     * @return boolean
     */
    public static boolean isIntegerValued(String value) {
        boolean result = true;
        // Text without a dot counts as an integer. So does text whose characters after the first
        // dot are all '0', such as "12.000" or "12.", but not "12.010". The part before the dot is
        // not checked.
        int index = value.indexOf(".");
        if (index == -1) {
            return true;
        }
        int decimals = value.indexOf(".") + 1;
        for (int i = decimals; i < value.length(); i++) {
            if (value.charAt(i) != '0') {
                return false;
            }
        }
        return result;
    }

    /**
     * 把数字字符串格式化成八位小数，无法解析时原样返回
     *
     * @param number 字符串
     * @return 格式化后的字符串
     */
    public static String formatNumberString(String number) {
        String result = number;
        try {
            // Any failure, including null, leaves result as the input. "abc" comes back unchanged,
            // while "1.5" becomes "1.50000000".
            Double num = Double.valueOf(number);
            result = formatPrecise(num);
        } catch (Exception e) {
            e.toString();
        }
        return result;
    }

    /**
     * 格式化成万
     */
    public static String formatWan(double number) {
        String ret;
        int u = 10000;
        // Below 10000 the number is rounded to a whole number. From 10000 it is divided and shown
        // with two decimals plus the suffix, e.g. 123456 gives "12.35万".
        if (number < u) {
            ret = formatDecimal(number, 0);
        } else {
            ret = formatDecimal(number / u, 2);
            ret += "万";
        }
        return ret;
    }

    /**
     * 对数字格式化成指定位小数
     *
     * @param number    数字
     * @param decimalPs int
     * @return 数字格式化成指定位小数
     */
    public static String formatDecimal(double number, int decimalPs) {
        String reg = "";
        // Builds "0.00" for decimalPs 2, or "0" when decimalPs is 0 or negative. DecimalFormat
        // rounds half-even, so 0.125 with 2 places gives "0.12".
        if (decimalPs > 0) {
            reg += ".";
            for (int i = 0; i < decimalPs; i++) {
                reg += "0";
            }
        }
        try {
            DecimalFormat numFormat = new DecimalFormat("0" + reg);
            return numFormat.format(number);
        } catch (Exception e) {
            e.toString();
            return String.valueOf(number);
        }
    }

    /**
     * Always pads to eight decimals, e.g. 3 gives "3.00000000".
     */
    public static String formatPrecise(double number) {
        return formatEightDecimals(number);
    }

    /**
     * 扫描字符串
     *
     * @param input String
     */
    public void scanChars(String input) {
        char[] array = input.toCharArray();
        for (char aChar : array) {

        }
    }

    /**
     * 输入的字符串是否有指定的长度
     *
     * @param s   String
     * @param len int
     * @return boolean
     */
    private static boolean hasLength(String s, int len) {
        // An empty string returns false even when len is 0.
        return !s.isEmpty() && s.length() == len;
    }

    /**
     * 计算输出字符宽度
     *
     * @param value String
     * @return int
     */
    public static int countDisplayWidth(String value) {
        int width = 0;
        for (int pos = 0, charSize = value.length(); pos < charSize; pos += 1) {
            String c = value.substring(pos, pos + 1);
            try {
                // Characters whose UTF-8 form is three bytes, such as most CJK text, count as
                // width 2 and others as 1, so "ab中" gives 4. Each half of a surrogate pair is
                // measured separately.
                if (c.getBytes("utf-8").length == 3) {
                    width += 2;
                } else {
                    width += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return width;
    }

    private static String buildLetterPattern(String input) {
        // Keeps only A–Z from the upper-cased input and puts [A-Z]* around each letter. "zs" gives
        // "[A-Z]*Z[A-Z]*S[A-Z]*", which matches any letter string containing Z then S in that
        // order.
        char[] array = input.toUpperCase().toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char a : array) {
            if ('A' <= a && a <= 'Z') {
                sb.append("[A-Z]*");
                sb.append(a);
            }
        }
        sb.append("[A-Z]*");
        String result = sb.toString();
        System.out.println(result);
        return result;
    }

    /**
     * 是否匹配
     *
     * @param key String
     * @param py  拼音
     * @return boolean
     */
    public static boolean matchesInitials(String key, String py) {
        if (py == null || py.length() == 0
                || key == null || key.trim().length() == 0) {
            // A null or empty py, or a blank key, counts as a match.
            return true;
        }
        String pattern = buildLetterPattern(key);
        // py is upper-cased to fit the pattern. With key "zs", "ZHANGSAN" matches but "SZ" does
        // not. Any non-letter in py prevents a match, since the pattern allows only A–Z.
        return Pattern.matches(pattern, py.toUpperCase());
    }
}
