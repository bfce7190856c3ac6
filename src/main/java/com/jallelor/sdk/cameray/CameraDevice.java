/*
 * getApi tells which API the camera runs on, and getConfig returns its CameraInfo.
 */
package com.jallelor.sdk.cameray;

/**
 * An opened camera: the API it runs on and its resolved settings.
 */
public interface CameraDevice {
    CameraApi getApi();

    CameraInfo getConfig();
}
