/*
 * Global network settings held in mutable static fields: the REST base URL, two websocket
 * endpoints, static and object-storage hosts, the web view URL, share and mall URLs, plus a
 * night-mode flag.
 */
package io.lorravan.contract.net.http.urls;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * The reference is final but the list stays mutable; it is created empty and nothing here
     * fills it.
     */
    public static final List<String> urlsApp = new ArrayList<>();

    public static String HeaderExchangeId = "";

    /**
     * Not final: these base URLs can be reassigned at runtime, and LorravanHeader reads realUrl per
     * request as the referer.
     */
    public static String realUrl = "https://api.exchange.example";
    public static String socketUrl2_0 = "wss://api.exchange.example/v1/np/ws";
    public static String socketUrl = "wss://api.exchange.example/v1/pusher/ws";
    public static String imgUrl = "https://static.exchange.example";
    public static String ossUrl1 = "https://oss1.exchange.example";
    public static String ossUrl2 = "https://oss2.exchange.example";
    public static String ossUrl3 = "https://oss3.exchange.example";
    public static String webViewUrl = "https://api.exchange.example/#";
    public static String shareUrl = "";
    public static String mallUrl = "";

    /**
     * Unlike the base URLs, this String is final and cannot be reassigned.
     */
    public static final String GOOGLE_AUTH_DOWNLOAD_URL = "https://files.exchange.example/Google_Authenticat/Google_Authenticat.apk";

    /**
     * Starts false (day mode) until something sets it.
     */
    public static boolean IS_NIGHT_MODE = false;
}
