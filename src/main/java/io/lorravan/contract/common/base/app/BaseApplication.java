/*
 * Application base that stores itself and its application context in static fields, for code that
 * has no context of its own. It also forwards caught exceptions to the Bugly crash reporter.
 */
package io.lorravan.contract.common.base.app;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Application base that publishes the app for code with no context of its own. Both fields are
 * null until onCreate has run.
 */
public class BaseApplication extends Application {

    /**
     * The Application object itself.
     */
    public static Context context;

    /**
     * The application context.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appContext = getApplicationContext();
    }

    /**
     * Hands a caught exception to the crash reporter.
     */
    public void reportException(Throwable e) {
        // Posts the throwable as a caught exception and does not rethrow it, so the app keeps
        // running.
        CrashReport.postCatchedException(e);
    }
}
