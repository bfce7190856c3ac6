/*
 * Colour helpers, plus a viewport calculation that fits the camera preview inside the screen at
 * the camera's aspect ratio, centred.
 */
package com.jallelor.sdk.preview;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.jallelor.sdk.cameray.CameraDevice;
import com.jallelor.sdk.cameray.Orientation;
import com.jallelor.sdk.render.Viewport;

public class PreviewUtils {
    /**
     * Drops alpha and maps each channel to the range 0..1.
     */
    public static float[] toFloatRgb(@ColorInt int rgb) {
        return new float[]{Color.red(rgb) / 255f, Color.green(rgb) / 255f, Color.blue(rgb) / 255f};
    }

    /**
     * Adds 153 to each channel modulo 255, so a channel of 200 becomes 98 and a channel of 102
     * becomes 0.
     */
    @ColorInt
    public static int shiftColor(@ColorInt int rgb) {
        return Color.rgb((Color.red(rgb) + 153) % 255, (Color.green(rgb) + 153) % 255, (Color.blue(rgb) + 153) % 255);
    }

    public static Viewport computeViewport(CameraDevice cameraDevice, int screenWidth, int screenHeight, Orientation orientation) {
        int cameraWidth;
        int cameraHeight;
        // Outside portrait, the preview width and height are swapped before fitting.
        if (orientation.isPortrait()) {
            cameraWidth = cameraDevice.getConfig().getPreviewSize().getWidth();
            cameraHeight = cameraDevice.getConfig().getPreviewSize().getHeight();
        } else {
            cameraWidth = cameraDevice.getConfig().getPreviewSize().getHeight();
            cameraHeight = cameraDevice.getConfig().getPreviewSize().getWidth();
        }
        int w = Math.abs(screenWidth);
        int h = Math.abs(screenHeight);
        double previewRatio = (double) cameraHeight / (double) cameraWidth;
        int scaledH = (int) ((double) w * previewRatio);
        int viewportWidth;
        int viewportHeight;
        // For a portrait preview of width 720 and height 1280 on a 1080x2400 screen, the ratio is
        // 1.78 and scaledH is 1920, so the viewport is 1080x1920 with a y offset of 240.
        if (h > scaledH) {
            viewportWidth = w;
            viewportHeight = scaledH;
        } else {
            viewportWidth = (int) ((double) h / previewRatio);
            viewportHeight = h;
        }
        int viewportOffsetX = (w - viewportWidth) / 2;
        int viewportOffsetY = (h - viewportHeight) / 2;
        return new Viewport(viewportWidth, viewportHeight, viewportOffsetX, viewportOffsetY);
    }

}
