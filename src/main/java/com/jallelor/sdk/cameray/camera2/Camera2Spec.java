/*
 * Holds a Camera2 camera's identity as plain values: sensor orientation, lens facing and id. The
 * API is always reported as CAMERA2.
 */
package com.jallelor.sdk.cameray.camera2;

import androidx.annotation.NonNull;

import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.CameraSpec;
import com.jallelor.sdk.cameray.LensFacing;

public class Camera2Spec implements CameraSpec {

    private final int sensorOrientation;
    private final LensFacing lensFacing;
    private final String cameraId;

    /**
     * Values are stored as given; only lensFacing is marked non-null, so cameraId may be null.
     */
    public Camera2Spec(int sensorOrientation, @NonNull LensFacing lensFacing, String cameraId) {
        this.sensorOrientation = sensorOrientation;
        this.lensFacing = lensFacing;
        this.cameraId = cameraId;
    }

    @Override
    public LensFacing getLensFacing() {
        return lensFacing;
    }

    public String getCameraId() {
        return cameraId;
    }

    @Override
    public CameraApi getApi() {
        return CameraApi.CAMERA2;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the id and lens facing appear in the text; sensor orientation is left out.
        return "Camera2Spec{" +
                "id='" + cameraId + '\'' +
                ", cameraLensFacing=" + lensFacing +
                '}';
    }
}
