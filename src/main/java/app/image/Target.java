/*
 * Receives a load's progress: onPrepareLoad with a placeholder, then either the loaded bitmap or
 * the error drawable.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface Target {
    void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
