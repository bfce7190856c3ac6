/*
 * OkHttp interceptor that sets the clientTag, appVersion and stored session headers on each
 * request, then reshapes the request by method. A POST keeps a FormBody or MultipartBody body as
 * it is, and any other POST body is re-sent as JSON. Other methods get the extraHeaders entries
 * added as query parameters. Factory holds one instance for reuse.
 */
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

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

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
     * Writes the body into a new buffer and reads it back as UTF-8 text; a null body gives "" and
     * a write failure gives a fixed marker string instead of throwing.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer copy = new Buffer();
            copy.clear();
            if (request != null) {
                request.writeTo(copy);
                return copy.readUtf8();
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
        Request.Builder requestBuilder = request.newBuilder();
        Headers header = request.headers();
        Headers.Builder headerBuilder = header.newBuilder();

        // set replaces any existing header of the same name, so a value the caller put in
        // clientTag, appVersion or session is overwritten.
        headerBuilder.set("clientTag", "android");
        headerBuilder.set("appVersion", CommonRegistry.instance.getCommonInterface().getAppVersionCode() + "");
        // The session is read from preferences on every request, so a value stored after login is
        // sent from the next request onward.
        headerBuilder.set("session", PreferenceHelper.getInstance().getString(SessionKeys.LOGIN_SESSION_KEY));
        requestBuilder.headers(headerBuilder.build());

        String postBodyString = bodyToString(request.body());
        // A missing or empty body, and any body of type FormBody, is replaced by an empty JSON object for
        // the non-FormBody branch below.
        if (TextUtils.isEmpty(postBodyString) || request.body() != null && request.body() instanceof FormBody) {
            postBodyString = new JSONObject().toJSONString();
        }

        requestBuilder.headers(headerBuilder.build());
        // A POST body of type FormBody or MultipartBody is passed through unchanged; every other
        // POST body is re-sent as JSON built from the body text or from the empty object.
        if (request.method().equals("POST")) {
            if (request.body() != null && (request.body() instanceof FormBody || request.body() instanceof MultipartBody)) {
                requestBuilder.post(request.body());
            } else {
                // Example: a POST whose body text is {"id":1} is re-sent with the same text under
                // the JSON media type, and a POST with no body is sent with "{}".
                RequestBody requestBody = RequestBody.create(MediaType.parse(JSON_MEDIA_TYPE), postBodyString);
                requestBuilder.post(requestBody);
            }
        } else {
            // A non-POST request keeps its method and body from newBuilder and only gains query
            // parameters.
            addQueryParams(request, requestBuilder, extraHeaders);
        }
        return chain.proceed(requestBuilder.build());
    }

    /**
     * 为链接添加额外的查询参数
     */
    private void addQueryParams(Request request, Request.Builder requestBuilder, Map<String, String> map) {
        // Starts from the existing URL so its current query stays; addQueryParameter appends, so a
        // key that is already present would appear twice.
        HttpUrl.Builder urlBulider = request.url().newBuilder();

        // 添加其余参数
        if (map.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                urlBulider.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        requestBuilder.url(urlBulider.build());

    }
}
