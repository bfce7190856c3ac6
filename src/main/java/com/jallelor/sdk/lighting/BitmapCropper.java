/*
 * Package-private static wrapper over Bitmap.createBitmap. The rectangle must lie inside source,
 * or Android throws IllegalArgumentException.
 */
package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;

/**
 * Cuts a rectangle out of a camera frame, e.g. the face region the lighting detectors measure.
 */
final class BitmapCropper {
    private BitmapCropper() {
    }

    static Bitmap crop(Bitmap source, int x, int y, int width, int height) {
        return Bitmap.createBitmap(source, x, y, width, height);
    }
}
