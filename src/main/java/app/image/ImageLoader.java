/*
 * Defines the image-loading contract. Each load overload takes one source (path, Uri, File or
 * resource id) and returns a RequestBuilder. The other methods cancel requests by view or target,
 * and pause, resume or cancel groups of requests sharing a tag. They also switch the debug
 * indicators and logging on or off, and drop cached images for a source. Builder assembles an
 * implementation from a listener, downloader, executor and bitmap config.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's image loading API; PicassoImageLoader implements it over Picasso.
 */
public interface ImageLoader {
    RequestBuilder load(String path);

    RequestBuilder load(Uri uri);

    RequestBuilder load(File file);

    RequestBuilder load(int resourceId);

    void cancelRequest(ImageView view);

    void cancelRequest(Target target);

    void pauseTag(Object tag);

    void cancelTag(Object tag);

    void resumeTag(Object tag);

    void setIndicatorsEnabled(boolean enabled);

    boolean areIndicatorsEnabled();

    void setLoggingEnabled(boolean enabled);

    boolean isLoggingEnabled();

    void invalidate(Uri uri);

    void invalidate(String path);

    void invalidate(File file);

    void shutdown();

    /**
     * Where a loaded bitmap came from.
     */
    enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * Told of a failed load with the uri and the exception.
     */
    interface Listener {
        void onImageLoadFailed(Uri uri, Exception exception);
    }

    /**
     * Each setter returns the builder so calls chain; build ends the chain and yields the loader.
     */
    interface Builder {
        Builder loggingEnabled(boolean enabled);

        Builder listener(Listener listener);

        Builder indicatorsEnabled(boolean enabled);

        Builder downloader(OkHttpClient client);

        Builder downloader(Call.Factory factory);

        Builder executor(ExecutorService service);

        Builder config(Bitmap.Config config);

        ImageLoader build();
    }
}
