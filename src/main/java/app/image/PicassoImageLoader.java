/*
 * Implements the app's ImageLoader on top of Picasso. Each load overload wraps a Picasso
 * RequestCreator in a PicassoRequestBuilder, whose option methods forward to it. The private
 * adapters turn the app's ImageTransformation, LoadCallback, Target and Priority types into
 * Picasso's. The loader's other methods delegate to one shared Picasso instance, and
 * PicassoBuilder configures a Picasso.Builder to produce a loader. A WeakHashMap shared by the
 * loader and its inner request builders gives each app Target one Picasso target, which is reused
 * for later loads and found again for cancellation.
 */
package app.image;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class PicassoImageLoader implements ImageLoader {
    /**
     * Either the default instance from Picasso.get() or one built by PicassoBuilder.
     */
    private final Picasso picasso;
    // Picasso targets created per app target, reused for repeated loads and cancellation
    private final Map<Target, com.squareup.picasso.Target> targets = new WeakHashMap<>();

    /**
     * Used by PicassoBuilder.build to wrap a custom-configured Picasso.
     */
    private PicassoImageLoader(final Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Wraps the default Picasso instance returned by Picasso.get().
     */
    PicassoImageLoader() {
        this(Picasso.get());
    }

    /**
     * Each load returns a new builder, and nothing is requested until a terminal fetch, get or
     * into call on it.
     */
    @Override
    public RequestBuilder load(@Nullable final String path) {
        return new PicassoRequestBuilder(picasso, path);
    }

    @Override
    public RequestBuilder load(@Nullable final Uri uri) {
        return new PicassoRequestBuilder(picasso, uri);
    }

    @Override
    public RequestBuilder load(@Nullable final File file) {
        return new PicassoRequestBuilder(picasso, file);
    }

    @Override
    public RequestBuilder load(final int resourceId) {
        return new PicassoRequestBuilder(picasso, resourceId);
    }

    @Override
    public void cancelRequest(@NonNull final ImageView view) {
        picasso.cancelRequest(view);
    }

    /**
     * Picasso knows only the adapter made in into(Target), so the app target is looked up in the
     * map first. A target never passed to into(Target), or whose entry was already dropped, is
     * ignored.
     */
    @Override
    public void cancelRequest(@NonNull final Target target) {
        if (targets.containsKey(target)) {
            picasso.cancelRequest(targets.get(target));
        }
    }

    /**
     * Tags are attached per request through RequestBuilder.tag, and these calls act on every
     * request carrying that tag.
     */
    @Override
    public void pauseTag(@NonNull final Object tag) {
        picasso.pauseTag(tag);
    }

    @Override
    public void cancelTag(@NonNull final Object tag) {
        picasso.cancelTag(tag);
    }

    @Override
    public void resumeTag(@NonNull final Object tag) {
        picasso.resumeTag(tag);
    }

    @Override
    public void setIndicatorsEnabled(final boolean enabled) {
        picasso.setIndicatorsEnabled(enabled);
    }

    @Override
    public boolean areIndicatorsEnabled() {
        return picasso.areIndicatorsEnabled();
    }

    @Override
    public void setLoggingEnabled(final boolean enabled) {
        picasso.setLoggingEnabled(enabled);
    }

    @Override
    public boolean isLoggingEnabled() {
        return picasso.isLoggingEnabled();
    }

    /**
     * Removes the matching entry from Picasso's memory cache, so the next load of the same source
     * reads it again.
     */
    @Override
    public void invalidate(@Nullable final Uri uri) {
        picasso.invalidate(uri);
    }

    @Override
    public void invalidate(@Nullable final String path) {
        picasso.invalidate(path);
    }

    @Override
    public void invalidate(@NonNull final File file) {
        picasso.invalidate(file);
    }

    /**
     * Picasso refuses to shut down the instance from Picasso.get(), so only loaders made by
     * PicassoBuilder can be shut down.
     */
    @Override
    public void shutdown() {
        picasso.shutdown();
    }

    /**
     * Each setter forwards to one Picasso.Builder and returns this for chaining. build creates a
     * new Picasso instance around that configuration.
     */
    static class PicassoBuilder implements ImageLoader.Builder {
        private Picasso.Builder builder;

        PicassoBuilder(Context context) {
            this.builder = new Picasso.Builder(context);
        }

        @Override
        public ImageLoader.Builder loggingEnabled(boolean enabled) {
            builder.loggingEnabled(enabled);
            return this;
        }

        /**
         * Wraps the app listener and drops the Picasso argument, passing on only the failing URI
         * and its exception.
         */
        @Override
        public ImageLoader.Builder listener(@NonNull final ImageLoader.Listener listener) {
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    listener.onImageLoadFailed(uri, exception);
                }
            });
            return this;
        }

        @Override
        public ImageLoader.Builder indicatorsEnabled(boolean enabled) {
            builder.indicatorsEnabled(enabled);
            return this;
        }

        /**
         * Both downloader overloads wrap the client in OkHttp3Downloader. Picasso.Builder accepts
         * a downloader only once, so call at most one of them.
         */
        @Override
        public ImageLoader.Builder downloader(@NonNull OkHttpClient client) {
            builder.downloader(new OkHttp3Downloader(client));
            return this;
        }

        @Override
        public ImageLoader.Builder downloader(@NonNull Call.Factory factory) {
            builder.downloader(new OkHttp3Downloader(factory));
            return this;
        }

        @Override
        public ImageLoader.Builder executor(@NonNull ExecutorService service) {
            builder.executor(service);
            return this;
        }

        /**
         * Sets the default bitmap config for every request. A per-request RequestBuilder.config
         * replaces it for that request.
         */
        @Override
        public ImageLoader.Builder config(@NonNull Bitmap.Config config) {
            builder.defaultBitmapConfig(config);
            return this;
        }

        @Override
        public ImageLoader build() {
            return new PicassoImageLoader(builder.build());
        }
    }

    /**
     * A non-static inner class, so into(Target) can reach the enclosing loader's targets map. Each
     * instance holds exactly one RequestCreator, which the option methods change in place before
     * returning this.
     */
    class PicassoRequestBuilder implements RequestBuilder {
        private final RequestCreator creator;

        PicassoRequestBuilder(final Picasso picasso, final Uri uri) {
            creator = picasso.load(uri);
        }

        PicassoRequestBuilder(final Picasso picasso, final String path) {
            creator = picasso.load(path);
        }

        PicassoRequestBuilder(final Picasso picasso, final File file) {
            creator = picasso.load(file);
        }

        PicassoRequestBuilder(final Picasso picasso, final int resourceId) {
            creator = picasso.load(resourceId);
        }

        @Override
        public RequestBuilder placeholder(int resourceId) {
            creator.placeholder(resourceId);
            return this;
        }

        @Override
        public RequestBuilder placeholder(Drawable placeholderDrawable) {
            creator.placeholder(placeholderDrawable);
            return this;
        }

        @Override
        public RequestBuilder noPlaceholder() {
            creator.noPlaceholder();
            return this;
        }

        @Override
        public RequestBuilder error(int errorResId) {
            creator.error(errorResId);
            return this;
        }

        @Override
        public RequestBuilder error(Drawable errorDrawable) {
            creator.error(errorDrawable);
            return this;
        }

        @Override
        public RequestBuilder tag(final Object tag) {
            creator.tag(tag);
            return this;
        }

        @Override
        public RequestBuilder resize(int targetWidth, int targetHeight) {
            creator.resize(targetWidth, targetHeight);
            return this;
        }

        /**
         * Calls resizeDimen, so both arguments are dimension resource ids that Picasso resolves to
         * pixels. resize, by contrast, takes pixel sizes.
         */
        @Override
        public RequestBuilder resizeTo(int targetWidth, int targetHeight) {
            creator.resizeDimen(targetWidth, targetHeight);
            return this;
        }

        @Override
        public RequestBuilder onlyScaleDown() {
            creator.onlyScaleDown();
            return this;
        }

        @Override
        public RequestBuilder centerInside() {
            creator.centerInside();
            return this;
        }

        @Override
        public RequestBuilder centerCrop() {
            creator.centerCrop();
            return this;
        }

        @Override
        public RequestBuilder fit() {
            creator.fit();
            return this;
        }

        @Override
        public RequestBuilder rotate(float degrees) {
            creator.rotate(degrees);
            return this;
        }

        @Override
        public RequestBuilder rotate(float degrees, float pivotX, float pivotY) {
            creator.rotate(degrees, pivotX, pivotY);
            return this;
        }

        @Override
        public RequestBuilder config(Bitmap.Config bitmapConfig) {
            creator.config(bitmapConfig);
            return this;
        }

        @Override
        public RequestBuilder noFade() {
            creator.noFade();
            return this;
        }

        @Override
        public RequestBuilder stableKey(String stableKey) {
            creator.stableKey(stableKey);
            return this;
        }

        /**
         * Maps each app priority to the Picasso priority with the same name. The argument must not
         * be null, since switching on null throws NullPointerException.
         */
        @Override
        public RequestBuilder priority(ImageLoader.Priority priority) {
            Picasso.Priority picassoPriority = null;

            switch (priority) {
                case LOW:
                    picassoPriority = Picasso.Priority.LOW;
                    break;
                case HIGH:
                    picassoPriority = Picasso.Priority.HIGH;
                    break;
                case NORMAL:
                    picassoPriority = Picasso.Priority.NORMAL;
                    break;
            }

            creator.priority(picassoPriority);
            return this;
        }

        @Override
        public RequestBuilder transform(ImageTransformation transformation) {
            creator.transform(new TransformationAdapter(transformation));
            return this;
        }

        /**
         * Adapters are added in list order, so the transformations apply in that order, and an
         * empty list adds none.
         */
        @Override
        public RequestBuilder transform(List<? extends ImageTransformation> transformations) {
            final List<TransformationAdapter> adapters = new ArrayList<>(transformations.size());

            for (final ImageTransformation transformation : transformations) {
                adapters.add(new TransformationAdapter(transformation));
            }
            creator.transform(adapters);
            return this;
        }

        /**
         * Starts a load with no destination.
         */
        @Override
        public void fetch() {
            creator.fetch();
        }

        @Override
        public void fetch(LoadCallback callback) {
            creator.fetch(new CallbackAdapter(callback));
        }

        /**
         * Loads on the calling thread and returns the bitmap. Picasso throws if this is called on
         * the main thread.
         */
        @Override
        public Bitmap get() throws IOException {
            return creator.get();
        }

        @Override
        public void into(ImageView target, LoadCallback callback) {
            creator.into(target, new CallbackAdapter(callback));
        }

        @Override
        public void into(ImageView target) {
            creator.into(target);
        }

        /**
         * Reusing the stored adapter for a known target gives Picasso the same target object
         * again, so the new load replaces that target's earlier request, and cancelRequest(Target)
         * can find it.
         */
        @Override
        public void into(Target target) {
            if (targets.containsKey(target)) {
                creator.into(targets.get(target));
            } else {
                // Picasso keeps targets only weakly, so the map is what keeps the adapter alive
                // while the app target lives. The adapter refers to the app target through a
                // WeakReference, so the map value does not pin its own key, and the entry can
                // clear once the target is unreachable.
                TargetAdapter adapter = new TargetAdapter(target);
                targets.put(target, adapter);

                creator.into(adapter);
            }
        }

        /**
         * Loads into a RemoteViews view, either for the given notification or for the given app
         * widget ids.
         */
        @Override
        public void into(RemoteViews remoteViews, int viewId, int notificationId, Notification notification) {
            creator.into(remoteViews, viewId, notificationId, notification);
        }

        @Override
        public void into(RemoteViews remoteViews, int viewId, int[] appWidgetIds) {
            creator.into(remoteViews, viewId, appWidgetIds);
        }
    }

    /**
     * Forwards both methods unchanged. Picasso uses key() in its cache key, so different
     * transformations should report different keys.
     */
    private static class TransformationAdapter implements Transformation {
        private final ImageTransformation transformation;

        TransformationAdapter(final ImageTransformation transformation) {
            this.transformation = transformation;
        }

        @Override
        public Bitmap transform(final Bitmap source) {
            return transformation.transform(source);
        }

        @Override
        public String key() {
            return transformation.key();
        }
    }

    /**
     * A null callback is allowed, and both events are then dropped. The exception is discarded,
     * because LoadCallback.onError takes no arguments.
     */
    private static class CallbackAdapter implements Callback {
        private final LoadCallback callback;

        private CallbackAdapter(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(Exception exception) {
            if (callback != null) {
                callback.onError();
            }
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Holds the app target weakly, so once it is collected, every callback returns without doing
     * anything.
     */
    private static class TargetAdapter implements com.squareup.picasso.Target {
        private final WeakReference<Target> target;

        private TargetAdapter(Target target) {
            this.target = new WeakReference<>(target);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Maps Picasso's load source to the app enum with the same name before forwarding.
            LoadedFrom loadedFrom = null;

            switch (from) {
                case DISK:
                    loadedFrom = LoadedFrom.DISK;
                    break;
                case MEMORY:
                    loadedFrom = LoadedFrom.MEMORY;
                    break;
                case NETWORK:
                    loadedFrom = LoadedFrom.NETWORK;
                    break;
            }

            final Target target = this.target.get();
            if (target != null) {
                target.onBitmapLoaded(bitmap, loadedFrom);
            }
        }

        /**
         * Only the error drawable is forwarded, and the exception is discarded.
         */
        @Override
        public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
            final Target target = this.target.get();
            if (target != null) {
                target.onBitmapFailed(errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            final Target target = this.target.get();
            if (target != null) {
                target.onPrepareLoad(placeHolderDrawable);
            }
        }
    }
}
