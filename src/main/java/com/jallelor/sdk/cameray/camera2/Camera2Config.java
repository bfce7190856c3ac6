/*
 * Builds a Camera2 camera setup from a device's CameraCharacteristics. The constructor reads the
 * stream configuration map, sensor orientation and active array, and throws a CameraException when
 * the map or orientation is missing. It then lets the caller's SizeSelector choose a preview size
 * among the SurfaceTexture output sizes, and picks an auto-exposure FPS range near 30. Getters
 * return these results afterwards.
 */
package com.jallelor.sdk.cameray.camera2;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;

import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.CameraException;
import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.cameray.CameraInfo;
import com.jallelor.sdk.cameray.LensFacing;
import com.jallelor.sdk.cameray.Orientation;
import com.jallelor.sdk.cameray.SizeSelector;

import java.util.ArrayList;
import java.util.List;

public class Camera2Config implements CameraInfo {
    /**
     * Identifies the camera device
     */
    @NonNull
    private final String cameraId;

    /**
     * Identifies the camera device physical position
     */
    @NonNull
    private final LensFacing lensFacing;

    /**
     * Dimension of the preview stream
     */
    @NonNull
    private final CameraFrame previewSize;

    /**
     * Orientation of the camera sensor
     */
    private final Orientation orientation;

    /**
     * Target FPS range
     */
    private final Range<Integer> fpsRange;

    /**
     * Zoom is stored exactly as supplied and may be null.
     */
    private final Float zoom;

    /**
     * Read from the characteristics but not null-checked, unlike the map and orientation, so it
     * may be null.
     */
    private final Rect activeArray;

    Camera2Config(
            @NonNull String cameraId,
            @NonNull LensFacing lensFacing,
            @NonNull CameraCharacteristics characteristics,
            Float zoom,
            @NonNull SizeSelector sizeSelector
    ) throws CameraException {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
        this.zoom = zoom;

        final StreamConfigurationMap map = characteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
        );

        final Integer sensorOrientation = characteristics.get(
                CameraCharacteristics.SENSOR_ORIENTATION
        );

        activeArray = characteristics.get(
                CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE
        );

        if (map == null)
            throw new CameraException(CameraException.ErrorCode.CAMERA_ERROR, "StreamConfiguration unavailable");

        if (sensorOrientation == null)
            throw new CameraException(CameraException.ErrorCode.CAMERA_ERROR, "Camera orientation unavailable");

        orientation = Orientation.findByDegrees(sensorOrientation);

        final List<CameraFrame> cameraFrames = new ArrayList<>();
        // Only sizes offered for SurfaceTexture output are candidates, each converted to a
        // CameraFrame for the selector.
        for (Size outputSize : map.getOutputSizes(SurfaceTexture.class)) {
            cameraFrames.add(new CameraFrame(outputSize.getWidth(), outputSize.getHeight()));
        }
        previewSize = sizeSelector.selectSize(CameraApi.CAMERA2, cameraFrames);

        // Asks for about 30 fps. A range whose upper bound equals 30 (or 30000 when the first
        // range's lower bound exceeds 1000) wins at once. Otherwise an upper bound below the
        // target beats one above it, so [15,24] is chosen over [15,60].
        fpsRange = FpsRangeChooser.chooseFpsRange(characteristics, 30);
    }

    @NonNull
    String getCameraId() {
        return cameraId;
    }

    @Override
    public LensFacing getLensFacing() {
        return lensFacing;
    }

    Range<Integer> getFpsRange() {
        return fpsRange;
    }

    @Override
    public Float getZoom() {
        return zoom;
    }

    /**
     * Builds a new CameraFrame on every call, as getPreviewSize does, so the stored previewSize is
     * never handed out.
     */
    @NonNull
    CameraFrame copyPreviewSize() {
        return new CameraFrame(previewSize.getWidth(), previewSize.getHeight());
    }

    @Override
    public CameraFrame getPreviewSize() {
        return new CameraFrame(previewSize.getWidth(), previewSize.getHeight());
    }

    @NonNull
    @Override
    public Orientation getOrientation() {
        return orientation;
    }

    public Rect getActiveArray() {
        return activeArray;
    }
}
