/*
 * Switches status-bar icons between dark and light, makes the bar transparent or coloured, and
 * reads status-bar and notch sizes. The public dark-icon methods try routes in a fixed order: the
 * extra-flag route in setMiuiStatusBarDark, then the layout-field route in setMeizuStatusBarDark,
 * then the standard light-status-bar flag on API 23+. They return the route that took effect as 1,
 * 2 or 3, or 0 if none did. The vendor routes use reflection on classes, fields and methods that
 * exist only on some builds. Each reflective helper catches Exception and reports failure as false
 * or as a default value instead of throwing.
 */
package io.lorravan.contract.common.utlis;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * System property read to get the vendor UI version name; an empty result means the property
     * is absent.
     */
    private static final String MIUI_VERSION_KEY = "ro.miui.ui.version.name";
    /**
     * Sentinel for setStatusBarColor2 meaning leave the colour unchanged; an opaque white ARGB int
     * is the same value, so it is ignored too.
     */
    private static final int NO_COLOR = -1;

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格,可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean ，成功执行返回true
     */
    private static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is read from the static field, then set or cleared in this window's flag
                // word, so all other bits of meizuFlags are kept.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params only reach the window once they are passed back through
                // setAttributes.
                window.setAttributes(lp);
                // Reached only when every reflective step succeeded. Where the field is missing,
                // the empty catch leaves false, and callers treat that as "route unavailable".
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 获取miui版本号
     *
     * @return miui版本号
     */
    private static String getMiuiVersionName() {
        return getSystemProperty(MIUI_VERSION_KEY, "");
    }

    /**
     * 获取系统属性值
     *
     * @param key        属性名
     * @param defaultVal 默认值
     * @return 属性值
     */
    private static String getSystemProperty(String key, String defaultVal) {
        String property;
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the first invoke argument is ignored. Any reflection failure falls
            // back to defaultVal.
            property = (String) get.invoke(c, key, defaultVal);
        } catch (Exception e) {
            property = defaultVal;
            e.printStackTrace();
        }
        return property;
    }

    /**
     * 是否为 MIUI6 至 MIUI8 版本
     *
     * @return boolean
     */
    private static boolean isMiuiLightStatusBarSupported() {
        boolean result = false;
        String miuiVersionName = getMiuiVersionName();
        if (!miuiVersionName.isEmpty()) {
            try {
                // The name is taken as one leading character plus digits. "V8" gives 8 and true,
                // "V9" gives false, and "V12.5" fails to parse and also gives false.
                int miuiVersionCode = Integer.valueOf(miuiVersionName.substring(1));
                result = miuiVersionCode >= 6 && miuiVersionCode < 9;
            } catch (NumberFormatException ignore) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和miui特定的文字风格
     * 可以用来判断是否为 MIUI 的关键代码
     *
     * @param window window
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    private static boolean setMiuiStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // setExtraFlags(value, mask) changes only the masked bit: passing the flag as the
                // value sets it, and passing 0 clears it.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 清除状态栏黑色字体图标，
     * 适配4.4以上版本MIUIV、Flyme和6.0以上版本其他Android
     *
     * @param activity
     * @return 1:MIUUI 2:Flyme 3:android6.0
     */
    public static int applyDarkStatusBar(Activity activity) {
        // Each route is called with dark=false, so this clears dark icons. The first route that
        // succeeds sets the return code. The result is 0 below API 19, or on API 19–22 when
        // neither vendor route works.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The extra-flag route is tried only when the version check passes, e.g. version 6 to
            // 8.
            if (isMiuiLightStatusBarSupported() &&
                    setMiuiStatusBarDark(activity.getWindow(), false)) {
                result = 1;
                int uiCode = activity.getWindow().getDecorView().getSystemUiVisibility();
                // Clears one bit of the decor view's system UI visibility and leaves the rest
                // unchanged.
                uiCode &= ~0x00002000;
                activity.getWindow().getDecorView().setSystemUiVisibility(uiCode);
            } else if (setMeizuStatusBarDark(activity.getWindow(), false)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = activity.getWindow().getDecorView();
                int ui = decor.getSystemUiVisibility();
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decor.setSystemUiVisibility(ui);
                result = 3;
            }
        }
        return result;
    }

    /**
     * 设置状态栏黑色字体图标，
     * 适配4.4以上版本MIUIV、Flyme和6.0以上版本其他Android
     *
     * @param activity
     * @return 1:MIUUI 2:Flyme 3:android6.0 0:未设置
     */
    public static int setDarkStatusBarIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This route also needs API 21+. A build reporting version 7 on API 22 returns 1 here
            // and never touches the standard flag.
            if (!TextUtils.isEmpty(getMiuiVersionName()) && isMiuiLightStatusBarSupported()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && setMiuiStatusBarDark(activity.getWindow(), true)) {
                return 1;
            }
            if (setMeizuStatusBarDark(activity.getWindow(), true)) {
                return 2;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = activity.getWindow().getDecorView();
                // ORs the flag into the current visibility so other system UI flags stay set.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return 3;
            }
        }
        return 0;
    }

    /**
     * 按类型设置状态栏黑色字体图标
     *
     * @param activity
     * @param type     1:MIUUI 2:Flyme 3:android6.0
     */
    private static void applyDarkStatusBarByType(Activity activity, int type) {
        if (type == 1) {
            setMiuiStatusBarDark(activity.getWindow(), true);
        } else if (type == 2) {
            setMeizuStatusBarDark(activity.getWindow(), true);
        } else if (type == 3) {
            // This replaces the whole visibility value, dropping any other flags, and also asks
            // for a fullscreen layout.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 按类型清除状态栏黑色字体图标
     *
     * @param activity
     * @param type     1:MIUUI 2:Flyme 3:android6.0
     */
    private static void clearDarkStatusBarByType(Activity activity, int type) {
        if (type == 1) {
            setMiuiStatusBarDark(activity.getWindow(), false);
        } else if (type == 2) {
            setMeizuStatusBarDark(activity.getWindow(), false);
        } else if (type == 3) {
            // Resets every system UI flag to 0, not only the light-status-bar bit.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 按系统版本返回类型值
     *
     * @return 6.0及以上为4，5.0及以上为0，否则为8
     */
    public static int getStatusBarDarkType() {
        // Maps the SDK level to a code. API 23 gives 4, API 22 gives 0, and API 19 gives 8.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = 4;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            result = 0;
        } else {
            result = 8;
        }
        return result;
    }

    /**
     * 修改状态栏为全透明
     *
     * @param activity
     */
    @TargetApi(19)
    public static void setTranslucentStatus(Activity activity) {
        // On API 21+ the translucent flag is cleared and the window draws its own bar background,
        // set to transparent, with content laid out under the bar. On API 19–20 only the
        // translucent flag can be set. Below 19 nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // 透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * setStatusBarColor
     *
     * @param activity
     * @param color    If there is no color passed, you can pass -1
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        // Below API 21 the call does nothing, as it does for the NO_COLOR value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && color != NO_COLOR) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return statusBarHeight
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the framework dimension is absent; then a 24dp value
        // converted to pixels is used.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return DensityUtils.dp2px(context, 24.0F);
    }

    /**
     * 判断是否存在刘海
     *
     * @param context 上下文
     * @return true，表示存在，否则为false
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        // Only the one reflective check is consulted, so devices without that utility class report
        // false.
        ret = checkHuaweiNotch(context);
        return ret;
    }

    /**
     * Huawei phone has shown a middle notch. Needs to be adaptive
     *
     * @param context
     * @return
     */
    private static boolean checkHuaweiNotch(Context context) {
            boolean ret = false;
            try {
                ClassLoader cl = context.getClassLoader();
                // The class is loaded by name through the context's class loader. Where it is
                // absent, the failure is logged and ret stays false.
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (Boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                LogUtils.log("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogUtils.log("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                LogUtils.log("test", "hasNotchInScreen Exception");
            } finally {
                // Returning from finally returns ret whatever branch ran, and also discards any
                // Throwable the catches above did not handle.
                return ret;
            }
    }

    public static int[] getNotchSize(Context context)  {
        return readNotchSize(context);
    }

    private static int[] readNotchSize(Context context) {
        // Starts as {0, 0}, so callers get a two-element array even when the lookup fails. Both
        // entries 0 means no notch.
        int[] ret = new int[] { 0, 0 };
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            /**
             * In the reflections, get the notch's height and width. Finally notch's height/width = 0 means no notch.
             *
             */
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The reflected array replaces the default; the return in finally hands back this same
            // value.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
            return ret;
        } catch (ClassNotFoundException e) {
            LogUtils.log("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.log("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.log("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }



}
