/*
 * Applies the saved language in three ways: restart rewrites the configuration of the context's
 * own Resources in place, restartIfNeeded does so only when the locale differs, and wrapContext
 * returns a new context and leaves the base untouched. All three rely on savedLocale. It yields
 * null when the context is null, the registry is not set up or the key is empty, and then they do
 * nothing.
 */
package io.lorravan.contract.common.utlis;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import io.lorravan.contract.common.CommonRegistry;

/**
 * Applies the app language (the app's language key, e.g. "en", "ko", "zh") to a context's
 * resources, so screens and dialogs built after the call show that language. Until the app has
 * registered with CommonRegistry there is no key and contexts are left as they are.
 */
public class AppRestarter {

    /**
     * Sets the saved language on the context's resources.
     */
    public static void restart(Context context) {
        Locale locale = savedLocale(context);
        if (locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Changes the configuration object that the Resources return and writes it back, so every
        // user of these same Resources sees the new locale.
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * As restart, only when the context's language differs from the saved one.
     */
    public static void restartIfNeeded(Context context) {
        Locale locale = savedLocale(context);
        if (locale != null && !locale.equals(context.getResources().getConfiguration().locale)) {
            restart(context);
        }
    }

    /**
     * A context carrying the saved language, for attachBaseContext.
     */
    public static Context wrapContext(Context base) {
        Locale locale = savedLocale(base);
        if (locale == null) {
            return base;
        }
        // Copies the base configuration first so the base context's resources keep their own
        // locale.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    private static Locale savedLocale(Context context) {
        if (context == null) {
            return null;
        }
        String lang;
        try {
            lang = CommonRegistry.instance.getCommonInterface().getLangKey(context);
        } catch (IllegalStateException notRegistered) {
            return null;
        }
        // forLanguageTag reads the key as a language tag, for example "ko" gives the Korean
        // locale.
        return TextUtils.isEmpty(lang) ? null : Locale.forLanguageTag(lang);
    }
}
