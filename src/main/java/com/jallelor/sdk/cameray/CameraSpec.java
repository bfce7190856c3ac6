/*
 * Pairs a camera's lens facing with its CameraApi.
 */
package com.jallelor.sdk.cameray;

/**
 * Describes one camera the device offers and the API it is driven through.
 */
public interface CameraSpec {
    LensFacing getLensFacing();

    CameraApi getApi();
}
