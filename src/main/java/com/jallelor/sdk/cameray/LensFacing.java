package com.jallelor.sdk.cameray;

/**
 * Physical position of a camera lens on the device.
 */
public enum LensFacing {
}
