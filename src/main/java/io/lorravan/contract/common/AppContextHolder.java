/*
 * One shared instance that looks the context up through CommonRegistry on every call instead of
 * keeping it, so getContext and getProductName work only once CommonRegistry's common interface is
 * in place.
 */
package io.lorravan.contract.common;

import android.content.Context;

/**
 * Hands out the application context registered with CommonRegistry, for code that has no
 * context of its own (toasts from observers, logging).
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return CommonRegistry.instance.getCommonInterface().getContext();
    }

    /** The app's display name (the app_name string), e.g. for "{product}" in texts. */
    public String getProductName() {
        return getContext().getString(R.string.app_name);
    }
}
