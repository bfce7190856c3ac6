/*
 * Checks each edit against the text it would produce. The pending change is spliced into a copy of
 * the current text, and the characters after the first dot are counted.
 */
package io.lorravan.contract.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that would leave more than the given number of digits after the decimal point;
 * with 0 digits no decimal point is accepted.
 */
public class DecimalInputFilter implements InputFilter {

    private final int decimalDigits;

    public DecimalInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder newVal = new StringBuilder(dest.toString());
        newVal.replace(dstart, dend, source.subSequence(start, end).toString());
        int dot = newVal.indexOf(".");
        if (dot < 0) {
            return null;
        }
        // For example, with 2 digits, typing 4 after "1.23" gives "1.234", which has 3 after the
        // dot, so the edit is dropped. Returning null keeps an edit as typed.
        if (decimalDigits <= 0 || newVal.length() - dot - 1 > decimalDigits) {
            return "";
        }
        return null;
    }
}
