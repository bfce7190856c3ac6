/*
 * Final class with a private constructor, so it cannot be instantiated.
 */
package app.image.config;

public final class ConfigUtils {
    private ConfigUtils() {
    }
}
