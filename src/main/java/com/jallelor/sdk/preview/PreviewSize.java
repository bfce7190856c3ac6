/*
 * Mutable holder for a preview's width, height and orientation. setSize changes both dimensions
 * together, and the orientation is set separately and stays null until set.
 */
package com.jallelor.sdk.preview;

import com.jallelor.sdk.cameray.Orientation;

public class PreviewSize {
    private int width;
    private int height;
    private Orientation orientation;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public int getHeight() {
        return height;
    }
}
