/*
 * Final class with a private constructor, so it cannot be instantiated.
 */
package app.image;

public final class ImageLoaderHelper {
    private ImageLoaderHelper() {
    }
}
