package com.jallelor.sdk.util;

import android.graphics.Bitmap;

public class LaplacianSharpness {

    private int[] laplacianValues = {}; // reusable

    private int grayAt(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Only the lowest byte, the blue channel, is read as gray, so the bitmap is assumed
        // grayscale.
        return pixel & 0xFF;
    }

    private int laplacianAt(Bitmap bitmap, int x, int y) {
        return grayAt(bitmap, x, y - 1) + grayAt(bitmap, x - 1, y) - 4 * grayAt(bitmap, x, y) + grayAt(bitmap, x + 1, y) + grayAt(bitmap, x, y + 1);
    }

    /*
        Variance Of Laplacian
        Variance of the response from the Laplacian kernel can be a Computer Vision focus measure.

        Laplacian looks for areas of rapid change in an image. Variance over these can make up a focus measure, but also parameterises the incidences of fine image detail.
     */
    public double computeVariance(Bitmap src) {
        // Border pixels are skipped because the kernel needs all four neighbours; bitmaps under
        // 3x3 give zero or negative counts.
        int valuesCount = (src.getHeight() - 2) * (src.getWidth() - 2);

        // The buffer is reallocated only when the size changes, so same-size frames reuse it; this
        // makes the instance unsafe to share between threads.
        if (valuesCount != laplacianValues.length) {
            laplacianValues = new int[valuesCount];
        }

        // Sum is an int; very large images could overflow it.
        int sum = 0;
        int index = 0;
        for (int y = 1; y < src.getHeight() - 1; y++) {
            for (int x = 1; x < src.getWidth() - 1; x++) {
                int value = laplacianAt(src, x, y);
                sum += value;
                laplacianValues[index++] = value;
            }
        }

        double mean = 1.0 * sum / valuesCount;
        double variance = 0;
        for (int i = 0; i < valuesCount; i++) {
            double diff = laplacianValues[i] - mean;
            diff *= diff;
            variance += diff;
        }
        return variance / valuesCount;
    }
}
