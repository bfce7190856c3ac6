/*
 * Reads the app's own version name from the package manager, using the context that
 * AppContextHolder holds, so callers need none.
 */
package io.lorravan.contract.util;

import android.content.Context;
import android.content.pm.PackageManager;

import io.lorravan.contract.common.AppContextHolder;

/**
 * Facts about the installed app package.
 */
public class PackageUtils {

    /** The installed version name, or "" when the package manager cannot tell. */
    public static String getVersionName() {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
