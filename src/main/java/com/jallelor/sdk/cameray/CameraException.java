/*
 * Checked exception that pairs a message with an ErrorCode; CAMERA_ERROR is the only code defined.
 */
package com.jallelor.sdk.cameray;

/**
 * Failure to open or configure a camera.
 */
public class CameraException extends Exception {
    public enum ErrorCode {
        CAMERA_ERROR
    }

    private final ErrorCode errorCode;

    public CameraException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
