/*
 * Each constant stores its angle. findByDegrees maps an angle back to a constant, and isPortrait
 * groups the 0 and 180 cases.
 */
package com.jallelor.sdk.cameray;

/**
 * Rotation of a camera sensor or screen in steps of 90 degrees.
 */
public enum Orientation {
    PORTRAIT(0),
    LANDSCAPE(90),
    REVERSE_PORTRAIT(180),
    REVERSE_LANDSCAPE(270);

    private final int degrees;

    Orientation(int degrees) {
        this.degrees = degrees;
    }

    /**
     * Returns the orientation with exactly the given degrees, or null when there is none.
     */
    public static Orientation findByDegrees(int degrees) {
        // Exact match only: 45, 360 or -90 are not normalised and all return null.
        for (Orientation orientation : values()) {
            if (orientation.degrees == degrees) {
                return orientation;
            }
        }
        return null;
    }

    public boolean isPortrait() {
        return this == PORTRAIT || this == REVERSE_PORTRAIT;
    }
}
