/*
 * Bitmap transform contract, with key naming the transform for Picasso's caching.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageTransformation {
    Bitmap transform(Bitmap source);

    String key();
}
