// Stand-in for the number-format library's NumberChecker (not served by any registry): only isNumber, over Hutool.
package data.basic.format.util;

import cn.hutool.core.util.NumberUtil;

public class NumberChecker {

    /** Whether the text is a number, e.g. "12", "-0.5", "1e3"; null or empty text is not. */
    public static boolean isNumber(CharSequence str) {
        return NumberUtil.isNumber(str);
    }
}
