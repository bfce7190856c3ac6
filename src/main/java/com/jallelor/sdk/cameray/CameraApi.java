/*
 * Two constants, one for each Android camera API a device can be driven through.
 */
package com.jallelor.sdk.cameray;

/**
 * Which Android camera API a device is driven through.
 */
public enum CameraApi {
    CAMERA1,
    CAMERA2
}
