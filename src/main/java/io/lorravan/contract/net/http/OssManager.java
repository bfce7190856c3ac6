/*
 * Downloads a remote app configuration and applies it to the app's shared URL and header settings.
 * getOssUrl starts a chain of up to three GET requests, each one tried only after the previous
 * fails, with a 200 ms pause on the main looper between them. A successful body is processed off
 * the calling thread by afterSuccess. That method Base64-decodes and AES-decrypts the body, parses
 * it as JSON into an OssBean, and writes the results into static Constants fields and
 * AppPreferences. When the stored HTTP base is not among the received hosts, resetUrlApp switches
 * the REST, WebView and both socket URLs to the first host and notifies listeners through
 * EventBus.
 */
package io.lorravan.contract.net.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.bean.all.OssBean;
import io.lorravan.contract.common.event.OssEvent;
import io.lorravan.contract.common.event.SwitchRouteEvent;
import io.lorravan.contract.common.http.HttpCallback;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.util.AesUtils;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.Base64Codec;
import io.lorravan.contract.util.CryptoBytes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OssManager {

    /**
     * Each early return (undecryptable body, unparsable JSON, or an empty host list) leaves every
     * Constants field and preference untouched.
     */
    private void afterSuccess(String response, Context context) {
        String data = encrypt(response);
        if (null == data) {
            return;
        }
        AppLogger2.getInstance().logError("oss-manager", data);

        OssBean ossBean;
        try {
            Gson gson = new Gson();
            ossBean = gson.fromJson(data, new TypeToken<OssBean>() {
            }.getType());
            if (null == ossBean) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        ArrayList<String> urlsApp = ossBean.getUrlsApp();
        if (null == urlsApp || urlsApp.size() == 0) {
            return;
        }

        ArrayList<String> httpUrlList = new ArrayList<>();
        for (String elem : urlsApp) {
            String httpUrl = httpFormat(elem);
            httpUrlList.add(httpUrl);
        }

        String httpUrl = httpUrlList.get(0);


        String defaultHttpUrl = AppPreferences.getOssHttpUrl(context);
        String ws1 = ws1Format(urlsApp.get(0));
        String ws2 = ws2Format(urlsApp.get(0));

        // The current route is kept whenever it still appears in the new list; otherwise the first
        // host becomes the active route.
        if (httpUrlList.indexOf(defaultHttpUrl) == -1) {
            resetUrlApp(context, urlsApp.get(0));
        }

        // A changed exchange header value re-initializes the server setup and re-subscribes all
        // data streams so they use the new value; an unchanged one causes no restart.
        if (!TextUtils.isEmpty(ossBean.getFu3()) && !ossBean.getFu3().equals(Constants.HeaderExchangeId)) {
            Constants.HeaderExchangeId = ossBean.getFu3();
            BaseApp.getInstance().initServer();
            CommonDataHelper.INSTANCE.subscribeAll();
        }

        if (!TextUtils.isEmpty(ossBean.getWebchat())) {
            AppPreferences.setOssShareUrl(context, ossBean.getWebchat());
            // The "/#" suffix forms the share URL's hash-route base, the same way setUrlApp builds
            // the WebView URL.
            Constants.shareUrl = ossBean.getWebchat() + "/#";
        }

        if (!TextUtils.isEmpty(ossBean.getRp8x())) {
            AppPreferences.setOssImgUrl(context, ossBean.getRp8x());
            Constants.imgUrl = ossBean.getRp8x();
        }

        if (!TextUtils.isEmpty(ossBean.getOtcType())) {
            AppPreferences.setOssOtc(context, ossBean.getOtcType());
        }
        // The in-memory host list is replaced rather than merged, so hosts missing from the latest
        // config are dropped.
        Constants.urlsApp.clear();
        Constants.urlsApp.addAll(ossBean.getUrlsApp());

        if (!Constants.urlsApp.isEmpty()) AppPreferences.setOssUrlsList(context, Constants.urlsApp);


    }

    private static boolean checkHost(String randomHost) {
        // the raw host must be accepted by the HTTP client's host validation
        return okhttp3.internal.HostnamesKt.toCanonicalHost(randomHost) != null;
    }

    // Decrypts the downloaded config; on failure null is returned.
    private String encrypt(String response) {

        try {
            // The AES key is not stored directly: it is produced at runtime by decrypting the
            // embedded constant, then turned into raw bytes for the body decryption.
            String key = AesUtils.decrypt("c6d8cdf7b316116d85848869d351862a", "tneOo9pJQnfbYA0NMdti1WNBVXLTlh2SALFT3bFwKt9kyNfZgzsQNbngkhig2djz25dVt65Wi7h26jKDdAFnGe8lsH2KbA7VoMySlZbnO1Tg+0Sc4Qixdbot5QjTLOzPQrDNW/pbWjPZ5u/y7TUsdptrPGXPCi4Ek+bdNpTmEz/r0JzpCGeb6OEDeHa/e/+c/iaEv7dH1c4HjM7W/Efq1lFxOSBlTo4gRSr731FsQnVNaRFjuCAMuspcnObViyudEiaGBem++yDL7volgV1ru8DBScRHnDLO3gEEtQSH9MLP8GG6Tnhwn1oFeEIAjxpQpgppUypWTWbpPzZ1/by8Nl85RBeLsmdhS7YL2JiR4amkK8df7MHzER4XNGejI73I+tFxijV0aWMi625Y/D2eI4N/DaQEjYNmlvGyBMosVFgUCB9BJAnbUW2d5uMLYbHL5CcHF2uqeiSF7EA0B28TSrNfqG6gDB5bn35fN259NcO+30ER4KgZGn0QHiiwCMZwydE8oH5qdebLvYWdSuPNYSZIAOa/P0l/z9TJlSK9o99aP16fkUDntIMZbNk/loVkL93Svc7SvWHYG2+0LRV2QjXkAXOWRY/tjiWWCpT3UygTUdu4EtoNu/y5OIRDMylwlvmFpXUNxIZ9bBTbaZI8ZlBN+pteIfAK7k95ncUaVKc345S8dAh7N0pqmVY5lMJC3b9CRBHfMSF7EiG0wCZ3nwO1RyrXvIsVlbdsLDMQ10rfBDOgXVsiL83v+puq71UkE/YwKCN2k+PjTkvm8mwyVQpqbVvrHhaj3xAp2X75nQAJtBXC2SYJKdLGofzZ5B12E/JEzQZQWrmqoC3HJ/u59hE/r97NKxPasb6qIdJLs7/ZgC12UEWLkBWvgErAqbF+5qK9ngQt9IP6tZ7WqqA6y5MGYNi8ZllsCIInHtuoPGY6EpZkebh2SMb4zNow8SsRT9WAo/RbJe3Ee4qfutzhX+3FrrDQbPQ5dungSzqgsdY5xahAnIK2Hy3IDka7llhbPH3KHzFzII/KNs9WlhluNlGfYuqn2ixM8GzrkTUXdRx28H6Ea1DKe44q9F+88qQiZTYqKEhfQ7nrWQ5SaLKSAI2Mcg+Ie2K1kYEVwqfyfZLdOAh5W+QoLPa4erUKt46Im/Vc/wU4qF29Jl7Tgdiq6zoR88WY8nXz3VP+mi386+4FSiZXyUweKriQxDYaZQRoey8vGlfYo2Jm3/+oKSvZe/QHNI4pHTkQO45KZDCgRDvWfhjMsupOk0a347f+0gnide/73atsn6bkh8qMX0aHMOnJC9VTlVurSH2M3j2ZfJYAHu6DF9FoKdcLifROMB/xdgRFnGChTm1F4bFPQLumiy6LjZHvxMq5kBCehwVYqT/nmTTBH2BXu5ZiW0XLgfFYV4G3kZULE2o82hQha6vtZSyeYpBD2yXB4nX7S5+XY14zV66lU2IT9uItHuVb9mRNtqyGcnStZLCmGdtJwk0Rdxt6xshmLgLo3EPeBaW/u++0b9i+TQ/wM/59nqKAcO9SFi2+d95L/hXJ9ekf/1ux3eFyt0ARSSixBelD/+48vNuzz+8LkThy57tgh5sezD3uqLm50GnDdnoJVqTFnyE4DzY0Q84GfGTxlMZzsn/TrXWvrdTNLT0VZZWSbr5jkqQ7gh7+AVl6FwEHLNMFCBwVDlDnVCmkNBN1uobOyBtVRHNk0vYeXoBMNTocgTFlwO3QRzdX6I+slVM1kpWQ0M1vQrXo5QRuzzak7MwXXE9viGy+wy4L34UMj5jcJaSzTAnaWPHftbVEmF5+ul+airSBcQEC6NlGHLmQlqu3nZdY4R5VyYVEITkVI5qg8weMjuD11mdcRfa/wTUmtSSsQ84o3eJrOROotBPcQNF4ah7mW6Rk80S8Tn5bP791kV3N/4SiGV8VNOl0hMsNdDdsYH9u3pF5qv3G0RFCKNNGzR6EpMkq3wQ+sg/G7EgwHX16Lt38oZ+gT7NZNFyTfCave6DPMMf2uPGqtpyW3KjgDh/+GWWVog+Gs6HwXcac8QvoI8Ruw3qK/I5cNHjiyJMjXHUemAOxSgU21JtJp1gLs744kmDj+KIGSfbqIaKEt7RDrq+r34j607o9PKRIG9WBE7KF++QmtOSe2QxY65TOnB1cIr0G3SaFoREbZlQg64R3ZT+e");
            byte[] bytes = CryptoBytes.toBytes(key);

            // The response body is expected to be Base64 text; decoding or decryption failures end
            // up in the catch block, which logs the error and reports it to the crash reporter.
            byte[] result = CryptoBytes.aesDecrypt(bytes, Base64Codec.decode(response));
            return new String(result);
        } catch (Exception e) {
            AppLogger2.getInstance().logError("jdoe", e.getMessage());
            CrashReport.postCatchedException(e);
        }

        return null;
    }

    public static String httpFormat(String str) {
        return String.format("http%s://x.%s", sslPlaceHolder(), str);
    }

    private void oss(String url, HttpCallback callBack) {
        // "no-store" asks caches along the way not to keep the response, so each attempt fetches
        // the current config.
        Request request = new Request.Builder().url(url).header("Cache-Control", "no-store")
                .get().build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on a newly started thread, not on OkHttp's callback thread.
                new Thread(() -> {
                    try {
                        // Status codes below 400 count as success; 4xx and 5xx responses, and any
                        // exception while reading the body, go to onFailure with a null exception.
                        if (response.code() < 400) {
                            callBack.onSuccess(Objects.requireNonNull(response.body()).string());
                        } else {
                            callBack.onFailure(call, null);
                        }
                    } catch (Exception e) {
                        callBack.onFailure(call, null);
                        e.printStackTrace();
                    }
                }).start();
            }
        });
    }

    private void oss1(Context context) {
        String url = "https://config-one.example/file/app.json";
        oss(url, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posting through the main looper adds a 200 ms pause before the second source is
                // tried.
                new Handler(context.getMainLooper()).postDelayed(() -> {
                    oss2(context);
                }, 200);
            }

            @Override
            public void onSuccess(String s) {
                new Thread(() -> {
                    afterSuccess(s, context);
                }).start();
            }
        });
    }

    private void oss2(Context context) {
        String url = "https://config-two.example/file/app.json";
        oss(url, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The chain's second fallback: the third source is tried 200 ms after this request
                // fails.
                new Handler(context.getMainLooper()).postDelayed(() -> {
                    oss3(context);
                }, 200);
            }

            @Override
            public void onSuccess(String s) {
                new Thread(() -> {
                    afterSuccess(s, context);
                }).start();
            }
        });
    }

    private void oss3(Context context) {
        String url = "https://config-three.example/file/app.json";
        oss(url, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When the last source also fails, no further request is made and the socket
                // connection is closed.
                CommonDataHelper.INSTANCE.closeSocket();
            }

            @Override
            public void onSuccess(String s) {
                new Thread(() -> {
                    afterSuccess(s, context);
                }).start();
            }
        });
    }

    public static void resetUrlApp(Context context, String baseUrl) {
        // A host that the HTTP client cannot canonicalize is ignored, leaving every URL and
        // preference unchanged.
        if (!checkHost(baseUrl)) return;
        String httpUrl = httpFormat(baseUrl);
        AppPreferences.setOssHttpUrl(context, httpUrl);
        // The HTTP base is applied before the socket URLs, so the REST and WebView URLs already
        // point at the new host when the socket updates run.
        setUrlApp(httpUrl);

        String ws1 = ws1Format(baseUrl);
        updateWS1(context, ws1);
        String ws2 = ws2Format(baseUrl);
        updateWS2(context, ws2);
        // Listeners are told about the route switch only after all URLs have been updated.
        EventBus.getDefault().post(new SwitchRouteEvent());
    }

    public static void setUrlApp(String url) {

        Constants.realUrl = url;
        RetrofitClient.getInstance().setBaseUrl(Constants.realUrl);
        Constants.webViewUrl = url + "/#";
    }

    private static void updateWS1(Context context, String ws1) {
        AppLogger2.getInstance().logError("jdoe", "ws1:" + ws1);
        // A non-empty URL is always persisted and assigned, but the OssEvent is posted only when
        // it differs from the previous socket URL.
        if (!TextUtils.isEmpty(ws1)) {
            String oldSocketUrl = Constants.socketUrl;
            AppPreferences.setOssWsUrl(context, ws1);
            Constants.socketUrl = ws1;
            if (!ws1.equals(oldSocketUrl)) EventBus.getDefault().post(new OssEvent(1, true));
        }
    }

    private static void updateWS2(Context context, String ws2) {
        AppLogger2.getInstance().logError("jdoe", "ws2:" + ws2);
        // Unlike updateWS1, an unchanged URL is neither persisted nor reassigned. A change closes
        // the current socket, which otherwise stays connected to the old address.
        if (!TextUtils.isEmpty(ws2) && !ws2.equals(Constants.socketUrl2_0)) {
            AppPreferences.setOssWsUrl2(context, ws2);
            Constants.socketUrl2_0 = ws2;

            CommonDataHelper.INSTANCE.closeSocket();
        }
    }

    public static String ws1Format(String baseUrl) {
        return String.format("ws%s://x.%s/v1/pusher/ws", sslPlaceHolder(), baseUrl);
    }

    public static String ws2Format(String baseUrl) {
        return String.format("ws%s://x.%s/v1/np/ws", sslPlaceHolder(), baseUrl);
    }

    /**
     * Only the first source is requested here; the later sources are reached through the failure
     * callbacks.
     */
    public void getOssUrl(Context context) {
        oss1(context);
    }

    private static String sslPlaceHolder() {
        // This single value sets the secure scheme ("https" and "wss") used by every URL the
        // format methods build.
        return "s";
    }
}
