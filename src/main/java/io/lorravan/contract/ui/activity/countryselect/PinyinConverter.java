/*
 * Maps each character of a string to exactly one output character. A character that encodes to two
 * GB2312 bytes becomes a lower-case initial, looked up by its area-position code; every other
 * character passes through unchanged. One shared instance, created lazily under a lock, holds the
 * charset.
 */
package io.lorravan.contract.ui.activity.countryselect;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into pinyin initials for sorting and searching the country list: each GB2312
 * Chinese character becomes the lower-case first letter of its reading (by the GB2312 code
 * ranges, level-1 characters only); every other character is kept as it is.
 */
public class PinyinConverter {

    /**
     * Lower bounds of the code ranges, in ascending order. Range i runs from SECTION_STARTS[i] up
     * to, but not including, SECTION_STARTS[i + 1] and maps to LETTERS[i]. This array therefore
     * holds one more entry than LETTERS.
     */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static PinyinConverter instance;

    private final Charset gb2312 = Charset.forName("GB2312");

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(initialOf(c));
        }
        return sb.toString();
    }

    private char initialOf(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (bytes.length < 2) {
            return c;
        }
        // Both bytes are offset by 160. For example, bytes 0xB0 0xA1 give (176 - 160) * 100 + (161
        // - 160) = 1601, which falls in the first range and yields 'a'. A code below 1601 or from
        // 5590 up matches no range and keeps the character.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
