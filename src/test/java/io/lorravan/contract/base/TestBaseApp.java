/*
 * Replaces the app's Application in Robolectric tests: a static block sets TLS trust and hostname
 * checks once per class load, and onCreate installs the manifest's content providers, runs
 * BaseApp's start-up, then points HttpCallback at this app's registry codes.
 */
package io.lorravan.contract.base;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import io.lorravan.contract.common.TestRegistry;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.robolectric.Robolectric;

/**
 * The app's Application for tests (robolectric.properties): the loopback test certificate is
 * trusted before BaseApp starts, since the app's TLS clients read the trust store once, and the
 * platform's default hostname verifier (which the market socket asks) checks names as a device's does.
 * Each test's app answers result codes with its own registry (TestRegistry.useRegistryCodes).
 * The manifest's content providers start before the app, as a device starts them (Robolectric does not).
 */
public class TestBaseApp extends BaseApp {

    static {
        try {
            // Called only for its side effect of setting the trust store properties; the
            // certificate itself is not kept here.
            TestRegistry.certificate();
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        try {
            for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                // Each provider class is loaded by its manifest name and registered under its
                // authority; a missing class or package throws and stops the app's creation.
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Runs after super.onCreate so the codes copied are those in the registry once BaseApp has
        // started.
        TestRegistry.useRegistryCodes();
    }
}
