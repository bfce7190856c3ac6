/*
 * Splits strings into fixed-size pieces using bounds-tolerant substrings and checks whether a
 * string holds only digits or only ASCII letters.
 */
package io.lorravan.contract.util;

import java.util.ArrayList;
import java.util.List;

public class StringHelper {
    public static List<String> splitByLength(String s, int chunkSize) {
        // -- number of chunks
        int chunkCount = s.length() / chunkSize;
        // -- do we have a remainder?
        if (s.length() % chunkSize != 0) {
            // Rounds up: "abcdefg" with chunkSize 3 gives 7 / 3 = 2 plus one, so "abc", "def",
            // "g"; a chunkSize of 0 throws ArithmeticException.
            ++chunkCount;
        }

        return splitChunks(s, chunkSize, chunkCount);
    }

    public static String safeSubstring(String s, int beginIndex, int endIndex) {
        // A begin past the end gives null, a begin equal to the length gives "", and an end past
        // the length is cut to it.
        if (beginIndex > s.length()) {
            return null;
        }
        if (endIndex > s.length()) {
            return s.substring(beginIndex, s.length());
        }
        return s.substring(beginIndex, endIndex);
    }

    public static List<String> splitChunks(String s, int chunkSize, int chunkCount) {
        List<String> chunks = new ArrayList<String>();
        for (int i = 0; i < chunkCount; ++i) {
            chunks.add(safeSubstring(s, i * chunkSize, (i + 1) * chunkSize));
        }
        return chunks;
    }


    public static boolean isDigitsOnly(String str){
        final int len = str.length();
        // Scans from the last character back; an empty string passes, and Character.isDigit also
        // accepts non-ASCII digits.
        for (int i = len; --i >= 0;){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    public static boolean isLettersOnly(String str){
        final int len = str.length();
        for (int i = len; --i >= 0;){
            final char ch = str.charAt(i);
            // Only ASCII a-z and A-Z pass; an empty string returns true.
            if(!('a'<=ch && ch<='z' || 'A'<=ch && ch<='Z'))
            {
                return false;
            }

        }
        return true;
    }
}
