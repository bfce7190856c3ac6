/*
 * Keeps one Application and a debug flag in static fields of AppHolder; the app sets them at
 * startup, and getApplication and isDebug read them. If no Application was set, getApplication
 * looks up the layout-rendering bridge class by reflection. It wraps that class's current Context
 * in a LayoutApplication and caches it, so later calls return the same object. If that lookup
 * fails, it throws a RuntimeException that asks for the Application to be registered first.
 */
package io.lorravan.contract.common.utlis;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * 提供context和是否调试标识支持，相当于使用了单例模式
 *
 */
public final class AppContext {

    private AppContext() {
    }

    /**
     * 获取当前应用Application
     *
     * @return
     */
    public static Application getApplication() {
        Application ret = null;
        try {
            if (AppHolder.application != null) {
                ret = AppHolder.application;
            } else {
                Class<?> renderActionCls = Class
                        .forName("com.android.layoutlib.bridge.impl.RenderAction");
                Method m = renderActionCls
                        .getDeclaredMethod("getCurrentContext");
                ret = new LayoutApplication((Context) (m.invoke(null)));
                AppHolder.application = ret;
            }
        } catch (Throwable ignored) {
            if (ret == null) {
                throw new RuntimeException("please invoke x.Ext.init(app) on Application#onCreate()"
                        + " and register your Application in manifest.");
            }
        }
        return ret;
    }

    /**
     * 是否调试模式
     *
     * @return
     */
    public static boolean isDebug() {
        return AppHolder.debug;
    }

    private static class LayoutApplication extends Application {
        public LayoutApplication(Context baseContext) {
            this.attachBaseContext(baseContext);
        }
    }

    public static class AppHolder {
        private static Application application;
        private static boolean debug;

        private AppHolder() {
        }

        public static void setApplication(Application app) {
            // Only the first non-null Application is kept and later calls are ignored; passing
            // null leaves the slot open for a later call.
            if (application == null) {
                application = app;
            }
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
