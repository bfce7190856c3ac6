/*
 * Reads the density from the context's display metrics on each call; dip2px and dpToPx are the
 * same conversion, and saveBitmap does not use density.
 */
package io.lorravan.contract.common.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * dp to pixel conversion for the current screen density, and saving an image to the gallery.
 */
public class DensityUtils {

    /** Rounded to the nearest pixel, e.g. 10dp at density 3 gives 30. */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds halves up, for example 1.5dp at density 3 is 4.5
        // and gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /** Inserts the bitmap into the system image gallery; returns its content URI, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The timestamp is used as both title and description and keeps names distinct for saves a
        // millisecond apart.
        String title = "IMG_" + System.currentTimeMillis();
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }
}
