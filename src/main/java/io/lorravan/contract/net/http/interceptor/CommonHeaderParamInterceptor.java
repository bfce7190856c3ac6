/*
 * Interceptor that merges LorravanHeader's headers into each request before passing it down the
 * chain.
 */
package io.lorravan.contract.net.http.interceptor;

import io.lorravan.contract.net.http.header.LorravanHeader;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Headers.Builder headBuilder = request.headers().newBuilder();
        // addAll appends rather than replaces, so a name the request already carries ends up with
        // both values.
        headBuilder.addAll(LorravanHeader.create());
        builder.headers(headBuilder.build());
        request = builder.build();
        return chain.proceed(request);
    }
}
