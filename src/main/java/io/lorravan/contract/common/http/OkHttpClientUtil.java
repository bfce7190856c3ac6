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

import l.b0;
import l.d0;
import l.e0;
import l.e_2;
import l.f0;
import l.k_2;
import l.l_2;
import l.p_2;
import l.x;
import l.y;

import org.conscrypt.Conscrypt;

public class OkHttpClientUtil {

    private static volatile OkHttpClientUtil instance;
    private static b0 client;
    private static final Object lock = new Object();

    public static final x JSON_MEDIA_TYPE = x.c("application/json; charset=utf-8");

    /**
     * Returns null when config is null, the request cannot be built, or the call throws
     * IOException; the exception is printed, never rethrown.
     */
    public f0 executePost(RequestConfig config, Map<String,String> params, Map<String,String> headerParams) {

        if (config == null) return null;
        d0 request = buildPostRequest(config, params, headerParams);
        if (request == null) return null;
        b0 client = resolveClient(config);
        e_2 call = client.a(request);
        try {
            return call.execute();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return null;
    }

    /**
     * Same null-on-failure contract as executePost, sending a GET built by buildGetRequest.
     */
    public f0 executeGet(RequestConfig config, Map<String,String> params, Map<String,String> headerParams) {

        if (config == null) return null;
        d0 request = buildGetRequest(config, params, headerParams);

        b0 client = resolveClient(config);
        if (request == null) return null;
        e_2 call = client.a(request);
        try {
            return call.execute();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return null;
    }

    /**
     * A null config returns without invoking the callback; only a failed request build reports
     * "create req fail" through onFailure, and only when callback is non-null.
     */
    public void enqueuePost(RequestConfig config, Map<String,String> params, Map<String,String> headerParams, final l.f_2 callback) {

        if (config == null) return;
        d0 request = buildPostRequest(config, params, headerParams);
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new IOException("create req fail"));
            }
            return;
        }
        b0 client = resolveClient(config);
        client.a(request).a(callback);
    }

    public void enqueueGet(RequestConfig config, Map<String,String> params, Map<String,String> headerParams, final l.f_2 callback) {

        if (config == null) return;
        d0 request = buildGetRequest(config, params, headerParams);
        if (request != null) {
            String ip=request.n();
            AppLogger.getInstance().logInfo("实际http请求的ip="+ip);
        }
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new IOException("create req fail"));
            }
            return;
        }
        b0 client = resolveClient(config);
        client.a(request).a(callback);
    }

    private d0 buildPostRequest(RequestConfig config,Map<String,String> params,Map<String,String> headerParams) {

        // Both config.baseUrl and config.url must be non-empty, or no request is built.
        if (config == null || isEmpty(config.baseUrl) || isEmpty(config.url)) return null;
        // This encoded string only feeds the debug log below; the body is sent as JSON.
        String paramsStr = encodeParams(params);
        //HTTP body
        String body = toJson2(params);
        e0 requestBody = e0.create(JSON_MEDIA_TYPE, body);
        //请求url
        String url = null;
        // config.url is a format string and config.body fills its %s, e.g. url "order/%s" with
        // body "42" becomes "order/42". Without a body the placeholder becomes "".
        if (config.body != null) {
            url = String.format(config.url, config.body);
        } else {
            url = String.format(config.url, "");
        }
        //加上baseUrl前缀
        url = String.format("%s/%s", config.baseUrl, url);
        AppLogger.getInstance().logInfo("实际请求的地址="+config.baseUrl);
        AppLogger.getInstance().logDebug("START REQUEST: " + url + "?" + paramsStr + "\n" + body);

        d0 request = newRequestBuilder(headerParams)
                .c(url)
                .c(requestBody)
                .a();

        return request;
    }

    private d0 buildGetRequest(RequestConfig config,Map<String,String> params,Map<String,String> headerParams) {

        // config.baseUrl must be non-empty here too, although the URL is built from the registry's
        // base URL below.
        if (config == null || isEmpty(config.baseUrl) || isEmpty(config.url)) return null;
        String paramsStr = buildQueryString(params);

        //获取域名=host
        String baseUrl = CommonRegistry.instance.getHttpInterface().getBaseUrl();

        String url;

        if (!baseUrl.endsWith("/")) {
            // The query is appended only for a non-empty params map; the query string keeps its
            // trailing "&", e.g. {k: "v w"} gives "?k=v+w&".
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

        d0 request = newRequestBuilder(headerParams)
                .c(url)
                .a();
        return request;
    }

    // 拼接成 key=value& 形式的查询串，空值只保留 key=
    public String buildQueryString(Map<String, String> formparams) {
        StringBuffer sb = new StringBuffer();
        if(formparams.size()>0){
            for (String key : formparams.keySet()) {
                sb.append(key + "=");
                if(TextUtils.isEmpty(formparams.get(key))){
                    sb.append("&");
                }else {
                    String attrValue=formparams.get(key);
                    try {
                        String atrNcode= URLEncoder.encode(attrValue, "UTF-8");
                        attrValue=atrNcode;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append(attrValue + "&");
                }
            }

        }

        return sb.toString();

    }

    private y buildFormBody(Map<String,String> params) {
        y.a_2 formBodyBuilder = new y.a_2();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // This key only marks a form submission in buildRequestFromUrl and is never sent as a
            // field.
            if (param.getKey().equals("http_form_847894")) continue;
            formBodyBuilder.a(param.getKey(), param.getValue());
        }
        return formBodyBuilder.a();
    }

    private d0.a_2 newRequestBuilder(Map<String,String> headerParams) {
        // Common headers are applied first, then the per-call headers; entries with a null key or
        // value are skipped.
        d0.a_2 builder = new d0.a_2()
                .a(CommonRegistry.instance.getHttpInterface().getCommonHeaders());

        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) continue;
                builder.a(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }

    /**
     * The contents of config play no part; every non-null config gets the one shared client.
     */
    private b0 resolveClient(RequestConfig config) {
        if (config != null) {
            return getClient();
        }
        return null;
    }


    /**
     * url 不为空时返回共享的 client
     */
    private b0 getClientFor(String url) {

        b0 client = null;
        if (url != null) {
            client = getClient();
        }
        return client;
    }

    private static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Reaches dispatcher state by field and method names through reflection; any failure is
     * printed and swallowed, leaving the remaining calls in place.
     */
    public void cancelAll() {
        if (client != null) {
            try {
                p_2 dispatcher = client.K();
                dispatcher.b();
                Method  methodCall = p_2.class.getDeclaredMethod("finished", Class.forName("okhttp3.RealCall$AsyncCall"));
                methodCall.setAccessible(true);
                Field fieldADR = p_2.class.getDeclaredField("f");
                fieldADR.setAccessible(true);
                ArrayDeque ars = (ArrayDeque)fieldADR.get(dispatcher);

                while (true) {
                    Object lip = ars.getLast();
                    if (lip == null) {
                        break;
                    }
                    methodCall.invoke(dispatcher,lip);
                }

                Field fieldRDR = p_2.class.getDeclaredField("e");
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
     * Double-checked locking; the volatile field keeps a partly built instance from being seen by
     * another thread.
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
     * Lazily builds the single shared client under lock, so every call site shares its pool and
     * settings.
     */
    public static b0 getClient() {
        if (client == null) {
            synchronized (lock) {
                if (client == null) {
                    b0.a_2 builder = new b0.a_2();
                    configureTls(builder);
                    client = builder.b(30L, TimeUnit.SECONDS)
                            .d(60L, TimeUnit.SECONDS)
                            .e(60L, TimeUnit.SECONDS)
                            .a(new k_2(10, 5, TimeUnit.MINUTES))
                            .a(e.f.a.a_2.a(CommonRegistry.instance.getCommonInterface().getHostInterface()))
                            .a(HeaderInterceptor.getInstance())
                            .a();
                    // These dispatcher limits are set once, right after the client is built.
                    client.K().b(50);
                    client.K().a(100);
                }
            }
        }
        return client;
    }

    /**
     * If any TLS step throws, the exception is printed and the builder keeps its default socket
     * setup.
     */
    private static void configureTls(b0.a_2 builder) {
        Provider conscryptProvider = Conscrypt.newProvider();
        // 将 Conscrypt 作为默认提供者
        Security.insertProviderAt(conscryptProvider, 1);
        try {
            X509TrustManager trustManager =  Conscrypt.getDefaultX509TrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS", conscryptProvider);
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // 创建带有特定密码套件配置的Conscrypt Socket工厂
            builder.a(Collections.singletonList(l_2.g))
                    .a(new TlsSocketFactory(sslContext.getSocketFactory()),Conscrypt.getDefaultX509TrustManager());
            // 现在所有使用此OkHttpClient的连接都将使用指定的密码套件
            } catch (Exception e) {
                e.printStackTrace();
        }
    }


    public f0 executePost(RequestConfig config, HashMap<String, String> params) {
        return executePost(config, params, null);
    }

    public f0 executePost(RequestConfig config, HashMap<String, String> params, Map<String, String> header) {
        if (config == null) return null;
        d0 request = buildPostRequest(config, params, header);
        if (request == null) return null;
        b0 client = resolveClient(config);
        e_2 call = client.a(request);
        try {
            return call.execute();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return null;
    }

    public f0 executePost(RequestConfig config, Map<String,String> params) {
        return executePost(config, params, null);
    }

    public void enqueuePost(RequestConfig config, Map<String,String> params, final l.f_2 callback) {
        enqueuePost(config, params, null, callback);
    }

    /**
     * 以 requestUrl 为路径，拼接公共域名后发起异步请求；
     * params 含 http_form_847894 时以表单提交，否则以 JSON 提交
     */
    public void enqueueUrl(String requestUrl, Map<String, String> params, Map<String,String> headerParams,final l.f_2 callback) {

        if(null == requestUrl){
            return;
        }
        d0 request = buildRequestFromUrl(requestUrl, params, headerParams);

        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, new IOException("create req fail"));
            }
            return;
        }
        b0 client = getClientFor(requestUrl);
        // The wrapper prints and swallows anything thrown by the caller's callback, including a
        // null callback, so it never propagates.
        client.a(request).a(new l.f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                try {
                    callback.onFailure(call,e);
                }catch (Exception exception){
                    exception.printStackTrace();
                }

            }

            @Override
            public void onResponse(e_2 call, f0 response) throws IOException {
                try {
                    callback.onResponse(call,response);
                }catch (Exception exception){
                    exception.printStackTrace();
                }

            }
        });
    }

    private d0 buildRequestFromUrl(String url,Map<String,String> params,Map<String,String> headerParams) {

        if (null == url) return null;

        String imagCode = "";
        // A null params map throws here; the catch leaves imagCode empty and the JSON branch is
        // taken.
        try {
            imagCode = params.get("http_form_847894");
        } catch (Exception e) {

            e.printStackTrace();
        }

        d0 request;
        //获取域名=host
        String baseUrl = CommonRegistry.instance.getHttpInterface().getBaseUrl();
        String baseUrl_end = "/";

        if (baseUrl.endsWith("/")) {
            baseUrl_end ="";
        }

        // An empty or missing marker value sends JSON; any other value sends a form body without
        // the marker.
        if (TextUtils.isEmpty(imagCode)) {
            String paramsStr = encodeParams(params);
            //HTTP body
            String body = toJson2(params);
            e0 requestBody = e0.create(JSON_MEDIA_TYPE, body);
            // The url is used as a format string, so any %s in it becomes "".
            url = String.format(url, "");
            //加上baseUrl前缀
            url = String.format("%s"+ baseUrl_end+"%s", baseUrl, url);
            AppLogger.getInstance().logDebug("START REQUEST: " + url + "?" + paramsStr + "\n" + body);

            request = newRequestBuilder(headerParams)
                    .c(url)
                    .c(requestBody)
                    .a();
        } else {
            y requestBody = buildFormBody(params);
            url = String.format(url, "");
            //加上baseUrl前缀
            url = String.format("%s"+baseUrl_end+"%s", baseUrl, url);
            request = newRequestBuilder(headerParams)
                    .c(url)
                    .c(requestBody)
                    .a();
        }

        return request;
    }

    /**
     * Used only for logging. Keys are joined as key=value with the trailing "&" removed; a null
     * value throws during encoding, and the output stops at the entries already appended.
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
     * Returns null if Gson throws.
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
