/*
 * Builds TLS pieces from platform defaults. Trust managers come from the default
 * TrustManagerFactory initialised with a null KeyStore, which makes it use the system trust store;
 * they are created once when the class loads and are shared. Socket factories are built from a new
 * SSLContext over those managers, and the hostname verifier is HttpsURLConnection's default.
 */
package io.lorravan.contract.net;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {
    public static final String protocol = "TLS";
    /**
     * Built during static initialisation; a failure is rethrown as RuntimeException, so the class
     * itself fails to load.
     */
    private static final TrustManager[] trustManagers = createDefaultTrustManagers();

    // trust managers backed by the platform's trust store
    private static TrustManager[] createDefaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier defaultHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // A null key-manager array means no client certificate is offered during the
            // handshake.
            sslContext.init(null, getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static TrustManager[] getTrustManagers() {
        return trustManagers;
    }


}
