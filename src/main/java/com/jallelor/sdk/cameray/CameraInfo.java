/*
 * Read-only settings; zoom is a boxed Float and may be null.
 */
package com.jallelor.sdk.cameray;

/**
 * Resolved settings of an opened camera.
 */
public interface CameraInfo {
    LensFacing getLensFacing();

    Float getZoom();

    CameraFrame getPreviewSize();

    Orientation getOrientation();
}
