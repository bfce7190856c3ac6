/*
 * Gives grayscale or colour bitmaps at a chosen decimation, raw bytes in a codec format, and the
 * capture timestamp.
 */
package com.jallelor.sdk.cameray;

import android.graphics.Bitmap;

/**
 * One captured camera image, convertible to bitmaps or to encoder input.
 */
public interface CameraFrame2 {
    Bitmap createGrayscaleBitmap(int decimation);

    Bitmap createColorBitmap(int decimation);

    byte[] convertData(int codecFormat);

    long getTimestamp();
}
