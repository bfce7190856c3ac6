/*
 * Shares one OkHttp interceptor that copies the registry's common headers onto each request
 * without overriding headers the caller already set, then forces the app's User-Agent. The
 * registry is asked for its config on every request, not once at creation.
 */
package io.lorravan.contract.common.interceptor;

import java.io.IOException;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.net.ApiConfig;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the registry's common headers on every request that does not carry them yet, and the
 * app's User-Agent.
 */
public class HeaderInterceptor implements Interceptor {

    private static final HeaderInterceptor INSTANCE = new HeaderInterceptor();

    public static HeaderInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ApiConfig config = CommonRegistry.instance.getHttpInterface();
        Request.Builder builder = request.newBuilder();
        Headers common = config.getCommonHeaders();
        for (int i = 0; i < common.size(); i++) {
            // The check looks at the original request, not the builder, so a name listed twice in
            // the common headers is added twice.
            if (request.header(common.name(i)) == null) {
                builder.addHeader(common.name(i), common.value(i));
            }
        }
        // header() replaces any User-Agent already present, unlike the common headers, which only
        // fill gaps.
        builder.header("User-Agent", config.getUserAgent());
        return chain.proceed(builder.build());
    }
}
