/*
 * Singleton helper for ad-hoc HTTP calls over one shared, lazily built OkHttpClient. Public
 * execute and enqueue methods take a RequestConfig or a path plus parameter and header maps. They
 * build a POST with a JSON body, a POST with a form body, or a GET with a query string, each
 * starting from the registry's common headers. The request then runs synchronously, returning the
 * Response or null, or asynchronously through a Callback. POSTs by config use config.baseUrl,
 * while GETs and path-based requests use the registry's base URL. getClient builds the client once
 * under a lock, and cancelAll works on that same client's dispatcher.
 */
package io.lorravan.contract.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.interceptor.HeaderInterceptor;
import io.lorravan.contract.common.log.AppLogger;
import io.lorravan.contract.manager.TlsSocketFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.conscrypt.Conscrypt;

public class OkHttpClientUtil {

    /**
     * volatile so the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile OkHttpClientUtil instance;
    /**
     * Static and shared by every caller of getClient; null until the first getClient call.
     */
    private static OkHttpClient client;
    private static final Object lock = new Object();

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns null for a null config, a config with an empty baseUrl or url, or an IOException; a
     * non-null Response must be closed by the caller, as OkHttp requires.
     */
    public Response executePost(RequestConfig config, Map<String,String> params, Map<String,String> headerParams) {

        if (config == null) return null;
        Request request = buildPostRequest(config, params, headerParams);
        if (request == null) return null;
        OkHttpClient client = resolveClient(config);
        Call call = client.newCall(request);
        try {
            return call.execute();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return null;
    }

    /**
     * Same null rules as executePost; the GET URL ignores config.baseUrl beyond its emptiness
     * check.
     */
    public Response executeGet(RequestConfig config, Map<String,String> params, Map<String,String> headerParams) {

        if (config == null) return null;
        Request request = buildGetRequest(config, params, headerParams);

        OkHttpClient client = resolveClient(config);
        if (request == null) return null;
        Call call = client.newCall(request);
        try {
            return call.execute();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return null;
    }

    /**
     * A null config returns without touching the callback, but an unbuildable request reports an
     * IOException with a null Call, so callbacks must tolerate call == null.
     */
    public void enqueuePost(RequestConfig config, Map<String,String> params, Map<String,String> headerParams, final Callback callback) {

        if (config == null) return;
        Request request = buildPostRequest(config, params, headerParams);
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new IOException("create req fail"));
            }
            return;
        }
        OkHttpClient client = resolveClient(config);
        client.newCall(request).enqueue(callback);
    }

    /**
     * Logs the full URL with its query string before the request is queued.
     */
    public void enqueueGet(RequestConfig config, Map<String,String> params, Map<String,String> headerParams, final Callback callback) {

        if (config == null) return;
        Request request = buildGetRequest(config, params, headerParams);
        if (request != null) {
            String ip=request.url().toString();
            AppLogger.getInstance().logInfo("实际http请求的ip="+ip);
        }
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new IOException("create req fail"));
            }
            return;
        }
        OkHttpClient client = resolveClient(config);
        client.newCall(request).enqueue(callback);
    }

    private Request buildPostRequest(RequestConfig config,Map<String,String> params,Map<String,String> headerParams) {

        if (config == null || isEmpty(config.baseUrl) || isEmpty(config.url)) return null;
        String paramsStr = encodeParams(params);
        //HTTP body
        String body = toJson2(params);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
        //请求url
        String url = null;
        if (config.body != null) {
            // String.format ignores the extra argument when config.url has no %s, so fixed paths
            // pass through unchanged.
            url = String.format(config.url, config.body);
        } else {
            url = String.format(config.url, "");
        }
        //加上baseUrl前缀
        url = String.format("%s/%s", config.baseUrl, url);
        AppLogger.getInstance().logInfo("实际请求的地址="+config.baseUrl);
        AppLogger.getInstance().logDebug("START REQUEST: " + url + "?" + paramsStr + "\n" + body);

        Request request = newRequestBuilder(headerParams)
                .url(url)
                .post(requestBody)
                .build();

        return request;
    }

    private Request buildGetRequest(RequestConfig config,Map<String,String> params,Map<String,String> headerParams) {

        if (config == null || isEmpty(config.baseUrl) || isEmpty(config.url)) return null;
        String paramsStr = buildQueryString(params);

        //获取域名=host
        String baseUrl = CommonRegistry.instance.getHttpInterface().getBaseUrl();

        String url;

        if (!baseUrl.endsWith("/")) {
            // The query is attached only when params has entries; an empty map yields the bare
            // path.
            if (paramsStr != null && !"null".equalsIgnoreCase(paramsStr) && !params.isEmpty()) {
                url = String.format("%s"+"/"+"%s?%s", baseUrl, config.url, paramsStr);
            } else {
                url = String.format("%s"+"/"+"%s", baseUrl, config.url);
            }
        } else {
            if (paramsStr != null && !"null".equalsIgnoreCase(paramsStr) && !params.isEmpty()) {
                url = String.format("%s%s?%s", baseUrl, config.url, paramsStr);
            } else {
                url = String.format("%s%s", baseUrl, config.url);
            }
        }

        Request request = newRequestBuilder(headerParams)
                .url(url)
                .build();
        return request;
    }

    // 拼接成 key=value& 形式的查询串，空值只保留 key=
    public String buildQueryString(Map<String, String> formparams) {
        // Keys are appended unencoded, and values are URL-encoded form-style, so spaces become
        // "+". Order follows the map's iteration order, and the final "&" stays. Example: {a: "1",
        // b: null} gives "a=1&b=&".
        StringBuffer sb = new StringBuffer();
        if(formparams.size()>0){
            for (String key : formparams.keySet()) {
                sb.append(key + "=");
                if(TextUtils.isEmpty(formparams.get(key))){
                    sb.append("&");
                }else {
                    String attrValue=formparams.get(key);
                    try {
                        attrValue= URLEncoder.encode(attrValue, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append(attrValue + "&");
                }
            }

        }

        return sb.toString();

    }

    /**
     * Skips the marker key that selects form mode, so it is never sent as a field.
     */
    private FormBody buildFormBody(Map<String,String> params) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey().equals("http_form_847894")) continue;
            formBodyBuilder.add(param.getKey(), param.getValue());
        }
        return formBodyBuilder.build();
    }

    /**
     * Common headers come first; addHeader appends rather than replaces, so a caller header with
     * the same name as a common one yields two header lines. Entries with a null key or value are
     * skipped.
     */
    private Request.Builder newRequestBuilder(Map<String,String> headerParams) {
        Request.Builder builder = new Request.Builder()
                .headers(CommonRegistry.instance.getHttpInterface().getCommonHeaders());

        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) continue;
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }

    /**
     * Any non-null config gets the shared client; config content does not affect the choice.
     */
    private OkHttpClient resolveClient(RequestConfig config) {
        if (config != null) {
            return getClient();
        }
        return null;
    }


    /**
     * url 不为空时返回共享的 client
     */
    private OkHttpClient getClientFor(String url) {

        // enqueueUrl returns early on a null url, so the null result is not reached from there.
        OkHttpClient client = null;
        if (url != null) {
            client = getClient();
        }
        return client;
    }

    private static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * After the public cancelAll, reflection reaches OkHttp dispatcher internals by name. It
     * passes each running and ready async call to the internal finished method, then empties both
     * deques. Any reflective or runtime failure is caught and printed, so the method never throws.
     */
    public void cancelAll() {
        if (client != null) {
            try {
                Dispatcher dispatcher = client.dispatcher();
                dispatcher.cancelAll();
                Method  methodCall = Dispatcher.class.getDeclaredMethod("finished$okhttp", Class.forName("okhttp3.internal.connection.RealCall$AsyncCall"));
                methodCall.setAccessible(true);
                Field fieldADR = Dispatcher.class.getDeclaredField("runningAsyncCalls");
                fieldADR.setAccessible(true);
                ArrayDeque ars = (ArrayDeque)fieldADR.get(dispatcher);

                while (true) {
                    Object lip = ars.getLast();
                    if (lip == null) {
                        break;
                    }
                    methodCall.invoke(dispatcher,lip);
                }

                Field fieldRDR = Dispatcher.class.getDeclaredField("readyAsyncCalls");
                fieldRDR.setAccessible(true);
                ArrayDeque rds = (ArrayDeque)fieldRDR.get(dispatcher);

                while (true) {
                    Object lip = rds.getLast();
                    if (lip == null) {
                        break;
                    }
                    methodCall.invoke(dispatcher,lip);
                }

                ars.clear();
                rds.clear();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Double-checked locking; the second check stops two threads that both saw null from creating
     * two instances.
     */
    public static OkHttpClientUtil getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientUtil.class) {
                if (instance == null) {
                    instance = new OkHttpClientUtil();
                }
            }
        }
        return instance;
    }

    private OkHttpClientUtil() {}

    /**
     * Built once under lock. Interceptors run in the order added: first the one built from the
     * host interface, then HeaderInterceptor.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (lock) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    configureTls(builder);
                    client = builder.connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .writeTimeout(60L, TimeUnit.SECONDS)
                            .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES))
                            .addInterceptor(e.f.a.a_2.a(CommonRegistry.instance.getCommonInterface().getHostInterface()))
                            .addInterceptor(HeaderInterceptor.getInstance())
                            .build();
                    // Raises OkHttp's defaults of 5 per host and 64 in total; these limits govern
                    // only enqueued calls, not execute().
                    client.dispatcher().setMaxRequestsPerHost(50);
                    client.dispatcher().setMaxRequests(100);
                }
            }
        }
        return client;
    }

    /**
     * Same Conscrypt setup as RetrofitClient.configureTls; each call creates a new provider, and a
     * failure leaves the builder with default TLS settings.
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


    /**
     * With a HashMap argument and a null header, overload resolution picks the more specific
     * HashMap version below.
     */
    public Response executePost(RequestConfig config, HashMap<String, String> params) {
        return executePost(config, params, null);
    }

    /**
     * Same behavior and null rules as the Map-based executePost.
     */
    public Response executePost(RequestConfig config, HashMap<String, String> params, Map<String, String> header) {
        if (config == null) return null;
        Request request = buildPostRequest(config, params, header);
        if (request == null) return null;
        OkHttpClient client = resolveClient(config);
        Call call = client.newCall(request);
        try {
            return call.execute();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return null;
    }

    /**
     * A Map argument is not a HashMap, so this resolves to the first executePost(RequestConfig,
     * Map, Map).
     */
    public Response executePost(RequestConfig config, Map<String,String> params) {
        return executePost(config, params, null);
    }

    public void enqueuePost(RequestConfig config, Map<String,String> params, final Callback callback) {
        enqueuePost(config, params, null, callback);
    }

    /**
     * Async request to url under the registry's base URL; see enqueueUrl.
     */
    public void request(String url, Map<String, String> params, Map<String, String> headerParams, final Callback callback) {
        enqueueUrl(url, params, headerParams, callback);
    }

    /**
     * Async POST for a config whose url is a format string filled from config.body; see enqueuePost.
     */
    public void requestWithConfig(RequestConfig config, Map<String, String> params, Map<String, String> headerParams, final Callback callback) {
        enqueuePost(config, params, headerParams, callback);
    }

    /**
     * 以 requestUrl 为路径，拼接公共域名后发起异步请求；
     * params 含 http_form_847894 时以表单提交，否则以 JSON 提交
     */
    public void enqueueUrl(String requestUrl, Map<String, String> params, Map<String,String> headerParams,final Callback callback) {

        // A null path returns silently without invoking the callback.
        if(null == requestUrl){
            return;
        }
        Request request = buildRequestFromUrl(requestUrl, params, headerParams);

        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new IOException("create req fail"));
            }
            return;
        }
        OkHttpClient client = getClientFor(requestUrl);
        // The wrapper catches exceptions thrown by the caller's onFailure or onResponse, so they
        // are printed instead of reaching OkHttp's dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callback.onFailure(call,e);
                }catch (Exception exception){
                    exception.printStackTrace();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(call,response);
                }catch (Exception exception){
                    exception.printStackTrace();
                }

            }
        });
    }

    /**
     * A null params map makes params.get throw; the catch leaves imagCode empty, so the request is
     * sent as JSON with the body "null".
     */
    private Request buildRequestFromUrl(String url,Map<String,String> params,Map<String,String> headerParams) {

        if (null == url) return null;

        String imagCode = "";
        try {
            imagCode = params.get("http_form_847894");
        } catch (Exception e) {

            e.printStackTrace();
        }

        Request request;
        //获取域名=host
        String baseUrl = CommonRegistry.instance.getHttpInterface().getBaseUrl();
        String baseUrl_end = "/";

        if (baseUrl.endsWith("/")) {
            baseUrl_end ="";
        }

        if (TextUtils.isEmpty(imagCode)) {
            String paramsStr = encodeParams(params);
            //HTTP body
            String body = toJson2(params);
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
            // Fills a single %s placeholder in the path with the empty string, matching
            // buildPostRequest when config.body is null.
            url = String.format(url, "");
            //加上baseUrl前缀
            url = String.format("%s"+ baseUrl_end+"%s", baseUrl, url);
            AppLogger.getInstance().logDebug("START REQUEST: " + url + "?" + paramsStr + "\n" + body);

            request = newRequestBuilder(headerParams)
                    .url(url)
                    .post(requestBody)
                    .build();
        } else {
            // Form mode, reached when the marker key has a non-empty value; all other params
            // become form fields, and the JSON body is not built.
            FormBody requestBody = buildFormBody(params);
            url = String.format(url, "");
            //加上baseUrl前缀
            url = String.format("%s"+baseUrl_end+"%s", baseUrl, url);
            request = newRequestBuilder(headerParams)
                    .url(url)
                    .post(requestBody)
                    .build();
        }

        return request;
    }

    /**
     * Joins key and URL-encoded value pairs with "&" and removes the final one; the result only
     * feeds debug logs. A null value makes URLEncoder throw, and the partial string built so far
     * is returned.
     */
    private String encodeParams(Map<String,String> params) {

        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (String key : params.keySet()) {
                    sb.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                    sb.append("&");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            } catch (Exception ex) {
                AppLogger.getInstance().logVerbose(ex.getMessage());
            }
        }
        return sb.toString();
    }

    /**
     * Gson writes a Map as a JSON object, and a null map becomes "null"; on an exception this
     * returns null.
     */
    public String toJson2(Map<String,String> params) {
        try {
            return new Gson().toJson(params);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

}
