/*
 * Contract for a lighting analyser in the camera pipeline: bitmaps go in through processFrame with
 * an optional detected face, and a Listener is told of readiness and boolean outcomes.
 */
package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallelor.sdk.cameray.CameraSettings;
import com.jallelor.sdk.core.privateState.FrameResult;
import com.jallelor.sdk.face.model.FaceFeature;

import java.util.Map;

public interface FrameProcessor {

    interface Listener {
        void onReady();

        void onResult(boolean result);
    }

    /**
     * A null return means this frame produced no result, and analysis failures are reported by
     * throwing LightingException.
     */
    @Nullable
    FrameResult processFrame(@NonNull Bitmap frame, @Nullable FaceFeature face)
            throws LightingException;

    Map<String, Double> getMetrics();

    void setConfig(CameraSettings cameraOptions);

    void setZoom(float zoom);

    void setEnabled(boolean enabled);

    @Nullable
    Bitmap getPreviewFrame();

    String getName();

    double getQuality();
}
