/*
 * A fluent request description returned by ImageLoader.load. The option methods return the same
 * builder for chaining. One terminal call, fetch, get or an into overload, starts the load. In the
 * shown implementation every call forwards to a single Picasso RequestCreator.
 */
package app.image;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.List;

public interface RequestBuilder {
    RequestBuilder placeholder(int resourceId);

    RequestBuilder placeholder(Drawable placeholderDrawable);

    RequestBuilder noPlaceholder();

    RequestBuilder error(int errorResId);

    RequestBuilder error(Drawable errorDrawable);

    RequestBuilder tag(Object tag);

    RequestBuilder resize(int targetWidth, int targetHeight);

    /**
     * In the Picasso implementation the arguments are dimension resource ids, whereas resize takes
     * pixels.
     */
    RequestBuilder resizeTo(int targetWidth, int targetHeight);

    RequestBuilder onlyScaleDown();

    RequestBuilder centerInside();

    RequestBuilder centerCrop();

    RequestBuilder fit();

    RequestBuilder rotate(float degrees);

    RequestBuilder rotate(float degrees, float pivotX, float pivotY);

    RequestBuilder config(Bitmap.Config bitmapConfig);

    RequestBuilder noFade();

    RequestBuilder stableKey(String stableKey);

    RequestBuilder priority(ImageLoader.Priority priority);

    RequestBuilder transform(ImageTransformation transformation);

    RequestBuilder transform(List<? extends ImageTransformation> transformations);

    void fetch();

    void fetch(LoadCallback callback);

    /**
     * Blocks until the bitmap is loaded and throws IOException when loading fails.
     */
    Bitmap get() throws IOException;

    void into(ImageView target, LoadCallback callback);

    void into(ImageView target);

    /**
     * For receivers that are not an ImageView, which get results through the Target callbacks.
     */
    void into(Target target);

    void into(RemoteViews remoteViews, int viewId, int notificationId, Notification notification);

    void into(RemoteViews remoteViews, int viewId, int[] appWidgetIds);
}
