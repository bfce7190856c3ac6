/*
 * Immutable pair of width and height, set once in the constructor without checks, so zero or
 * negative values pass through.
 */
package com.jallelor.sdk.cameray;

/**
 * Width and height of a camera stream, in pixels.
 */
public class CameraFrame {
    private final int width;
    private final int height;

    public CameraFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
