package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The image loader on Picasso's shared instance, which Picasso's provider gives the app's context. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicassoImageLoaderTest {

    @Test
    public void loadsAFileIntoAnImageView() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        boolean[] loaded = new boolean[2];
        new PicassoImageLoader().load(file).resize(4, 3).into(view, new LoadCallback() {
            public void onSuccess() { loaded[0] = true; }
            public void onError() { loaded[1] = true; }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!loaded[0] && !loaded[1] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(loaded[1] ? "load failed" : "not loaded", loaded[0]);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(2, 1));
    }
}
