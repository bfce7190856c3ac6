/*
 * Judges each camera frame for lighting and face distance. It crops the detected face, builds a
 * brightness histogram from the crop and hands the histogram and the face size to a shared
 * FrameAnalyzer, whose checks then pick a FrameResult. Subclasses choose the analyzer's legacy
 * mode through useLegacyMode, which processFrame applies on every call before any check. Camera
 * settings and zoom go straight to the same analyzer, and the last face crop is kept for
 * getPreviewFrame.
 */
package com.jallelor.sdk.lighting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.cameray.CameraSettings;
import com.jallelor.sdk.core.privateState.FrameResult;
import com.jallelor.sdk.face.model.FaceFeature;

import java.util.Map;

public abstract class AbstractLightingDetector implements FrameProcessor {

    final FrameAnalyzer analyzer;
    final FrameProcessor.Listener listener;

    /**
     * Face crop from the latest processFrame call; it stays null until a frame with a face arrives
     * and becomes null again after any frame without one.
     */
    @Nullable
    private Bitmap faceBitmap;

    AbstractLightingDetector(@NonNull Context context,
                             @NonNull LightingSettings lightingSettings,
                             FrameProcessor.Listener listener,
                             @NonNull CameraConfig cameraConfig) {
        analyzer = new FrameAnalyzer(context, lightingSettings, cameraConfig);
        this.listener = listener;
    }

    @Override
    public void setConfig(CameraSettings cameraSettings) {
        analyzer.setCameraSettings(cameraSettings);
    }

    @Nullable
    @Override
    public Bitmap getPreviewFrame() {
        return faceBitmap;
    }

    @Override
    public String getName() {
        return analyzer.getName();
    }

    @Override
    public final double getQuality() {
        return analyzer.getQuality();
    }

    @Override
    public void setZoom(float z) {
        analyzer.setZoom(z);
    }

    @Nullable
    @Override
    public FrameResult processFrame(@NonNull Bitmap frame, @Nullable FaceFeature faceDetectionFeature) throws LightingException {
        if (faceDetectionFeature != null) {
            RectF faceBounds = faceDetectionFeature.getFaceBounds();
            float faceWidth = faceBounds.right - faceBounds.left;
            // The insets trim 30% of the width from each side and 20% of the height from the top
            // and the bottom. For example, bounds 100 wide and 200 tall at (50, 20) give insets of
            // 30 and 40, so the crop starts at (80, 60) and is 40 by 120.
            int horizontalInset = (int) (faceWidth * 0.6 / 2.0);
            float faceHeight = faceBounds.bottom - faceBounds.top;
            int verticalInset = (int) (faceHeight * 0.4 / 2.0);
            int faceBitmapOriginX = (int) faceBounds.left + horizontalInset;
            int faceBitmapOriginY = (int) faceBounds.top + verticalInset;
            int faceBitmapWidth = (int) faceWidth - horizontalInset * 2;
            int faceBitmapHeight = (int) faceHeight - verticalInset * 2;

            faceBitmap = BitmapCropper.crop(frame, faceBitmapOriginX, faceBitmapOriginY, faceBitmapWidth, faceBitmapHeight);
            BrightnessHistogram brightnessHistogram = new BrightnessHistogram(faceBitmap);

            analyzer.setNormalizedFaceSize(faceDetectionFeature.getNormalizedSize());
            analyzer.setHistogram(brightnessHistogram);
        } else {
            // Clearing the size and histogram keeps the analyzer from judging this frame with
            // values from an earlier face.
            analyzer.setNormalizedFaceSize(null);
            analyzer.setHistogram(null);
            faceBitmap = null;
        }

        analyzer.setLegacyMode(useLegacyMode());

        if (faceDetectionFeature == null) {
            return FrameResult.NO_FACE;
        }

        // The checks run in a fixed order and the first failing one wins, so a frame that is both
        // too bright and too far reports TOO_BRIGHT.
        if (analyzer.isTooBright()) {
            return FrameResult.TOO_BRIGHT;
        }

        if (analyzer.isTooFar()) {
            return FrameResult.TOO_FAR;
        }

        if (analyzer.isTooClose()) {
            return FrameResult.TOO_CLOSE;
        }

        return FrameResult.READY;
    }

    @Override
    public synchronized Map<String, Double> getMetrics() {
        return analyzer.getMetrics();
    }

    protected abstract boolean useLegacyMode();

}
