// Stand-in for MPAndroidChart's Easing (library on no registry reached here): only the easing options callers name.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }

    /** Maps a 0..1 time fraction to a 0..1 animation phase. */
    public static float apply(EasingOption option, float t) {
        if (option == null) return t;
        switch (option) {
            case EaseInQuad: return t * t;
            case EaseOutQuad: return -t * (t - 2f);
            case EaseInOutQuad: return t < 0.5f ? 2f * t * t : -1f + (4f - 2f * t) * t;
            default: return t;
        }
    }
}
