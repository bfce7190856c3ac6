/*
 * Two helpers that take the caller's context: text is copied through ClipboardUtils, and the
 * version name is read from this package's PackageInfo.
 */
package io.lorravan.contract.util;

import android.content.Context;
import android.content.pm.PackageManager;

import io.lorravan.contract.common.utlis.ClipboardUtils;

/**
 * Small app helpers: clipboard copy and the installed version name.
 */
public class CommonUtils {

    /** Puts text on the clipboard as plain text. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardUtils.copyText(context, text);
    }

    /** The installed package's version name, or "" when the package manager cannot tell. */
    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 ask for basic package info only, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
