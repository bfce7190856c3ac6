/*
 * Final class with a private constructor, so it cannot be instantiated.
 */
package app.image.network;

public final class NetworkUtils {
    private NetworkUtils() {
    }
}
