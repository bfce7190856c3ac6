/*
 * Splits the text on '/' and divides the two parts as doubles.
 */
package com.jallelor.sdk.lighting;

/**
 * Reads EXIF rational values written as "numerator/denominator".
 */
public class Rational {

    /**
     * Returns numerator divided by denominator, or null when either part is not a number.
     */
    public Double parse(String value) {
        String[] parts = value.split("/");
        try {
            return Double.parseDouble(parts[0].trim()) / Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // "1/125" gives 0.008. "abc" fails to parse and "5" has no parts[1], so both give
            // null.
            return null;
        }
    }
}
