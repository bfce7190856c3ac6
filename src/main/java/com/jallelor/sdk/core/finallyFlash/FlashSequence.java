/*
 * Keeps an ordered list of flash colours parsed from a string or nested JSON arrays, and pads it
 * with black frames on request.
 */
package com.jallelor.sdk.core.finallyFlash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlashSequence {
    private ArrayList<FlashColour> colours = new ArrayList<>();

    private static FlashColour blackColour() {
        return new FlashColour('0');
    }

    @Deprecated
    public FlashSequence(String str) {
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            this.colours.add(new FlashColour(charAt));
        }
    }

    public FlashSequence(JSONArray extensionSequences) throws JSONException {
        for (int i = 0; i < extensionSequences.length(); i++) {
            JSONArray sequence = extensionSequences.getJSONArray(i);
            for (int j = 0; j < sequence.length(); j++) {
                JSONObject object = sequence.optJSONObject(j);
                String type = object.optString("type");
                String colour = object.optString("colour");
                // Only the first step per inner array whose type is flash, in any letter case,
                // with a non-empty colour contributes its first character; arrays without one add
                // nothing.
                if (type.toLowerCase().equals("flash") && colour.length() > 0) {
                    this.colours.add(new FlashColour(colour.charAt(0)));
                    break;
                }
            }
        }
    }

    /**
     * Example: colours r,g with 2 prepended and 1 appended gives 0,0,r,g,0; zero or negative
     * counts add no padding.
     */
    public List<FlashColour> buildSequence(int prependBlackColours, int appendBlackColours) {
        List<FlashColour> res = new ArrayList<>();
        for (int i = 0; i < prependBlackColours; i++) res.add(blackColour());
        res.addAll(this.colours);
        for (int i = 0; i < appendBlackColours; i++) res.add(blackColour());
        return res;
    }
}
