// Stand-in for org.conscrypt.Conscrypt (its native library is missing on Arm): hands on to the platform's default TLS provider.
package org.conscrypt;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class Conscrypt {

    private Conscrypt() {
    }

    /** The native Conscrypt is not here (OkHttp asks before it picks its TLS platform). */
    public static boolean isAvailable() {
        // Always false, whereas the real Conscrypt reports whether its native library loaded.
        return false;
    }

    /** Whether the provider is a Conscrypt one (the test host may install the real one). */
    public static boolean isConscrypt(Provider provider) {
        return provider != null && "Conscrypt".equals(provider.getName());
    }

    /** The provider of the platform's default SSLContext. */
    public static Provider newProvider() {
        try {
            // This gives the platform's default provider rather than a new Conscrypt provider.
            return SSLContext.getDefault().getProvider();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The platform's default X509 trust manager (system CA store). */
    public static X509TrustManager getDefaultX509TrustManager() throws KeyManagementException {
        TrustManagerFactory factory;
        try {
            factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
        } catch (Exception e) {
            throw new KeyManagementException(e);
        }
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyManagementException("no X509TrustManager");
    }
}
