/*
 * Swaps an input's background drawable between the error outline and the plain one. Every method
 * ignores a null view, so callers need not check.
 */
package io.lorravan.contract.util;

import android.view.View;

import io.lorravan.contract.R;

/**
 * Marks an input box as wrong (error outline) and puts it back to the plain look.
 */
public class FieldHighlighter {

    /** Gives the input box the error background, e.g. for a required price left empty. */
    public static void highlight(View field) {
        if (field != null) {
            field.setBackgroundResource(R.drawable.shape_input_bg_error);
        }
    }

    /** Back to the plain input background once the user types again. */
    public static void reset(View field) {
        if (field != null) {
            // Restores this fixed drawable, not whatever background the view had before highlight.
            field.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
        }
    }

    /** Same as {@link #reset(View)}. */
    public static void clearHighlight(View field) {
        reset(field);
    }
}
