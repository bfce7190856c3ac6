/*
 * Strategy for the preview size: given the camera API and the offered sizes, it returns one
 * CameraFrame.
 */
package com.jallelor.sdk.cameray;

import java.util.List;

/**
 * Picks the preview size to use from the sizes a camera offers.
 */
public interface SizeSelector {
    CameraFrame selectSize(CameraApi api, List<CameraFrame> sizes);
}
