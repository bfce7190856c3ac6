/*
 * Final class with a private constructor, so it cannot be instantiated.
 */
package app.image.cache;

public final class CacheUtils {
    private CacheUtils() {
    }
}
