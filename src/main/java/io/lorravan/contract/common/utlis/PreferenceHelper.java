/*
 * Stores string and int settings in one private SharedPreferences file through static methods.
 * Every call fetches the file again from the context that AppContextHolder holds, so that context
 * must be set before the first read or write. Writes use apply, which returns before the disk
 * write, while reads in the same process already see the new value.
 */
package io.lorravan.contract.common.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import io.lorravan.contract.common.AppContextHolder;

/**
 * Key-value settings of the app (language, session, colour type...) in one SharedPreferences
 * file; a missing string reads as "".
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "common_preferences";
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
