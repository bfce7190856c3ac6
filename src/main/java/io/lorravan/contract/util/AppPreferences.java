/*
 * Keeps app settings, OSS endpoints, recent markets, seen notices and the signed-in user's data in
 * one private SharedPreferences file named config, reached through the lazily created static
 * prefs. Each accessor opens that file from the first Context it is given and keeps it for the
 * life of the process. Writes go through commit(), so they are on disk before the call returns.
 * Object values are stored as JSON text via Gson or fastjson. User and coin data pass through
 * CipherHelper in putSecureString and getSecureString, which must both pick the same cipher for
 * stored values to read back. logout and clearUserSession reset the session-related keys together
 * with UserSession.
 */
package io.lorravan.contract.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.common.bean.all.AccountInfo;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LoginData;
import io.lorravan.contract.common.bean.hpx.UserHpx;
import io.lorravan.contract.common.log.CommonUtils;
import io.lorravan.contract.manager.MMKVManager;
import io.lorravan.contract.session.UserSession;
import io.lorravan.login.bean.UserLorravan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用配置，配置存储
 */
public class AppPreferences {
    /**
     * Set on first use by whichever method runs first and reused afterwards; every accessor checks
     * it for null, so the Context argument is only read while it is still unset.
     */
    private static SharedPreferences prefs;

    /**
     * Name of the single preferences file that every method here reads and writes.
     */
    public final static String PREFS_NAME = "config";
    public final static String KEY_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";


    public final static String KEY_RMB_RATE = "RMB_RATE";


    //============================新交易参数=========================================================
    public final static String KEY_CURRENT_COIN = "current_coin";
    public final static String KEY_CURRENT_COIN_PRECISION = "current_coin_precision";

    //OSS请求地址
    public static final String KEY_OSS_HTTP_URL = "OSS_HTTP_URL";
    public static final String KEY_OSS_WS_URL = "OSS_WS_URL";
    public static final String KEY_OSS_WS_URL2 = "OSS_WS_URL2";
    public static final String KEY_OSS_SHARE_URL = "OSS_SHARE_URL";
    public static final String KEY_OSS_IMG_URL = "OSS_IMG_URL";
    public static final String KEY_OSS_OTC = "OSS_OTC";
    public static final String KEY_MODE_DAY_NIGHT = "MODE_DAY_NIGHT";
    public static final String KEY_OSS_URLS_LIST = "oss_urls_list";

    //是否第一次打开c2c
    public static final String KEY_FIRST_OPEN_C2C = "fist_open_c2c";

    // k线深度和档位
    public static final String KEY_TRADE_SHENDU = "Trade_shendu";
    public static final String KEY_TRADE_DANGWEI = "Trade_dangwei";


    // 最近选择的市场
    public static final String KEY_MARKET_1 = "market_1";
    public static final String KEY_MARKET_2 = "market_2";
    public static final String KEY_MARKET_3 = "market_3";


    private final static String FINGERPRINT_KEY = "Fingerprint";
    //绑定谷歌
    public static final String KEY_IS_BIND_GOOGLE = "isBindGoogle";
    //绑定手机号
    public static final String KEY_IS_BIND_PHONE = "isBindPhone";

    public static final String KEY_UID = "uId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_LOGIN_TOKEN = "loginToken";

    //自选币种
    public final static String KEY_ZX_COINS = "zxCoins";

    public static final String KEY_SHOW_PERMANENT_HISTORY_GUIDE = "SHOW_PERMANENT_HISTORY_GUIDE";

    public final static String KEY_OPEN_DIALOG_LIMIT = "OPEN_DIALOG_LIMIT";
    public final static String KEY_OPEN_DIALOG_MARKET = "OPEN_DIALOG_MARKET";
    //k线主图副图指标
    public final static String KEY_KLINE_MAIN_INDEX = "kLineMainIndex";
    public final static String KEY_KLINE_SUB_INDEX = "kLineSubIndex";


    public static final boolean DEFAULT_FLAG_ON = true;
    public static final boolean DEFAULT_SWITCH_ON = true;


