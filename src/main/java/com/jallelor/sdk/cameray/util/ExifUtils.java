/*
 * Static helpers that turn camera characteristics and EXIF-style values into boxed numbers, and
 * crop or remap rectangles. The number converters take null and return null, and they log a failed
 * parse under one shared tag instead of throwing, so callers can pass optional metadata straight
 * through.
 */
package com.jallelor.sdk.cameray.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

import androidx.annotation.NonNull;

import com.jallelor.sdk.logging.IPLog;
import com.jallelor.sdk.lighting.Rational;

public class ExifUtils {
    private static final String TAG = "jalleLorCamera";

    /**
     * Returns the first focal length the lens reports, or null when the characteristics carry no
     * focal-length list.
     */
    public static Float getFocalLength(@NonNull CameraCharacteristics characteristics) {
        float[] availableFocalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (availableFocalLengths == null) {
            return null;
        }
        return Float.valueOf(availableFocalLengths[0]);
    }

    // Parses a plain number or a fraction such as "1/60"
    public static Double parseExif(String val) {
        if (val == null) {
            return null;
        }
        // A slash sends the text to Rational; anything else goes through Double.parseDouble, and a
        // parse failure is logged and turned into null.
        if (val.contains("/")) {
            return new Rational().parse(val);
        }
        try {
            return Double.valueOf(Double.parseDouble(val));
        } catch (NumberFormatException e) {
            IPLog.i(TAG, "Exif Value NaN: " + val);
            return null;
        }
    }

    public static Double intToDouble(Integer val) {
        if (val == null) {
            return null;
        }
        try {
            return Double.valueOf(val.intValue());
        } catch (NumberFormatException e) {
            IPLog.i(TAG, "Exif Value NaN: " + val);
            return null;
        }
    }

    public static Double floatToDouble(Float val) {
        if (val == null) {
            return null;
        }
        try {
            return Double.valueOf(val.floatValue());
        } catch (NumberFormatException e) {
            IPLog.i(TAG, "Exif Value NaN: " + val);
            return null;
        }
    }

    // Shrinks the rect around its centre by the given ratio
    public static Rect cropCenter(Rect rect, Double cropRatio) {
        // Dividing by the ratio and casting truncates toward zero. For a Rect(0,0,4000,3000) with
        // ratio 2, the crop is 2000x1500 and starts at (1000,750), giving
        // Rect(1000,750,3000,2250).
        int cropWidth = (int) (rect.width() / cropRatio.doubleValue());
        int cropHeight = (int) (rect.height() / cropRatio.doubleValue());
        int cropX = rect.left + ((rect.width() - cropWidth) / 2);
        int cropY = rect.top + ((rect.height() - cropHeight) / 2);
        return new Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight);
    }

    // Maps a normalized 0..1 rect to the -1000..1000 focus area coordinate space
    public static Rect toFocusArea(@NonNull RectF rect) {
        // Each edge is shifted by 0.5 and scaled by 2000, so 0.25 maps to -500 and 0.75 to 500.
        // Only left and top are clamped at -1000, and only right and bottom at 1000, so -0.1
        // becomes -1000 rather than -1200.
        return new Rect(Math.max(-1000, (int) ((rect.left - 0.5d) * 2000.0d)), Math.max(-1000, (int) ((rect.top - 0.5d) * 2000.0d)), Math.min(1000, (int) ((rect.right - 0.5d) * 2000.0d)), Math.min(1000, (int) ((rect.bottom - 0.5d) * 2000.0d)));
    }
}
