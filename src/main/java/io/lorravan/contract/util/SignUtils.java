/*
 * Builds request signatures by joining parameters as k=v pairs separated by &, in sorted key
 * order, and hashing the result. The tokens, secrets or keys added to that string vary by variant,
 * and so does the filtering of entries. MD5 results go through Md5Utils and are upper-cased. SHA1
 * results come from Sha1Utils as is. An unknown signature type yields an empty string. A separate
 * md5 helper returns a lower-case hex digest through MessageDigest.
 */
package io.lorravan.contract.util;

import android.text.TextUtils;

import io.lorravan.contract.common.log.AppLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils {

    /**
     * Placed first and last in the string that signWithAppKey hashes.
     */
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";


    /**
     * 接口参数签名算法
     */
    public static String buildSignString(String token, String secretKey, SortedMap<String, String> params, String signType) {
        StringBuffer sb = new StringBuffer();
        // Mutates the caller's map: token and secretKey are added and remain there after the call.
        params.put("token", token);
        params.put("secretKey", secretKey);
        Set es = params.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
            // Null or empty values and the keys sign and key are left out, and the separator is
            // dropped only after the map's last key, so if that entry is skipped the string ends
            // in &. Example: a=1, b=2, secretKey s and token t give a=1&b=2&secretKey=s&token=t.
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                if (!k.equals(params.lastKey())) {
                    sb.append(k + "=" + v + "&");
                } else {
                    sb.append(k + "=" + v + "");
                }
            }
        }
        String sign = "";
        if (signType.equalsIgnoreCase("MD5")) {
            sign = Md5Utils.md5(sb.toString(), "UTF-8").toUpperCase();
            sb.toString();
        } else if (signType.equalsIgnoreCase("SHA1")) {
            sign = Sha1Utils.sha1(sb.toString());
        }
        return sign;
    }



    public static String sign(String key, SortedMap<String, String> params, Map<String, String> otherMap) {
        return signWithAlgorithm(key, params, otherMap, "MD5");
    }

    public static String signWithAlgorithm(String key, SortedMap<String, String> params, Map<String, String> otherMap, String signType) {
        StringBuilder sb = new StringBuilder();
        // Copies params and then otherMap into a raw TreeMap, so otherMap wins on equal keys and
        // all keys must be mutually comparable.
        SortedMap sm = new TreeMap();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sm.put(entry.getKey(), entry.getValue());
        }
        it = otherMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sm.put(entry.getKey(), entry.getValue());
        }
        it = sm.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Nothing is filtered here, unlike in buildSignString: a null value is appended as the
            // text null.
            String v = (String) entry.getValue();
            String k = (String) entry.getKey();
            if (!k.equals(sm.lastKey())) {
                sb.append(k).append("=").append(v).append("&");
            } else {
                sb.append(k).append("=").append(v);
            }
        }
        String sign=sb.toString();
        AppLogger.getInstance().logDebug("加密前的="+sign);
        String signstr = "";
        if (signType.equalsIgnoreCase("MD5")) {
            // MD5 is called with a null charset here, while buildSignString passes UTF-8.
            signstr = Md5Utils.md5(sign, null).toUpperCase();
        } else if (signType.equalsIgnoreCase("SHA1")) {
            signstr = Sha1Utils.sha1(sign);
        }
        AppLogger.getInstance().logDebug("666666666666666666666="+signstr);

        return signstr;
    }






    public static String sign(SortedMap<String, String> params, Map<String, String> otherMap) {
        return signWithAlgorithmAndToken((String) null, params, otherMap, "MD5");
    }

    public static String signWithToken(String token, SortedMap<String, String> params, Map<String, String> otherMap) {
        return signWithAlgorithmAndToken(token, params, otherMap, "MD5");
    }

    public static String signWithAlgorithmAndToken(String token, SortedMap<String, String> params, Map<String, String> otherMap, String signType) {
        StringBuilder sb = new StringBuilder();
        SortedMap sm = new TreeMap();
        Iterator it = params.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sm.put(entry.getKey(), entry.getValue());
        }

        it = otherMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sm.put(entry.getKey(), entry.getValue());
        }

        it = sm.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String v = (String) entry.getValue();
            String k = (String) entry.getKey();
            if (!k.equals(sm.lastKey())) {
                sb.append(k).append("=").append(v).append("&");
            } else {
                sb.append(k).append("=").append(v);
            }
        }

        String signstr = sb.toString();
        // A non-empty token is appended after one more &; e.g. params b=2, otherMap a=1 and token
        // T give a=1&b=2&T before hashing.
        if (!TextUtils.isEmpty(token)) {
            signstr = sb.toString() + "&" + token;
        }

        if (signType.equalsIgnoreCase("MD5")) {
            signstr = Md5Utils.md5(signstr, (String) null).toUpperCase();
        } else if (signType.equalsIgnoreCase("SHA1")) {
            signstr = Sha1Utils.sha1(signstr);
        } else {
            signstr = "";
        }

        return signstr;
    }

    private static String toUnsignedString(byte b) {
        // Adds 256 to negative bytes, so -1 becomes 255.
        int i = b;
        if (b < 0) {
            i = b + 256;
        }
        return String.valueOf(i);
    }


    public static String signWithAppKey(SortedMap<String, String> params, String signType) {
        StringBuffer sb = new StringBuffer();
        // appkey always comes first and appsecret last, outside the sort order.
        sb.append("appkey=" + appKey + "&");

        Set es = params.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
            // Every kept pair ends with &, so no last-key test is needed. Example: b=2 gives
            // appkey=K&b=2&appsecret=S, where K and S are the static fields.
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("appsecret=" + appSecret);

        String sign = "";
        if (signType.equalsIgnoreCase("MD5")) {
            sign = Md5Utils.md5(sb.toString(), "UTF-8").toUpperCase();
        } else if (signType.equalsIgnoreCase("SHA1")) {
            sign = Sha1Utils.sha1(sb.toString());
        }
        return sign;
    }



    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buf.append(byteToHex(b[i]));
        }
        return buf.toString();
    }

    /**
     * 字节转换为16进制
     *
     * @param b 要转换的字节
     * @return 16进制格式
     */
    private static String byteToHex(byte b) {
        // Maps a signed byte to 0..255, then to two lower-case hex digits: -1 becomes 255, which
        // splits into 15 and 15 and gives ff.
        int n = b;

        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a",
            "b", "c", "d", "e", "f"};

    /**
     * 获取MD5加密后的字符串
     *
     * @param origin 原始字符串
     * @return String 指定格式（16进制）字符串
     */
    public static String md5(String origin) {
        String resultString = null;
        try {
            // resultString starts as a copy of origin, so if MD5 is unavailable the input itself
            // is returned; a null origin throws here, and getBytes uses the platform default
            // charset.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = bytesToHex(md.digest(origin.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

}
