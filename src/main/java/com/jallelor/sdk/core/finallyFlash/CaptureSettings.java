/*
 * Immutable capture timing and count values, built either from seven integers in field order or
 * from a JSON object whose short keys each fall back to a default when absent. The values in
 * defaults() match the JSON fallbacks one for one, so an empty JSON object and defaults() produce
 * equal settings.
 */
package com.jallelor.sdk.core.finallyFlash;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class CaptureSettings {
    /**
     * Both constructors supply an int here, so this float always holds a whole number.
     */
    public final float frameRateTarget;
    public final int framesPerFlash;
    public final int consecutiveFlashCount;
    public final int plateauFrameCount;
    public final int ambientFrameCount;
    public final int lowFrameDelay;
    public final int upperFrameDelay;

    public CaptureSettings(int frs, int fpf, int cfc, int pfc, int afc, int lfd, int ufd) {
        frameRateTarget = frs;
        framesPerFlash = fpf;
        consecutiveFlashCount = cfc;
        plateauFrameCount = pfc;
        ambientFrameCount = afc;
        lowFrameDelay = lfd;
        upperFrameDelay = ufd;
    }

    public static CaptureSettings defaults() {
        return new CaptureSettings(3500, 2, 1, 2, 2, 250, 800);
    }

    public CaptureSettings(@NonNull JSONObject json) {
        frameRateTarget = json.optInt("frs", 3500);
        framesPerFlash = json.optInt("fpf", 2);
        consecutiveFlashCount = json.optInt("cfc", 1);
        plateauFrameCount = json.optInt("pfc", 2);
        ambientFrameCount = json.optInt("afc", 2);
        lowFrameDelay = json.optInt("lfd", 250);
        upperFrameDelay = json.optInt("ufd", 800);
    }
}
