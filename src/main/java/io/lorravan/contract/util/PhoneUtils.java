/*
 * Returns build constants of the device from android.os.Build. They are fixed for the running
 * system and need no context or permission.
 */
package io.lorravan.contract.util;

import android.os.Build;

/**
 * Device facts shown on the network diagnostics screen.
 */
public class PhoneUtils {

    /** The device brand, e.g. "samsung". */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The device model, e.g. "SM-G9910". */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The Android release, e.g. "12". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
