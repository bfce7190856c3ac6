/*
 * Builds and holds one lazily created Retrofit instance, plus a static cache of service proxies
 * keyed by interface class name. The first getInstance call fixes the configuration: a Builder
 * carrying a ready Retrofit.Builder wins, otherwise its OkHttp builder is used, otherwise a
 * default client is built. The Retrofit is then built with GsonConverterFactory2 and the
 * instance's baseUrl. init supplies a Conscrypt TLS client with the registry's interceptor and
 * base URL. Every rebuild, including the one in setBaseUrl, clears the proxy cache so that create
 * never returns a proxy bound to a replaced Retrofit.
 */
package io.lorravan.contract.common.api;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.convert.GsonConverterFactory2;
import io.lorravan.contract.common.interceptor.CommonParamsInterceptor;
import io.lorravan.contract.common.rxcall.RxCallAdapterFactory;
import io.lorravan.contract.manager.TlsSocketFactory;

import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.conscrypt.Conscrypt;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Used only as the connect timeout of the default client; read and write timeouts there are
     * set separately.
     */
    private static final int TIMEOUT_SECONDS = 15;
    private static RetrofitClient instance;
    /**
     * The field initializer runs before either constructor body, so rebuildRetrofit already sees
     * the registry's base URL here.
     */
    private String baseUrl =CommonRegistry.instance.getHttpInterface().getBaseUrl();
    /**
     * Keys are fully qualified interface names; values are the proxies that Retrofit.create
     * returned for them.
     */
    private static TreeMap<String, Object> serviceCache;
    private Retrofit retrofit;
    private Builder builder;

    private RetrofitClient(Builder builder) {
        this.builder = builder;
        rebuildRetrofit();
    }

    private RetrofitClient() {
        rebuildRetrofit();
    }

    /**
     * The builder only matters on the first call; once an instance exists it is ignored, so init
     * after a plain getInstance keeps the default configuration.
     */
    public static RetrofitClient getInstance(Builder builder) {
        if (instance == null) {
            instance = new RetrofitClient(builder);
        }
        return instance;
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private static TreeMap<String, Object> getServiceCache() {
        if (serviceCache == null) {
            serviceCache = new TreeMap<>();
        }
        return serviceCache;
    }

    /**
     * On a miss, getInstance() may build the default instance, then the new proxy is stored under
     * service.getName(); the unchecked casts rely on each entry having been created for that same
     * name.
     */
    public static <T> T create(Class<T> service) {
        if (getServiceCache().containsKey(service.getName())) {
            return (T) getServiceCache().get(service.getName());
        } else {
            Object t = getInstance().retrofit.create(service);
            getServiceCache().put(service.getName(), t);
            return (T) t;
        }
    }

    /**
     * Both fields are optional; rebuildRetrofit uses retrofitBuilder first and falls back to
     * clientBuilder only when it is null.
     */
    public static class Builder {

        private OkHttpClient.Builder clientBuilder;
        private Retrofit.Builder retrofitBuilder;

        public Builder setClientBuilder(OkHttpClient.Builder clientBuilder) {
            this.clientBuilder = clientBuilder;
            return this;
        }

        public Builder setRetrofitBuilder(Retrofit.Builder retrofitBuilder) {
            this.retrofitBuilder = retrofitBuilder;
            return this;
        }

        /**
         * Has no effect when an instance already exists, for the same reason as
         * getInstance(Builder).
         */
        public void build() {
            RetrofitClient.getInstance(this);
        }

    }

    /**
     * Order is TLS first, then the registry interceptor when non-null, then timeouts of 30s
     * connect and 60s read/write, and a pool keeping up to 10 idle connections for 5 minutes.
     */
    private static OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        configureTls(builder);
        Interceptor interceptor = CommonRegistry.instance.getHttpInterface().getInterceptor();
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        builder.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));

        return builder;
    }

    /**
     * Fallback client when no Builder supplies one: 15s connect, 3 minutes read and write, the
     * common-params interceptor, and no Conscrypt TLS setup.
     */
    private OkHttpClient.Builder newDefaultClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .addInterceptor(new CommonParamsInterceptor.Factory().getInterceptor());
        // 日志拦截器只被创建，并未加入 client
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        return builder;
    }

    /**
     * Base URL is read from the registry at call time, not from the instance field; Retrofit asks
     * call adapter factories in the order added, so RxJava3 is tried before RxCallAdapterFactory.
     */
    private static Retrofit.Builder newGsonRetrofitBuilder(OkHttpClient.Builder clientbuilder) {
        return new Retrofit.Builder()
                .baseUrl(CommonRegistry.instance.getHttpInterface().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .client(clientbuilder.build());
    }

    /**
     * Uses the instance's baseUrl field, so setBaseUrl changes where the rebuilt Retrofit points.
     */
    private Retrofit.Builder newRetrofitBuilder(OkHttpClient.Builder clientbuilder) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory2.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(clientbuilder.build());
    }

    /**
     * newClientBuilder runs twice; the first client is built into the Retrofit.Builder, and the
     * second is stored but never read, because rebuildRetrofit prefers retrofitBuilder.
     */
    public static void init() {
        RetrofitClient.Builder builder = new RetrofitClient.Builder()
                .setRetrofitBuilder(newGsonRetrofitBuilder(RetrofitClient.newClientBuilder()))
                .setClientBuilder(RetrofitClient.newClientBuilder());
        RetrofitClient.getInstance(builder);
    }

    private void rebuildRetrofit() {
        Retrofit.Builder retrofitBuilder = builder != null ? builder.retrofitBuilder : null;
        if (retrofitBuilder == null) {
            OkHttpClient.Builder okHttpClientBuilder = builder != null ? builder.clientBuilder : null;
            if (okHttpClientBuilder == null) {
                okHttpClientBuilder = newDefaultClientBuilder();
            }
            retrofitBuilder = newRetrofitBuilder(okHttpClientBuilder);
        }
        retrofit = retrofitBuilder.build();
        // Proxies already handed out keep the old Retrofit; only later create calls get the new
        // one.
        getServiceCache().clear();
    }

    @Deprecated
    public String getBaseUrl() {
        return baseUrl;
    }

    @Deprecated
    public String getRegisterUrl() {
        return baseUrl + "/u/register?c=";
    }

    /**
     * A supplied Retrofit.Builder is patched in place, because rebuildRetrofit reuses it and would
     * otherwise keep the old URL; without one, the default path reads the updated field.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        if (builder != null && builder.retrofitBuilder != null) {
            builder.retrofitBuilder.baseUrl(baseUrl);
        }
        rebuildRetrofit();
    }

    /**
     * insertProviderAt uses 1-based positions, so Conscrypt becomes the most preferred provider.
     * If anything in the try block throws, the builder keeps OkHttp's default TLS and connection
     * specs, since both are set only after init succeeds.
     */
    private static void configureTls(OkHttpClient.Builder builder) {
        Provider conscryptProvider = Conscrypt.newProvider();
        // 将 Conscrypt 作为默认提供者
        Security.insertProviderAt(conscryptProvider, 1);
        try {
            X509TrustManager trustManager =  Conscrypt.getDefaultX509TrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS", conscryptProvider);
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // 创建带有特定密码套件配置的Conscrypt Socket工厂
            builder.connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS))
                    .sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()),Conscrypt.getDefaultX509TrustManager());
            // 现在所有使用此OkHttpClient的连接都将使用指定的密码套件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
