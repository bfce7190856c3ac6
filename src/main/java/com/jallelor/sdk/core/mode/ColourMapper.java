/*
 * A switch from one character to a colour resource id; the class cannot be instantiated.
 */
package com.jallelor.sdk.core.mode;

import androidx.annotation.ColorRes;

import com.ixrerex.jallelor.R;

/**
 * Maps a one-character flash colour code ('0' black, '1' white, r, g, b, c, m, y) to its colour
 * resource.
 */
public final class ColourMapper {
    private ColourMapper() {
    }

    @ColorRes
    public static int getColourRes(char colour) {
        switch (colour) {
            case '1':
                return R.color.jallelor_flash_white;
            case 'r':
                return R.color.jallelor_flash_red;
            case 'g':
                return R.color.jallelor_flash_green;
            case 'b':
                return R.color.jallelor_flash_blue;
            case 'c':
                return R.color.jallelor_flash_cyan;
            case 'm':
                return R.color.jallelor_flash_magenta;
            case 'y':
                return R.color.jallelor_flash_yellow;
            // Any unlisted character, such as upper-case 'R' or a digit other than '1', falls
            // through to black, the same as '0'.
            case '0':
            default:
                return R.color.jallelor_flash_black;
        }
    }
}
