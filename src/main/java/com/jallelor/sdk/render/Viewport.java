/*
 * Immutable record of the preview area's size and its x and y offset, set in one constructor call
 * without range checks.
 */
package com.jallelor.sdk.render;

/**
 * Area of the screen the camera preview is drawn into.
 */
public class Viewport {
    private final int width;
    private final int height;
    private final int offsetX;
    private final int offsetY;

    public Viewport(int width, int height, int offsetX, int offsetY) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
