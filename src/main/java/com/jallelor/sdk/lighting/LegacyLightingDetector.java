/*
 * Runs a two-phase capture cycle on top of the shared frame analysis, where setEnabled switches
 * between a locked phase and an unlocked phase and restarts the phase timer. While locked, the
 * base class analyses each frame and the listener gets onResult(false) once the face is lost or
 * the analyzer asks to unlock after the elapsed time. While unlocked, the listener gets onReady
 * when a face is present, an unlock was requested during the locked phase, or the analyzer says a
 * photo is due.
 */
package com.jallelor.sdk.lighting;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.core.privateState.FrameResult;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.logging.IPLog;

import java.util.Map;

public class LegacyLightingDetector extends AbstractLightingDetector {

    private static final String TAG = "try";

    /**
     * Set directly from setEnabled; it decides which phase processFrame runs.
     */
    private boolean locked = false;

    /**
     * Set when the analyzer ends the locked phase, so the next unlocked frame fires onReady even
     * without a face; cleared when that happens.
     */
    private boolean unlockPending = false;

    /**
     * Timestamp of when the frame was locked or unlocked.
     */
    private long lockedSince = 0;

    LegacyLightingDetector(@NonNull Context context,
                           @NonNull LightingSettings lightingSettings,
                           FrameProcessor.Listener listener,
                           @NonNull CameraConfig cameraConfig) {
        super(context, lightingSettings, listener, cameraConfig);

        IPLog.d(TAG, "Started LEGACY lighting detector");
    }


    /**
     * Resets the state of the analyzer
     */
    private void resetLock() {
        analyzer.reset();
    }

    /**
     * Asks the analyzer whether the lock phase should end
     *
     * @param elapsedTimeMillisSinceLock Time since we were locked
     * @return True if the frame should unlock
     * @throws LightingException if the analyzer fails
     */
    private boolean shouldUnlock(long elapsedTimeMillisSinceLock) throws LightingException {
        return analyzer.shouldUnlock(elapsedTimeMillisSinceLock);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.locked = enabled;
        this.lockedSince = System.currentTimeMillis();

        // Analyzer state is reset only when entering the locked phase, so each lock starts fresh;
        // disabling leaves the state as it is.
        if (enabled) {
            resetLock();
        }
    }

    @Nullable
    @Override
    public FrameResult processFrame(@NonNull Bitmap frame, @Nullable FaceFeature faceDetectionFeature) throws LightingException {
        long elapsedTimeMillis = System.currentTimeMillis() - lockedSince;
        IPLog.d(TAG, "Legacy: FRAME " + (locked ? "LOCKED" : "UNLOCKED") + " for " + (elapsedTimeMillis / 1000.0) + "s");
        if (locked) {
            final FrameResult frameResult = super.processFrame(frame,faceDetectionFeature);
            // End the lock phase early when no face is detected
            if (faceDetectionFeature == null) {
                IPLog.d(TAG, "Legacy: NO FACE UNLOCK...");
                listener.onResult(false);
            } else {
                if (shouldUnlock(elapsedTimeMillis)) {
                    IPLog.d(TAG, "Legacy: SHOULD UNLOCK...");
                    unlockPending = true;
                    listener.onResult(false);
                }
            }
            return frameResult;
        } else {
            // Because of short-circuit order, the analyzer's photo timing is consulted only when
            // no face is present and no unlock is pending.
            if ((faceDetectionFeature != null) || unlockPending || shouldTakePhoto(elapsedTimeMillis)) {
                IPLog.d(TAG, "Legacy: PHOTO");
                unlockPending = false;
                listener.onReady();
            }
        }

        // Unlocked frames are not analysed, so they produce no FrameResult.
        return null;
    }

    private boolean shouldTakePhoto(long elapsedTimeMillis) throws LightingException {
        return analyzer.shouldTakePhoto(elapsedTimeMillis);
    }

    @Override
    public synchronized Map<String, Double> getMetrics() {
        // Adds an ld entry of 0.0 to the map the analyzer returns.
        Map<String, Double> map = super.getMetrics();
        map.put("ld", 0.0);
        return map;
    }

    @Override
    protected boolean useLegacyMode() {
        return true;
    }
}
