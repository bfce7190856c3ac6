/*
 * Keeps a map from numeric code strings to URLs for the current locale, filled first from a
 * per-locale preferences cache and then from a remote request. refresh() is the only entry point
 * that loads anything, and it acts only when the locale code has changed since the last call. A
 * successful response replaces the map, overwrites that locale's cache with the raw body and posts
 * UdeskUrlEvent so listeners can read again through getUrl. Until something loads, getUrl returns
 * an empty string.
 */
package io.lorravan.contract.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.common.event.UdeskUrlEvent;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.http.HttpClient;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.log.AppLogger;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.ColorStyleUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 远程配置url
 */

public class UrlConfigManager {
    private static UrlConfigManager instance;

    /**
     * Locale code used by the last loading refresh; refresh compares against it so that cache and
     * network loads repeat only after the locale changes.
     */
    private String lastUserKey = "";

    // url配置
    private static final String urlKeyPrefix = "URL_KEY_844748598";

    /**
     * These code constants are lookup keys for getUrl and are matched against the keys of the
     * remote response's data map.
     */
    public static final String code1001 = "1001";
    public static final String code1002 = "1002";
    public static final String code1003 = "1003";
    public static final String code1004 = "1004";
    public static final String code1005 = "1005";
    public static final String code1006 = "1006";
    public static final String code1007 = "1007";
    public static final String code1008 = "1008";
    public static final String code1009 = "1009";


    public static final String code2008 = "2008";
    public static final String code1026 = "1026";
    public static final String code2011 = "2011";
    public static final String code2023 = "2023";
    public static final String code2024 = "2024";
    public static final String code2025 = "2025";


    /**
     * Stays null until a cache or remote result arrives; each load replaces the whole map rather
     * than merging into it.
     */
    private Map<String, String> urlMap;

    private UrlConfigManager() {
    }

    /**
     * Creates the shared instance lazily; the second null check inside the lock keeps two threads
     * that both saw null from each building one.
     */
    public static UrlConfigManager getInstance() {
        if (instance == null) {
            synchronized (UrlConfigManager.class) {
                if (instance == null) {
                    instance = new UrlConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载本地url
     */
    private void loadCachedUrls() {
        String localKeyLog = "dev:本地key:" + urlKeyPrefix + ColorStyleUtils.getLocaleCode(BaseApp.getInstance());

        // The preference key is the prefix followed by the locale code, so each locale keeps its
        // own cached response.
        String urlCache = AppPreferences.getString(BaseApp.getInstance(), urlKeyPrefix + ColorStyleUtils.getLocaleCode(BaseApp.getInstance()), "");
        String localCacheLog = "dev:本地:" + urlCache;
        if (!TextUtils.isEmpty(urlCache)) {
            // The cache holds the full raw response body written by fetchRemoteUrls, so it is
            // parsed with the same BaseHttpResult wrapper and only its data map is kept.
            BaseHttpResult<Map<String, String>> origin = new Gson().fromJson(urlCache, new TypeToken<BaseHttpResult<Map<String, String>>>() {
            }.getType());
            urlMap = origin.data;
        }
    }

    /**
     * 远程获取url
     */
    private void fetchRemoteUrls() {
        // TreeMap keeps the request parameters sorted by key.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("platform", "app");
        HttpClient.getInstance().requestByUrl("v1/aux/cms/udesk/all", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is only logged; the map keeps whatever the cache supplied, and no event
                // is posted.
                AppLogger.getInstance().logInfo("get_url", "onFailure: " + e.toString());
            }

            @Override
            public void onSuccess(String data) throws Exception {
                AppLogger.getInstance().logInfo("get_url", "onSuccess: " + data);
                BaseHttpResult<Map<String, String>> origin = new Gson().fromJson(data, new TypeToken<BaseHttpResult<Map<String, String>>>() {
                }.getType());
                // A response not marked successful leaves both the cache and the map untouched and
                // posts no event.
                if (!origin.isRequsetSuccess()) {
                    return;
                }
                if (origin.data != null) {
                    // The whole body is stored, not just the map, so loadCachedUrls can parse it
                    // back with the same type; the locale code is read again at response time.
                    AppPreferences.putString2(BaseApp.getInstance(), urlKeyPrefix + ColorStyleUtils.getLocaleCode(BaseApp.getInstance()), data);
                    UrlConfigManager.this.urlMap = origin.data;
                }
                // Posted after every successful response, including one whose data was null and
                // left the map unchanged.
                EventBus.getDefault().post(new UdeskUrlEvent());
            }
        });
    }


    /**
     * The cache is loaded first so URLs are available at once, then the remote result replaces
     * them when it arrives; repeated calls with the same locale do nothing.
     */
    public void refresh() {
        String currentLocale = ColorStyleUtils.getLocaleCode(BaseApp.getInstance());
        if (!TextUtils.equals(currentLocale, lastUserKey)) {
            lastUserKey = currentLocale;
            loadCachedUrls();
            fetchRemoteUrls();
        }
    }

    /**
     * A missing map or missing key gives "", but a key present with a null value returns null
     * because containsKey is true.
     */
    public String getUrl(String type) {
        try {
            if (urlMap != null && urlMap.containsKey(type)) {
                String url = urlMap.get(type);
                return urlMap.get(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
