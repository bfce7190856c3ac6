/*
 * Adapts an android.media.Image to YuvSource by caching each plane and its ByteBuffer in maps
 * keyed by Plane. Single-byte reads are absolute, while bulk reads move the buffer's position.
 */
package com.jallelor.sdk.cameray.camera2;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of {@link YuvSource} that reads pixel data from an Image object.
 */
class YuvImageSource implements YuvSource {

    private final Image image;
    private final Map<Plane, Image.Plane> planes = new HashMap<>();
    private final Map<Plane, ByteBuffer> buffers = new HashMap<>();

    public YuvImageSource(final Image image) {
        this.image = image;
        for (final Plane plane : Plane.values()) {
            // Plane ordinals index the image's planes, so the order Y, U, V must match and the
            // image needs at least three planes.
            planes.put(plane, image.getPlanes()[plane.ordinal()]);
            buffers.put(plane, image.getPlanes()[plane.ordinal()].getBuffer());
        }
    }

    @Override
    public byte getByte(final Plane plane, final int index) {
        return buffers.get(plane).get(index);
    }

    @Override
    public void readBytes(final Plane plane, final int index, final byte[] output,
                          final int offset, final int length) {
        final ByteBuffer buffer = buffers.get(plane);
        ((Buffer) buffer).position(index);
        buffer.get(output, offset, length);
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getRowStride2(Plane plane) {
        return planes.get(plane).getRowStride();
    }

    @Override
    public int getPixelStride2(Plane plane) {
        return planes.get(plane).getPixelStride();
    }

}
