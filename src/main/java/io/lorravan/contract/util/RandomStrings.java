/*
 * Builds a string by drawing each character on its own from a pool of letters, digits or both,
 * using SecureRandom.
 */
package io.lorravan.contract.util;

import java.security.SecureRandom;

/**
 * Random strings of the given length drawn from letters and/or digits (both when neither is asked
 * for).
 */
public class RandomStrings {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate(int length, boolean letters, boolean digits) {
        // For example, generate(6, false, true) draws 6 characters from the 10 digits.
        String pool = (letters ? LETTERS : "") + (digits ? DIGITS : "");
        if (pool.isEmpty()) {
            pool = LETTERS + DIGITS;
        }
        // A length of 0 gives an empty result; a negative length makes the StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(pool.charAt(RANDOM.nextInt(pool.length())));
        }
        return sb.toString();
    }
}
