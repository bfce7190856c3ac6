package com.jallelor.sdk.graphics.jallelor.animation;

/**
 * Holds a start and end value, and linearly interpolates between them
 * using a {@link com.jallelor.sdk.graphics.jallelor.animation.Tween}
 */
public class FloatTween extends Tween<Float> {

    public FloatTween(long duration, Float from, Float to) {
        super(duration, from, to);
    }

    @Override
    protected Float interpolate(float proportion) {
        // Linear blend: with from 2, to 10 and proportion 0.25 this gives 2 + 0.25 * 8 = 4.
        return from + proportion * (to - from);
    }
}
