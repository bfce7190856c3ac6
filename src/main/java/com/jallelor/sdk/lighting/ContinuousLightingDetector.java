/*
 * Lighting detector built on AbstractLightingDetector that runs outside legacy mode, ignores
 * requests to enable or disable it, and adds an "ld" entry of 1 to the base metrics.
 */
package com.jallelor.sdk.lighting;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.logging.IPLog;

import java.util.Map;

/**
 * Lighting detector that always runs in continuous mode and reports it in its metrics.
 */
public class ContinuousLightingDetector extends AbstractLightingDetector {

    private static final String TAG = "case";

    ContinuousLightingDetector(@NonNull Context context,
                                      @NonNull LightingSettings cameraSettings,
                                      FrameProcessor.Listener listener,
                                      @NonNull CameraConfig cameraConfig) {
        super(context, cameraSettings, listener, cameraConfig);
        IPLog.d(TAG, "Started CONTINUOUS lighting detector");
    }

    @Override
    protected boolean useLegacyMode() {
        return false;
    }

    /**
     * Left empty, so calls here never change the detector's state; whatever the base class sets up
     * stays in effect.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Do nothing
    }

    @Override
    public synchronized Map<String, Double> getMetrics() {
        // The base map must accept put; this adds the "ld" key or overwrites any value the base
        // already stored under it.
        Map<String, Double> metrics = super.getMetrics();
        metrics.put("ld", 1d);
        return metrics;
    }
}
