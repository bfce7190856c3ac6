package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BrightnessHistogram {

    /**
     * One bucket per 8-bit blue channel value, so every Color.blue result indexes in range.
     */
    private final int[] histogram = new int[256];
    private final int pixelCount;

    public BrightnessHistogram(Bitmap b) {
        int size = b.getWidth() * b.getHeight();

        int[] pixels = new int[size];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int pixel : pixels) {
            histogram[Color.blue(pixel)]++;
        }
        this.pixelCount = size;
    }

    /**
     * Returns the lowest blue-channel value whose cumulative pixel count exceeds the given fraction
     * of all pixels, or -1 if there is none.
     */
    public int percentile(double percentile) {
        // Truncates toward zero; with 1000 pixels and 0.5 the target is 500, so the returned
        // bucket is where the running count first passes 500.
        int index = (int) (this.pixelCount * percentile);
        int total = 0;
        for (int i = 0; i < histogram.length; i++) {
            total += histogram[i];
            if (total > index) {
                return i;
            }
        }

        // Reached only when the target is not below the total count, e.g. a fraction of 1.0 or
        // more, or an empty bitmap.
        return -1;
    }
}
