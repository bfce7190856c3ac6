/*
 * Configures the app's CommonRegistry for tests against a local HTTPS server: certificate()
 * creates one loopback certificate per JVM and points the JVM trust store at it, init() attaches a
 * BaseApplication to the Robolectric application and registers an API configuration whose code
 * interceptor consumes result code 800, and useRegistryCodes() copies that registry's interceptors
 * and handlers into HttpCallback. init() calls certificate() first, so the trust properties are
 * set before any client is built. The intercepted list and the certificate outlive single tests,
 * so callers compare sizes before and after rather than expecting an empty list.
 */
package io.lorravan.contract.common;

import android.content.Context;
import android.content.ContextWrapper;

import io.lorravan.contract.common.base.app.BaseApplication;
import io.lorravan.contract.common.bean.all.InstrumentsBean;
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum;
import io.lorravan.contract.common.code.CodeHandler;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.interceptor.CodeInterceptor;
import io.lorravan.contract.common.net.ApiConfig;
import io.lorravan.contract.common.net.base.AppLocaleInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.tls.HeldCertificate;

import org.robolectric.RuntimeEnvironment;

/** Test helper: fills CommonRegistry the way the app's configuration does, against a test server. */
public final class TestRegistry {
    /** Result codes the code interceptor has consumed. */
    public static final List<String> intercepted = new ArrayList<>();

    private TestRegistry() {
    }

    /**
     * Null until the first certificate() call in this class's sandbox; the system property below
     * is what carries the value across sandboxes.
     */
    private static HeldCertificate certificate;

    /**
     * The certificate for loopback test servers, trusted through the JVM's trust store. The app's
     * clients speak TLS only and read the trust store once, so it is set before the first client.
     * It is one certificate for the whole run: each Robolectric sandbox (another graphics or
     * Conscrypt mode) loads this class anew, while the process keeps the trust it first read.
     */
    public static synchronized HeldCertificate certificate() throws Exception {
        if (certificate == null) {
            // One certificate for the JVM: each Robolectric sandbox loads this class anew, while the
            // trust store is read once, by whichever sandbox uses TLS first.
            String pem = System.getProperty("test.certificate.pem");
            certificate = pem != null ? HeldCertificate.decode(pem) : new HeldCertificate.Builder()
                    .addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName("127.0.0.1")
                    .build();
            // Both the certificate and its private key are stored, since decode needs the key to
            // rebuild a HeldCertificate a server can present.
            System.setProperty("test.certificate.pem", certificate.certificatePem() + certificate.privateKeyPkcs8Pem());
            // A PKCS12 store holding just this certificate as a trusted entry, written to a temp
            // file because the javax.net.ssl properties name a file path, type and password.
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("test", certificate.certificate());
            File file = File.createTempFile("trust", ".p12");
            try (FileOutputStream out = new FileOutputStream(file)) {
                trust.store(out, "test".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "test");
        }
        return certificate;
    }

    public static void init(final String baseUrl) throws Exception {
        certificate();
        final BaseApplication app = new BaseApplication();
        // attachBaseContext is protected in ContextWrapper, so reflection gives the new
        // BaseApplication the Robolectric application as its base context.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        CommonRegistry.INSTANCE.init2(new Locale(app), new ApiConfig() {
            public String getBaseUrl() { return baseUrl; }
            public String getSecret() { return ""; }
            public String getToken() { return ""; }
            public String getUserAgent() { return "test-agent"; }
            // Requests built from this configuration are expected to carry this header;
            // HttpClientTest checks for token-1 on the server side.
            public Headers getCommonHeaders() { return Headers.of("X-Authorization", "token-1"); }
            public Interceptor getInterceptor() { return null; }
            public List<CodeInterceptor> getCodeInterceptors() {
                // Consumes only code 800, recording it so tests can tell it was seen; any other
                // code returns false and is left for the rest of the handling.
                return Collections.<CodeInterceptor>singletonList(code -> {
                    if (!"800".equals(code)) return false;
                    intercepted.add(code);
                    return true;
                });
            }
            public List<CodeHandler> getCodeHandlers() { return Collections.emptyList(); }
        });
        // Copied here as well as in TestBaseApp.onCreate, since this registry replaces the one the
        // app set up.
        useRegistryCodes();
    }

    /**
     * HttpCallback copies the registry's code interceptors and handlers once per process, while
     * the test process outlives each test's app and registry: they are copied again, so the
     * registry in place is the one that answers, as on a device.
     */
    public static void useRegistryCodes() {
        // Clearing before adding keeps repeated calls from stacking copies, so one code 800 is
        // consumed and recorded once.
        HttpCallback.interceptors.clear();
        HttpCallback.interceptors.addAll(CommonRegistry.instance.getHttpInterface().getCodeInterceptors());
        HttpCallback.codeHandlers.clear();
        HttpCallback.codeHandlers.addAll(CommonRegistry.instance.getHttpInterface().getCodeHandlers());
    }

    /**
     * Answers AppLocaleInfo with fixed values that tests depend on, such as app version code 7,
     * which the HTTP tests expect as appVersion=7, and token-1.
     */
    private static final class Locale implements AppLocaleInfo {
        private final BaseApplication app;
        Locale(BaseApplication app) { this.app = app; }
        public int getPlatformCode() { return 1; }
        public BaseApplication getApp() { return app; }
        public int getChannelId() { return 1; }
        public String getExchangeCode() { return "test"; }
        public String getAppKey() { return "test"; }
        public String getVersionName() { return "1.0.0"; }
        public boolean isDebug() { return true; }
        public int getAppType() { return 1; }
        public String getLangKey(Context context) { return "en"; }
        public String getLangPath(Context context) { return "en"; }
        public int getSplashType() { return 0; }
        public boolean isIxrerexSupported() { return false; }
        public void openWebview(Context context, String title, String url, boolean isHideTitle) { }
        public String getAppSecret() { return "secret"; }
        public String getHeaderExchangeId() { return "test"; }
        public String getMainActivityName() { return "Main"; }
        public boolean redirectToStartUp(Context context, boolean isFinishActivity) { return false; }
        public PermanentOrderTypeEnum getOrderType() { return PermanentOrderTypeEnum.LIMIT; }
        public String getToken() { return "token-1"; }
        public int getContractTradeType() { return 0; }
        public boolean isLoggedIn() { return true; }
        public boolean isWarehouseEnabled() { return false; }
        public int getColorMode() { return 0; }
        public boolean isWarehouseOpen() { return false; }
        public double getContractRate() { return 0; }
        public double getContractFee() { return 0; }
        public InstrumentsBean getInstrument() { return new InstrumentsBean(2, "BTC", "USDT", 1); }
        public void clearUserData() { }
        public BaseApplication getContext() { return app; }
        public String getVersion() { return getVersionName(); }
        public int getAppVersionCode() { return 7; }
        public Object getHostInterface() { return null; }
        public String getLanguageCode() { return "en"; }
        public String mapLanguage(String languageCode) { return languageCode; }
        public String getLanguage(Context context) { return "en"; }
        public double getMarginRate() { return 0; }
        public double getTickSize() { return 0.01; }
        public boolean isFixedPrecision() { return false; }
        public String getAppId() { return "test"; }
        public String getSaasId() { return "test"; }
        public boolean isStepEnabled() { return false; }
        public Double getStep() { return null; }
        public boolean isChineseEnabled() { return true; }
    }
}