    /**
     * In-memory copy of the last list passed to setCoinsConfig, set next to the encrypted copy in
     * prefs.
     */
    private static List<LorravanCoinsConfig> coinsConfig;

    /**
     * 是否使用指纹
     */
    public static boolean isFingerprint(Context context, boolean config) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Returns the stored flag when the key exists, otherwise the caller's config value acting
        // as the default.
        if (prefs.contains(FINGERPRINT_KEY)) {
            return getBoolean(context, FINGERPRINT_KEY, config);
        }
        return getBoolean(context, FINGERPRINT_KEY, config);
    }

    public static void setFingerprint(Context context, boolean config) {
        putBoolean2(context, FINGERPRINT_KEY, config);
    }

    public static void clearMarket1(Context context) {
        putString2(context, KEY_MARKET_1, "");
    }

    public static void clearMarket2(Context context) {
        putString2(context, KEY_MARKET_2, "");
    }

    public static void clearMarket3(Context context) {
        putString2(context, KEY_MARKET_3, "");
    }

    public static AccountInfo getAccountInfo(Context context) {
        String accountInfo = getString(context, "accountInfo", "");
        // A blank or missing value makes Gson return null, which logout checks before using the
        // account id.
        return (new Gson()).fromJson(accountInfo, AccountInfo.class);
    }

    public static String getNotice(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Returns the raw star-delimited string built by addNotice, or null if nothing was ever
        // added.
        if (prefs.contains("notice")) {
            return prefs.getString("notice", null);
        }
        return null;


    }

    public static UserHpx getHpxUserInfo(Context context) {
        // getSecureString gives null for an empty stored value, and isEmpty covers both null and
        // an empty decryption, so null here means no saved user.
        String user = getSecureString(context, "HPX_USERINFO", "");
        UserHpx userInfo = null;
        if (!TextUtils.isEmpty(user)) {
            userInfo = (new Gson()).fromJson(user, UserHpx.class);
        }
        return userInfo;
    }

    public static LoginData getLoginData(Context context) {
        String loginData = getString(context, "loginData", "");
        // Yields null while loginData is blank, as it is after logout.
        return (new Gson()).fromJson(loginData, LoginData.class);
    }

    public static void setLastSelectedAreaCode(Context context, String code) {
        putString2(context, KEY_LAST_SELECTED_AREA_CODE, code);
    }

    private final static String KEY_LAST_SELECTED_AREA_CODE = "keyLastSelectedAreaCode";


    public static String getOssHttpUrl(Context context) {
        return getString(context, KEY_OSS_HTTP_URL, "");
    }

    public static String getOssImgUrl(Context context) {
        return getString(context, KEY_OSS_IMG_URL, "");
    }

    public static String getOssShareUrl(Context context) {
        return getString(context, KEY_OSS_SHARE_URL, "");
    }

    public static String getOssWsUrl(Context context) {
        return getString(context, KEY_OSS_WS_URL, "");
    }

    public static String getOssWsUrl2(Context context) {
        return getString(context, KEY_OSS_WS_URL2, "");
    }

    public static String getLastSelectedAreaCode(Context context) {
        // Defaults to 86 and strips any plus sign, so a stored +852 comes back as 852.
        return getString(context, KEY_LAST_SELECTED_AREA_CODE, "86").replace("+", "");
    }

    /**
     * OSS域名列表缓存
     */
    public static List<String> getOssUrlsList(Context context) {
        String urlsList = getString(context, KEY_OSS_URLS_LIST, "");
        // An absent list gives a new empty list rather than null.
        if (urlsList.isEmpty()) {
            return new ArrayList<String>();
        }
        try {
            // Parsed as a raw List, so the element types are whatever the JSON holds; on a parse
            // failure the error goes to the crash reporter and null is returned, so callers must
            // handle both an empty list and null.
            return GsonHelper.getInstance().parse(urlsList, List.class);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return null;
        }
    }

    public static boolean isDayNightMode(Context context) {
        return getBoolean(context, KEY_MODE_DAY_NIGHT, false);
    }


    /**
     * Clears the in-memory session, overwrites the stored user with the encrypted empty string and
     * wipes all MMKV data; unlike logout it leaves loginData, accountInfo and the isHand/isTouch
     * flags in place.
     */
    public static void clearUserSession(Context context) {
        UserSession.getInstance().clear();
        putSecureString(context, "HPX_USERINFO", "");
        MMKVManager.INSTANCE.clear();
    }


    public static void clearMarkets(Context context) {
        putString2(context, KEY_MARKET_1, "");
        putString2(context, KEY_MARKET_2, "");
        putString2(context, KEY_MARKET_3, "");
    }

    public static void putString2(Context context, String key,
                                  String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        prefs.edit().putString(key, value).commit();
    }

    public static void putSecureString(Context context, String key,
                                       String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        String secureStr;
        // The resource integer before_version_code selects the cipher: below 1 means AES-GCM,
        // otherwise DES; getSecureString applies the same test, so changing the resource makes
        // values already stored decode with the other cipher.
        if (1 > context.getResources().getInteger(R.integer.before_version_code)) {
            secureStr = CipherHelper.getInstance().encryptAesGcm(value);
        } else {
            secureStr = CipherHelper.getInstance().encryptDes(value);
        }
        prefs.edit().putString(key, secureStr).commit();
    }

    public static void setOssHttpUrl(Context context, String url) {
        putString2(context, KEY_OSS_HTTP_URL, url);
    }

    public static String getOssOtc(Context context) {
        return getString(context, KEY_OSS_OTC, "1");
    }

    public static void setOssImgUrl(Context context, String url) {
        putString2(context, KEY_OSS_IMG_URL, url);
    }

    public static void setOssWsUrl2(Context context, String url) {
        putString2(context, KEY_OSS_WS_URL2, url);
    }

    public static void setOssShareUrl(Context context, String url) {
        putString2(context, KEY_OSS_SHARE_URL, url);
    }

    public static void setOssWsUrl(Context context, String url) {
        putString2(context, KEY_OSS_WS_URL, url);
    }

    public static String getString(Context context, String key,
                                   String defValue) {
        // A null context is replaced by the application context before prefs is created, so
        // callers without a Context can still read.
        if (context == null) {
            context = BaseApp.getInstance().getApplicationContext();
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

    public static void addMarket(Context context, String data) {
        // Keeps up to three recent markets: while a slot is free, the value goes into the first
        // empty one unless it equals an earlier filled slot; e.g. slots A and B filled, adding A
        // changes nothing and adding C fills slot 3.
        if (TextUtils.isEmpty(getString(context, KEY_MARKET_1, null))) {
            putString2(context, KEY_MARKET_1, data);
        } else if (TextUtils.isEmpty(getString(context, KEY_MARKET_2, null))) {
            if (!TextUtils.equals(data, getString(context, KEY_MARKET_1, null))) {
                putString2(context, KEY_MARKET_2, data);
            }
        } else if (TextUtils.isEmpty(getString(context, KEY_MARKET_3, null))) {
            if (!TextUtils.equals(data, getString(context, KEY_MARKET_1, null)) && !TextUtils.equals(data, getString(context, KEY_MARKET_2
                    , null))) {
                putString2(context, KEY_MARKET_3, data);
            }
        } else {
            // All three slots are full: slots 1 and 2 are read before being overwritten so they
            // can move down, the old slot 3 is dropped, and no equality check is made; A, B, C
            // plus D gives D, A, B.
            String market1 = getString(context, KEY_MARKET_1, null);
            String market2 = getString(context, KEY_MARKET_2, null);

            putString2(context, KEY_MARKET_3, market2);
            putString2(context, KEY_MARKET_2, market1);
            putString2(context, KEY_MARKET_1, data);


        }
    }


    public static void addNotice(Context context, String data) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Notices form one string in which every id is closed by stars and found by substring.
        // Trace: adding x stores *x*; adding y builds *x*y and wraps it to **x*y*; both *x* and
        // *y* now match, so adding either again changes nothing.
        String s = prefs.getString("notice", null);
        if (s != null) {
            if (!s.contains("*" + data + "*")) {
                StringBuilder builder = new StringBuilder(s).append(data);
                prefs.edit().putString("notice", "*" + builder.toString() + "*").commit();
            }
        } else {
            prefs.edit().putString("notice", "*" + data + "*").commit();
        }


    }

    public static void setOssOtc(Context context, String url) {
        putString2(context, KEY_OSS_OTC, url);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key,
                                 float defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getFloat(key, defValue);
    }

    public static void setDayNightMode(Context context, boolean value) {
        putBoolean2(context, AppPreferences.KEY_MODE_DAY_NIGHT, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, defValue);
    }

    public static void putMap(Context context, String key, Map value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // The map is stored as fastjson text, and getMap reads it back.
        prefs.edit().putString(key, JSON.toJSONString(value)).commit();
    }

    public static String getSecureString(Context context, String key, String defValue) {
        if (context == null) {
            context = BaseApp.getInstance().getApplicationContext();
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Tests the stored text, or defValue when the key is absent; empty gives null rather than
        // defValue, and a non-empty defValue would itself go through decryption.
        if (CommonUtils.isEmpty(prefs.getString(key, defValue))) {
            return null;
        }
        String result;
        if (1 > context.getResources().getInteger(R.integer.before_version_code)) {
            result = CipherHelper.getInstance().decryptAesGcm(prefs.getString(key, defValue));

        } else {
            result = CipherHelper.getInstance().decryptDes(prefs.getString(key, defValue));
        }

        // An empty or null decryption result becomes the empty string, which keeps it distinct
        // from the null returned when nothing is stored.
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    public static Map getMap(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        Map map = null;
        try {
            // A missing key parses from the empty string; a parse error or null result falls back
            // to a new empty HashMap, so this never returns null.
            map = JSON.parseObject(prefs.getString(key, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (map == null) {
            map = new HashMap();
        }
        return map;
    }

    public static void putBoolean2(Context context, String key,
                                   boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void logout(Context context) {
        UserSession.getInstance().clear();

        // Writes a plain empty string, which getSecureString reports as null, so getHpxUserInfo
        // returns null afterwards.
        putString2(context, "HPX_USERINFO", "");
        // The account info and both flags are read before they are blanked below, so the flags can
        // be saved per account as 1 or -1, e.g. under 42_hand and 42_touch for account id 42.
        AccountInfo accountInfo = getAccountInfo(context);
        boolean isTouch = getBoolean(context, "isTouch", false);
        boolean isHand = getBoolean(context, "isHand", false);
        if (accountInfo != null) {
            putInt2(context, accountInfo.getAccountId() + "_hand", isHand ? 1 : -1);
            putInt2(context, accountInfo.getAccountId() + "_touch", isTouch ? 1 : -1);
        }
        // The global flags are reset only after being saved per account, and stay off until set
        // again.
        putBoolean2(context, "isHand", false);
        putBoolean2(context, "isTouch", false);
        putString2(context, "loginData", "");
        putString2(context, "accountInfo", "");
    }


    public static void putFloat2(Context context, String key,
                                 float value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putFloat(key, value).commit();
    }

    public static void putInt2(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).commit();
    }

    public static void setOssUrlsList(Context context, List<String> urls) {
        try {
            // Gson serialisation failures are reported to the crash reporter and then rethrown to
            // the caller.
            putString2(context, KEY_OSS_URLS_LIST, new Gson().toJson(urls));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            throw e;
        }
    }


    public static void saveHpxUser(Context context, UserLorravan user) {
        // If a session is active and the incoming user has no API token, the current session
        // user's token is copied in so that saving does not drop it; the JSON is written with
        // fastjson and later read back with Gson by getHpxUserInfo.
        if (UserSession.isLoggedIn() && user.getApiToken() == null) {
            user.setApiToken(UserSession.getInstance().getUser().getApiToken());
        }
        UserSession.getInstance().saveUser(user);
        putSecureString(context, "HPX_USERINFO", JSON.toJSONString(user));
    }

    public static void setCoinsConfig(Context context, List<LorravanCoinsConfig> configs) {
        // The static copy is set first, then the Gson JSON is encrypted into
        // lorravan_coins_config.
        coinsConfig = configs;
        putSecureString(context, "lorravan_coins_config", new Gson().toJson(configs));
    }


}
