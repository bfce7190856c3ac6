package com.jallelor.sdk.cameray;

/**
 * Camera settings handed to the frame processors.
 */
public class CameraSettings {
}
