/*
 * Sends the app's HTTP requests through OkHttpClientUtil, adds a fixed set of device and version
 * parameters, and adapts OkHttp callbacks to HttpCallback. The form-style paths
 * (requestWithCommonParams, requestWithHeaders and their wrappers) merge buildCommonParams into
 * the caller's map. The config paths (requestByUrl, executeConfig, requestWithConfig) wrap the URL
 * in a RequestConfig whose body is the params joined by buildQueryString. Each adapter catches
 * exceptions thrown by the wrapped callback and prints them, so they do not propagate into
 * OkHttp's callback thread. One shared instance is created on the first getInstance call.
 */
package io.lorravan.contract.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.log.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpClient {
    public static int retryCount = 0;

    /**
     * Created on the first getInstance call and reused after that; HttpClient has no instance
     * fields, so one object serves every caller.
     */
    private static HttpClient instance = null;

    public static Map<String, String> newParamMap() {
        return new HashMap<>();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Returns the installed package's versionCode as text, for example "42", or an empty string if
     * the package lookup fails.
     */
    public static String getVersionCode() {
        String versionCode = "";
        Context context = CommonRegistry.instance.getCommonInterface().getContext();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void requestWithCommonParams(
            String url, SortedMap<String, String> params, boolean isFileDownload, Callback callback) {
        // The common parameters are written into the caller's own map and overwrite any same-named
        // keys; a null map gets none and is sent as null.
        if (params != null) {
            Map<String, String> commParams = buildCommonParams();
            if (commParams != null) {
                for (Map.Entry<String, String> entry : commParams.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // For a file download no parameters are handed to OkHttpClientUtil at all, including the
        // common ones just merged in.
        SortedMap<String, String> signIn = isFileDownload ? null : params;
        OkHttpClientUtil.getInstance().request(url, signIn, null, callback);
    }


    public void requestWithCallback(
            String url, Map<String, String> params, boolean isFileDownload,
            final HttpCallback callback) {
        // Same as requestWithHeaders with a null headers map.
        requestWithHeaders(url, params, null, isFileDownload, callback);
    }

    public void requestWithHeaders(
            String url, Map<String, String> params, Map<String, String> headers, boolean isFileDownload,
            final HttpCallback callback) {
        if (params != null) {
            Map<String, String> commParams = buildCommonParams();
            if (commParams != null) {
                for (Map.Entry<String, String> entry : commParams.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        Map<String, String> signIn = isFileDownload ? null : params;
        OkHttpClientUtil.getInstance().request(url, signIn, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Transport failures are routed through onRequstFailure, which reports the
                    // exception and posts onFailure to the main thread.
                    callback.onRequstFailure(call, e, url);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(call, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestByUrl(
            String url, SortedMap<String, String> params,
            final HttpCallback callback) {
        // The same string is used as both path and url, with the base URL taken from the registry.
        RequestConfig config = new RequestConfig(url, CommonRegistry.instance.getHttpInterface().getBaseUrl(), url);
        executeConfig(config, params, callback);
    }

    /**
     * Same request as requestByUrl, under the shorter name some screens call.
     */
    public void request(String url, SortedMap<String, String> params, final HttpCallback callback) {
        requestByUrl(url, params, callback);
    }

    /**
     * POST with the common parameters added; the same request as requestWithCallback.
     */
    public void post(String url, SortedMap<String, String> params, boolean isFileDownload,
                     final HttpCallback callback) {
        requestWithCallback(url, params, isFileDownload, callback);
    }

    /**
     * GET of url under the registry's base URL. Callers put their query in the url itself, so no
     * common parameters are added; a non-empty params map would be appended after a second '?'.
     */
    public void get(String url, SortedMap<String, String> params, final HttpCallback callback) {
        RequestConfig config = new RequestConfig(url, CommonRegistry.instance.getHttpInterface().getBaseUrl(), url);
        OkHttpClientUtil.getInstance().enqueueGet(config, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callback.onRequstFailure(call, e, url);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(call, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike executeConfig, this takes a raw OkHttp Callback, so failures go straight to its
     * onFailure on OkHttp's thread without a main-thread hop; params are also passed in the other
     * argument position of OkHttpClientUtil.requestWithConfig.
     */
    public void requestWithConfig(
            RequestConfig config, final SortedMap<String, String> params,
            final Callback callback) {
        // A null config ends the call without sending a request or calling the callback.
        if (config != null) {
            if (params != null) {
                // The body is written onto the caller's config object, so reusing one config keeps
                // whichever body was set last.
                config.body = buildQueryString(params);
            } else {
                config.body = null;
            }
        } else {
            return;
        }
        OkHttpClientUtil.getInstance().requestWithConfig(config, null, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    callback.onFailure(call, e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(call, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void executeConfig(
            RequestConfig config, final SortedMap<String, String> params,
            final HttpCallback callback) {
        if (config != null) {
            if (params != null) {
                config.body = buildQueryString(params);
            } else {
                config.body = null;
            }
        } else {
            return;
        }
        // The failure path passes config.url, which for requestByUrl is the same relative string
        // that was given as the path.
        OkHttpClientUtil.getInstance().requestWithConfig(config, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    callback.onRequstFailure(call, e, config.url);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(call, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins the entries as key=value pairs separated by '&', in the map's iteration order, with
     * values written as they are. Example: for the sorted map {a=1, b=2}, the loop builds
     * "a=1&b=2&" and the substring drops the trailing '&' to give "a=1&b=2".
     */
    public String buildQueryString(Map<String, String> params) {
        String result = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // For an empty map the result is "", and index 0 keeps substring from being called with
        // -1.
        int index = result.length() > 0 ? result.length() - 1 : 0;
        result = result.substring(0, index);
        return result;
    }

    public static String intToString(int number) {
        return String.valueOf(number);
    }

    public static String doubleToString(double number) {
        return String.valueOf(number);
    }

    public static String longToString(long number) {
        return String.valueOf(number);
    }

    public static String floatToString(float number) {
        return String.valueOf(number);
    }

    public static String shortToString(short number) {
        return String.valueOf(number);
    }

    /**
     * A null string becomes the four-character text "null" through String.valueOf.
     */
    public static String asString(String string) {
        return String.valueOf(string);
    }

    /**
     * Builds a fresh map of six entries on each call; the request methods above copy these over
     * any caller keys with the same names.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("terminalCode", asString(DeviceInfo.getTerminalCode()));
        params.put("terminalType", "android");
        // The device's Android API level as a decimal string.
        params.put("terminalVersion", intToString(Build.VERSION.SDK_INT));
        params.put("version", CommonRegistry.instance.getCommonInterface().getVersion());
        params.put("appVersion", intToString(CommonRegistry.instance.getCommonInterface().getAppVersionCode()));
        params.put("charset", "UTF8");
        return params;
    }
}
