/*
 * Wraps a single colour code character, resolving it to a colour resource through ColourMapper and
 * to an emoji-prefixed label for logging or display.
 */
package com.jallelor.sdk.core.finallyFlash;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.jallelor.sdk.core.mode.ColourMapper;

public final class FlashColour {
    private char colour;

    public FlashColour(char colour) {
        this.colour = colour;
    }

    /**
     * Only the eight listed codes have a symbol; any other character yields null.
     */
    private String emoji() {
        switch (colour) {
            case '0':
                return "\u2b1b\ufe0f"; // BLACK
            case '1':
                return "\u2b1c\ufe0f"; // WHITE
            case 'r':
                return "\ud83d\udfe5"; // RED
            case 'g':
                return "\ud83d\udfe9"; // GREEN
            case 'b':
                return "\ud83d\udfe6"; // BLUE
            case 'c':
                return "\ud83c\udfbd"; // CYAN
            case 'm':
                return "\ud83d\udfea"; // MAGENTA
            case 'y':
                return "\ud83d\udfe8"; // YELLOW
            default:
                return null;
        }
    }

    @ColorRes
    public int getColour() {
        return ColourMapper.getColourRes(colour);
    }

    @NonNull
    @Override
    public String toString() {
        // For an unknown code emoji() is null, so string concatenation prints "null" before the
        // character.
        return emoji() + colour;
    }
}
