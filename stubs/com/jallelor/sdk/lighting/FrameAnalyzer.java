// Stand-in for the liveness SDK's lighting frame analyzer (SDK engine not served): keeps what it is given and never reports a problem.
package com.jallelor.sdk.lighting;

import android.content.Context;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.cameray.CameraSettings;

import java.util.HashMap;
import java.util.Map;

public class FrameAnalyzer {
    private CameraSettings cameraSettings;
    private float zoom;
    private BrightnessHistogram histogram;
    private Float normalizedFaceSize;
    private boolean legacyMode;

    public FrameAnalyzer(Context context, LightingSettings lightingSettings, CameraConfig cameraConfig) {
    }

    public void setCameraSettings(CameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setHistogram(BrightnessHistogram histogram) {
        this.histogram = histogram;
    }

    public void setNormalizedFaceSize(Float normalizedFaceSize) {
        this.normalizedFaceSize = normalizedFaceSize;
    }

    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    public boolean isTooBright() {
        return false;
    }

    public boolean isTooFar() {
        return false;
    }

    public boolean isTooClose() {
        return false;
    }

    public boolean shouldUnlock(long elapsedTimeMillis) throws LightingException {
        return true;
    }

    public boolean shouldTakePhoto(long elapsedTimeMillis) throws LightingException {
        return true;
    }

    public void reset() {
        histogram = null;
        normalizedFaceSize = null;
    }

    /** Returns a new mutable map on each call; the detectors add their own entries to it. */
    public Map<String, Double> getMetrics() {
        return new HashMap<>();
    }

    public String getName() {
        return "lighting";
    }

    public double getQuality() {
        return 1.0;
    }
}
