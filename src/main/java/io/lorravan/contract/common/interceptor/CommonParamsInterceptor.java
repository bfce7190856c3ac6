package io.lorravan.contract.common.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.log.SessionKeys;
import io.lorravan.contract.common.utlis.PreferenceHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import l.Headers;
import l.HttpUrl;
import l.Interceptor;
import l.MediaType;
import l.Request;
import l.RequestBody;
import l.Response;
import l.y;

import m.Buffer;

/**
 * 所以的API添加 Header头信息,包含 session和 clientTag
 * 全局添加 请求头,并且自动添加 session
 */

public class CommonParamsInterceptor implements Interceptor {

    public static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";

    public static class Factory {

        CommonParamsInterceptor interceptor;

        public Factory() {
            interceptor = new CommonParamsInterceptor();
        }

        public CommonParamsInterceptor getInterceptor() {
            return interceptor;
        }
    }

    /**
     * 使用额外的查询参数
     */
    private Map<String, String> extraHeaders = new HashMap<>();


    /**
     * Reads a request body as text; a null body gives an empty string and a write failure gives
     * the text "did not work", which is then sent as the body.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer copy = new Buffer();
            copy.d();
            if (request != null) {
                request.writeTo(copy);
                return copy.H();
            }
            return "";
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Request customization: add request headers
        Request request = chain.request();
        Request.Builder requestBuilder = request.l();
        Headers header = request.i();
        Headers.Builder headerBuilder = header.e();

        // These values are set on the builder and replace any header of the same name, so the
        // shared values win over per-request ones.
        headerBuilder.a("clientTag", "android");
        headerBuilder.a("appVersion", CommonRegistry.instance.getCommonInterface().getAppVersionCode() + "");
        headerBuilder.a("session", PreferenceHelper.getInstance().getString(SessionKeys.LOGIN_SESSION_KEY));
        // The same header builder is applied again below; doing it twice leaves the same set of
        // headers.
        requestBuilder.headers(headerBuilder.a());

        String postBodyString = bodyToString(request.f());
        // A missing or empty body, and any body of type y, is replaced by an empty JSON object for
        // the non-y branch below.
        if (TextUtils.isEmpty(postBodyString) || request.f() != null && request.f() instanceof y) {
            postBodyString = new JSONObject().toJSONString();
        }

        requestBuilder.headers(headerBuilder.a());
        // A POST body of type y is passed through unchanged; every other POST body is re-sent as
        // JSON built from the body text or from the empty object.
        if (request.k().equals("POST")) {
            if (request.f() != null && request.f() instanceof y) {
                requestBuilder.c(request.f());
            } else {
                RequestBody requestBody = RequestBody.create(MediaType.c(JSON_MEDIA_TYPE), postBodyString);
                requestBuilder.c(requestBody);
            }
        } else {
            // Non-POST requests keep their original body; only query parameters from extraHeaders
            // are added, and that map starts empty.
            addQueryParams(request, requestBuilder, extraHeaders);
        }
        Response originalResponse = chain.proceed(requestBuilder.a());
        return originalResponse;
    }

    /**
     * 为链接添加额外的查询参数
     */
    private void addQueryParams(Request request, Request.Builder requestBuilder, Map<String, String> map) {
        // Each entry is added to the existing query, so a key that is already present appears
        // twice.
        HttpUrl.Builder urlBulider = request.n().C();

        // 添加其余参数
        if (map.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                urlBulider.b(entry.getKey(), entry.getValue());
            }
        }
        requestBuilder.url(urlBulider.a());

    }
}
