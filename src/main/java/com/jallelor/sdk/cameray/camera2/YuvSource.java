/*
 * Gives per-plane bytes, strides and size of a YUV image, so frame copying does not depend on
 * where the bytes come from.
 */
package com.jallelor.sdk.cameray.camera2;

interface YuvSource {
    enum Plane {Y, U, V}

    int getPixelStride2(Plane plane);

    int getRowStride2(Plane plane);

    byte getByte(Plane plane, final int index);

    void readBytes(final Plane plane, final int index, final byte[] output, final int offset,
                   final int length);

    int getWidth();

    int getHeight();
}
