/*
 * Neither method takes an argument, so a caller learns only which way it ended.
 */
package app.image;

/**
 * Told whether a request finished; the error carries no exception.
 */
public interface LoadCallback {
    void onSuccess();

    void onError();
}
