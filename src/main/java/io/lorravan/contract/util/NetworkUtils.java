/*
 * Answers connectivity questions through the system ConnectivityManager and builds random keys by
 * hashing a UUID together with the current time.
 */
package io.lorravan.contract.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.lorravan.contract.common.utlis.LogUtils;

import java.util.UUID;

public class NetworkUtils {


    /**
     * 检测网络是否连接
     *
     * @param context 上下文
     * @return true:已连接 false:未连接
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Logs the state and type name of each network in order and stops at the first
            // CONNECTED one; a null manager or a null or empty array gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    LogUtils.log(i+"===状态==="+info[i].getState());
                    LogUtils.log(i+"===类型==="+info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasActiveNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network is reported, without looking at its connection state.
        return connectivity.getActiveNetworkInfo() != null;
    }

    /**
     * getNetworkInfo returns null on devices without Wi-Fi, which is treated as not connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        return NetworkInfo.State.CONNECTED == wifi;
    }

    public static String createUniqueKey() {
        try {
            // Hashes the dash-free UUID followed by the current milliseconds; if that throws, the
            // fallback hashes the milliseconds alone.
            return Md5Utils.md5(UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return Md5Utils.md5("" + System.currentTimeMillis(), "UTF-8");
        }

    }
}
