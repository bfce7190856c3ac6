/*
 * Copies a camera YUV image into three packed byte arrays when constructed, then turns them into
 * Android bitmaps or a single encoder buffer. The constructor removes row padding from Y, and
 * pixel and row strides from U and V, so later methods index with width alone. Y holds
 * width*height bytes, and U and V hold width*height/4 each. All other methods only read these
 * final arrays.
 */
package com.jallelor.sdk.cameray.camera2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;

import com.jallelor.sdk.cameray.CameraFrame2;
import com.jallelor.sdk.util.ThreadUtils;
import com.jallelor.sdk.core.Capability;
import com.jallelor.sdk.core.Capabilities;

public class YuvFrame implements CameraFrame2 {
    private final byte[] yPlane;
    private final byte[] uPlane;
    private final byte[] vPlane;
    private final int width;
    private final int height;
    /**
     * Wall-clock milliseconds taken when the copy finished, not the image's own timestamp.
     */
    private final long timestamp;

    YuvFrame(Image image) {
        this(new YuvImageSource(image));
    }

    /**
     * Builds a grayscale bitmap from the Y plane, sampling every {@code scale}-th pixel.
     */
    @Override
    public Bitmap createGrayscaleBitmap(final int scale) {
        // One output pixel per scale-by-scale block: 640x480 at scale 2 gives 307200/4 = 76800
        // ints for a 320x240 bitmap. Rows or columns left over when a side is not a multiple of
        // scale are dropped.
        final int[] colors = new int[yPlane.length / (scale * scale)];
        int pixel = 0, yindex = 0;
        // Each outer step moves yindex down scale whole rows, and index moves scale bytes along
        // the row.
        for (int y = 0; y <= height - scale; y += scale, yindex += (width * scale)) {
            for (int x = 0, index = yindex; x <= width - scale; x += scale, index += scale,
                    pixel++) {
                final int y1 = (yPlane[index] & 0xff) - 16;
                final int y1clamp = ThreadUtils.clamp(y1, 0, 255);
                colors[pixel] = Color.rgb(y1clamp, y1clamp, y1clamp);
            }
        }
        return Bitmap.createBitmap(colors, width / scale, height / scale, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap createColorBitmap(final int scale) {
        final float uvRowStride = width / 2f;
        final int[] colors = new int[yPlane.length / (scale * scale)];
        int pixel = 0, yindex = 0;
        for (int y = 0; y <= height - scale; y += scale, yindex += (width * scale)) {
            for (int x = 0, index = yindex; x <= width - scale; x += scale, index += scale,
                    pixel++) {
                // Chroma is halved in both directions, so pixel (x, y) reads sample (x/2, y/2).
                // With width 640, x=20 and y=10, uvRow is 5 and uvIndex is 5*320+10 = 1610.
                final int uvRow = (int) (y / 2f);

                int uvIndex = (int) (uvRow * uvRowStride + x / 2f);

                final int y1 = ThreadUtils.clamp((yPlane[index] & 0xff) - 16, 0, 255);
                final int u = (uPlane[uvIndex] & 0xff);
                final int v = (vPlane[uvIndex] & 0xff);

                // fixed-point YUV to RGB conversion
                final int r = v * 1436 / 1024 + y1 - 179;
                final int g = y1 - 46549 * u / 131072 + 44 - v * 93604 / 131072 + 91;
                final int b = y1 + u * 1814 / 1024 - 227;

                colors[pixel] = Color.rgb(ThreadUtils.clamp(r, 0, 255), ThreadUtils.clamp(g, 0, 255),
                        ThreadUtils.clamp(b, 0, 255));
            }
        }

        return Bitmap.createBitmap(colors, width / scale, height / scale, Bitmap.Config.ARGB_8888);
    }

    @Override
    public byte[] convertData(final int codec) {
        // The capability check runs before the codec is looked at, so it applies to every format.
        Capabilities.require(Capability.AND1);

        switch (codec) {
            case 21: // YUV420 semi-planar
            case 2130706688: // TI YUV420 packed semi-planar
                return toNv12();
            case 19: // YUV420 planar
                return toI420();
            default:
                throw new IllegalArgumentException(
                        "Unsupported codec format " + codec);
        }
    }

    YuvFrame(final YuvSource source) {
        width = source.getWidth();
        height = source.getHeight();

        yPlane = readYuvPlane(YuvSource.Plane.Y, source);
        // The U plane's strides are reused for V, so both chroma reads below follow the same index
        // sequence.
        final int pixelStride = source.getPixelStride2(YuvSource.Plane.U);
        final int rowStride = source.getRowStride2(YuvSource.Plane.U);

        final int arrLength = height * width / 4;
        uPlane = new byte[arrLength];
        vPlane = new byte[arrLength];

        final int halfWidth = width / 2;
        final int halfHeight = height / 2;
        int index = 0, offset = 0;
        for (int y = 0; y < halfHeight; y++) {
            // index follows the source layout and moves pixelStride per sample, while offset walks
            // the packed destination one byte at a time.
            for (int x = 0; x < halfWidth; x++, index += pixelStride, offset++) {
                uPlane[offset] = source.getByte(YuvSource.Plane.U, index);
                vPlane[offset] = source.getByte(YuvSource.Plane.V, index);
            }
            // Skips the rest of the source row. With rowStride 336, pixelStride 2 and halfWidth
            // 160, the loop advanced 320, so this adds 16 to reach the next row's first sample.
            index += rowStride - pixelStride * halfWidth;
        }
        timestamp = System.currentTimeMillis();
    }

    private byte[] readYuvPlane(final YuvSource.Plane plane, final YuvSource source) {
        final int size = height * width;
        final byte[] bytes = new byte[size];
        int offset = 0;
        for (int y = 0; y < height; y++) {
            // The source offset uses the row stride so padding past width is skipped, while the
            // destination packs exactly width bytes per row.
            source.readBytes(plane, y * source.getRowStride2(plane), bytes, offset, width);
            offset += width;
        }
        return bytes;
    }

    private byte[] toI420() {
        // YUV420 (I420)
        final byte[] bytes = new byte[(int) (width * height * 1.5f)];
        // All of Y comes first, then U from width*height, then V. For 640x480 that is 307200 +
        // 76800 + 76800 = 460800 bytes.
        int size = width * height;
        System.arraycopy(yPlane, 0, bytes, 0, yPlane.length);
        System.arraycopy(uPlane, 0, bytes, size, uPlane.length);
        System.arraycopy(vPlane, 0, bytes, size + uPlane.length, vPlane.length);
        return bytes;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    private byte[] toNv12() {
        // Y plane followed by interleaved U and V bytes
        final byte[] bytes = new byte[(int) (width * height * 1.5f)];
        int size = width * height;
        System.arraycopy(yPlane, 0, bytes, 0, yPlane.length);
        // Writes U then V for each chroma position, so the tail reads U0 V0 U1 V1.
        for (int i = 0; i < uPlane.length; i++) {
            bytes[size++] = uPlane[i];
            bytes[size++] = vPlane[i];
        }
        return bytes;
    }
}
