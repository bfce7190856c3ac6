/*
 * Reads the device's Android ID from the secure settings through the application context from
 * AppContextHolder. The value is read fresh on each call, not cached.
 */
package io.lorravan.contract.common.log;

import android.provider.Settings;

import io.lorravan.contract.common.AppContextHolder;

/**
 * Identity of this device as sent with raw HTTP requests.
 */
public class DeviceInfo {

    /** The Android ID of the device (per app signing key and user); null if unavailable. */
    public static String getTerminalCode() {
        return Settings.Secure.getString(AppContextHolder.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
