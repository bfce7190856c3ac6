/*
 * Renders a string as a QR code bitmap. ZXing encodes the text as UTF-8 into a module matrix at
 * the requested size, and each matrix cell is copied as one black or white ARGB pixel.
 * createQrImage only forwards to createQrCodeBitmap.
 */
package io.lorravan.contract.common.utlis;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes (ZXing) into bitmaps.
 */
public class QrCodeUtils {

    /**
     * A width x height black-on-white QR code of content; withMargin keeps the quiet zone around
     * it. Null when content is empty or cannot be encoded.
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height, boolean withMargin) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The margin counts QR modules: 4 is the usual quiet zone, and 0 lets the pattern reach
        // the bitmap edges.
        hints.put(EncodeHintType.MARGIN, withMargin ? 4 : 0);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rows follow one another in the array, so pixel (x, y) goes to y * width + x;
                    // in a 200-wide image, (3, 2) is index 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding error, such as text too long for any QR version, yields null just as
            // empty content does.
            return null;
        }
    }

    public static Bitmap createQrImage(String content, int width, int height, boolean withMargin) {
        return createQrCodeBitmap(content, width, height, withMargin);
    }
}
