/*
 * Immutable value holding the face rectangle and its normalised size, both stored as given.
 * normalizedSize is a boxed Float and may be null.
 */
package com.jallelor.sdk.face.model;

import android.graphics.RectF;

/**
 * A face found in a camera frame: its bounds in frame pixels and its size relative to the frame.
 */
public class FaceFeature {
    private final RectF faceBounds;
    private final Float normalizedSize;

    public FaceFeature(RectF faceBounds, Float normalizedSize) {
        this.faceBounds = faceBounds;
        this.normalizedSize = normalizedSize;
    }

    public RectF getFaceBounds() {
        return faceBounds;
    }

    public Float getNormalizedSize() {
        return normalizedSize;
    }
}
