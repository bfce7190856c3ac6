/*
 * Wraps one camera preview buffer laid out as a full-size luma plane followed by interleaved
 * chroma byte pairs at half resolution in both directions. The two bitmap methods sample every
 * decimation-th pixel into ARGB bitmaps. convertData copies the buffer into the chroma layout an
 * encoder format expects. The array is stored by reference, so later writes by the caller show
 * through.
 */
package com.jallelor.sdk.cameray.frame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jallelor.sdk.cameray.CameraFrame2;
import com.jallelor.sdk.core.Capability;
import com.jallelor.sdk.core.Capabilities;
import com.jallelor.sdk.util.ThreadUtils;

public class YuvFrame implements CameraFrame2 {

    private final int width, height;
    private final byte[] data;
    private final long timestamp;

    YuvFrame(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
        // Wall-clock milliseconds when the object is built, not a sensor time.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public Bitmap createGrayscaleBitmap(int decimation) {
        // One slot per sampled pixel: 640x480 at decimation 2 gives 76800, matching the 320x240
        // bitmap.
        int[] pixelArray = new int[width * height / (decimation * decimation)];
        int p = 0, pY;
        for (int y = 0; y <= height - decimation; y += decimation) {
            pY = y * width;
            for (int x = 0; x <= width - decimation; x += decimation) {
                // The mask turns the signed byte into 0..255, and subtracting 16 moves the luma
                // floor to black.
                int yInt = ThreadUtils.clamp((data[pY + x] & 0xFF) - 16, 0, 255);
                pixelArray[p++] =  Color.rgb(yInt, yInt, yInt);
            }
        }
        return Bitmap.createBitmap(pixelArray, width / decimation, height / decimation, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap createColorBitmap(int decimation) {
        float widthOnTwo = width / 2f;
        // Chroma starts right after the luma plane, at 307200 for 640x480.
        int offset = width * height;

        int[] pixelArray = new int[width * height / (decimation * decimation)];
        int p = 0, pY;
        for (int y = 0; y <= height - decimation; y += decimation) {
            pY = y * width;
            for (int x = 0; x <= width - decimation; x += decimation) {
                int yInt = ThreadUtils.clamp((data[pY + x] & 0xff) - 16, 0, 255);
                // Each chroma pair covers a 2x2 block. For y=3, x=5 and width 640, this is 1*320 +
                // 2.5, truncated to 322, then doubled to 644, so this byte is at offset+644 and
                // the next at offset+645.
                int u = data[offset + 2 * ((int) ((int) (y / 2f) * widthOnTwo + (x / 2f)))] & 0xff;
                int v = data[(offset + 2 * ((int) ((int) (y / 2f) * widthOnTwo + (x / 2f))))  + 1] & 0xff;
                // Fixed-point conversion; the chroma offset of 128 is folded into the constants
                int r = (1436 * u / 1024) + yInt - 179;
                int g = (44 + yInt - (46549 * v / 131072) - (u * 93604 / 131072)) + 91;
                int b = yInt + (1814 * v / 1024) - 227;
                pixelArray[p++] = Color.rgb(ThreadUtils.clamp(r, 0, 255), ThreadUtils.clamp(g, 0, 255), ThreadUtils.clamp(b, 0, 255));
            }
        }
        return Bitmap.createBitmap(pixelArray, width / decimation, height / decimation, Bitmap.Config.ARGB_8888);
    }

    @Override
    public byte[] convertData(int codecFormat) {
        // Checked before the format switch, so even a rejected format must pass this gate.
        Capabilities.require(Capability.AND1);
        switch (codecFormat) {
            case 19: // COLOR_FormatYUV420Planar
                return splitChromaPlanes(data);
            case 21: // COLOR_FormatYUV420SemiPlanar
            case 2130706688: // COLOR_TI_FormatYUV420PackedSemiPlanar
                return swapChromaPairs(data);
        }
        throw new IllegalArgumentException("Unsupported codec format " + codecFormat);
    }

    private static byte[] splitChromaPlanes(byte[] dataYCbCr) {
        // The buffer holds 1.5 bytes per pixel, so this recovers the luma size (460800 gives
        // 307200). A quarter of that is one chroma plane.
        int length  = (int) ((double) dataYCbCr.length / 1.5);
        int stride = length / 4;
        byte[] out = new byte[dataYCbCr.length];
        System.arraycopy(dataYCbCr, 0, out, 0, length);
        for (int i = 0; i < stride; i ++) {
            // Even bytes of each pair fill the second plane and odd bytes the first, splitting the
            // interleaved pairs into two planes.
            out[length + i + stride] = dataYCbCr[length + i * 2];
            out[length + i] = dataYCbCr[length + i * 2 + 1];
        }
        return out;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    private static byte[] swapChromaPairs(byte[] dataYVU) {
        int length  = (int) ((double) dataYVU.length / 1.5);
        // Half the luma size spans the whole interleaved chroma region, and the loop swaps the two
        // bytes of each pair.
        int stride = length / 2;
        byte[] out = new byte[dataYVU.length];
        System.arraycopy(dataYVU, 0, out, 0, length);
        for (int i = length; i < length + stride; i+=2) {
            out[i] = dataYVU[i + 1];
            out[i + 1] = dataYVU[i];
        }
        return out;
    }

}
