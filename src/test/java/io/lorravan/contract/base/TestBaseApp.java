package io.lorravan.contract.base;

import io.lorravan.contract.common.TestRegistry;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The app's Application for tests (robolectric.properties): the loopback test certificate is
 * trusted before BaseApp starts, since the app's TLS clients read the trust store once, and the
 * platform's default hostname verifier (which the market socket asks) checks names as a device's does.
 * Each test's app answers result codes with its own registry (TestRegistry.useRegistryCodes).
 */
public class TestBaseApp extends BaseApp {

    static {
        try {
            TestRegistry.certificate();
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TestRegistry.useRegistryCodes();
    }
}
