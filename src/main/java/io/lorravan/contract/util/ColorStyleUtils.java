/*
 * Provides helpers for language codes and for theme resources that depend on the user's rise/fall
 * colour preference. The language helpers read a saved language from PreferenceHelper, fall back
 * to the device locale, and map it to a region-qualified code, turning Chinese into English when
 * the common interface reports Chinese as disabled. Each colour helper calls getColorType, which
 * reads the stored "colorType" integer, and swaps paired red/green resources between type 1 and
 * type 2. setColorType writes that value, so later getter calls reflect it. Any type other than 1
 * or 2 leaves each getter on its initial value.
 */
package io.lorravan.contract.util;

import android.content.Context;
import android.text.TextUtils;

import io.lorravan.contract.common.R;
import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.utlis.PreferenceHelper;

public class ColorStyleUtils {
    /**
     * Passed as the default to the preference read in getColorType.
     */
    public static int defaultColorType=1;//	1-绿涨红跌 2-红涨绿跌

    /**
     * Returns the raw device language such as "zh" or "ko", with no saved-preference lookup or
     * mapping.
     */
    public static String getLanguageCode(Context context){
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Uses only the device locale and ignores the saved language, mapping it to "cn", "ko-KR" or
     * "en"; any other language yields "en".
     */
    public static String getAppLanguage(Context context) {
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        String lang = "en";
        if (TextUtils.equals(locale, "zh")) {
            lang = "cn";
        } else if (TextUtils.equals(locale, "ko")) {
            lang = "ko-KR";
        } else {
            lang = "en";
        }
        if (CommonRegistry.instance.getCommonInterface().isChineseEnabled() && lang.equals("en")) {
            lang = "en";
        }
        return lang;
    }

    public static String getLocaleCode(Context context) {
        String locale = null;
        // A saved language choice wins, and the device locale is used only when it is null or
        // empty.
        locale = PreferenceHelper.getString(Constant.KEY_LANG);

        if (TextUtils.isEmpty(locale)) {
            locale = context.getResources().getConfiguration().locale.getLanguage();
        }
        // Example: a saved "vi" gives "vi-VN", while "fr" or any unlisted code gives "en-US".
        String lang = "en-US";
        if (TextUtils.equals(locale, "zh")) {
            lang = "zh-CN";
        } else if (TextUtils.equals(locale, "ko")) {
            lang = "ko-KR";
        } else if (TextUtils.equals(locale, "vi")) {
            lang = "vi-VN";
        } else {
            lang = "en-US";
        }
        // Chinese falls back to English when it is not enabled
        if (!CommonRegistry.instance.getCommonInterface().isChineseEnabled() && lang.equals("zh-CN")) {
            lang = "en-US";
        }

        return lang;
    }

    /**
     * Same lookup as getLocaleCode, but zh and en come back with an underscore ("zh_CN", "en_US")
     * while ko and vi keep the hyphen.
     */
    public static String getLocaleName(Context context) {
        String locale = null;
        locale = PreferenceHelper.getString(Constant.KEY_LANG);
        if (TextUtils.isEmpty(locale)) {
            locale = context.getResources().getConfiguration().locale.getLanguage();
        }
        String lang = "en_US";
        if (TextUtils.equals(locale, "zh")) {
            lang = "zh_CN";
        } else if (TextUtils.equals(locale, "ko")) {
            lang = "ko-KR";
        } else if (TextUtils.equals(locale, "vi")) {
            lang = "vi-VN";
        } else {
            lang = "en_US";
        }
        if (!CommonRegistry.instance.getCommonInterface().isChineseEnabled() && lang.equals("zh_CN")) {
            lang = "en_US";
        }

        return lang;
    }

    public static boolean isChineseLocale(Context context){
        // True only when the resolved code is zh-CN, which already accounts for Chinese being
        // disabled.
        return getLocaleCode(context).equals("zh-CN");
    }
    public static int getRightArrowIcon() {
        int resId=R.mipmap.right_red_1;
        // Type 1 gives the red arrow and type 2 the green one; getRightArrowInvertedIcon returns
        // the opposite pairing.
        switch (getColorType()){
            case 1:
                resId= R.mipmap.right_red_1;
                break;
            case 2:
                resId= R.mipmap.right_green_1;
                break;
        }
        return resId;
    }

    public static int getFallIcon() {
        int resId=R.drawable.fall_red;
        switch (getColorType()){
            case 1:
                resId= R.drawable.fall_red;
                break;
            case 2:
                resId= R.drawable.fall_green;
                break;
        }
        return resId;
    }

    public static String getChannelName() {
        // Relies on CommonRegistry.instance and its common interface being available when called.
        return  CommonRegistry.instance.getCommonInterface().getAppId();
    }

    public static int getOrderBackground() {
        int resId=R.drawable.dingdan_bg;
        switch (getColorType()){
            case 1:
                resId= R.drawable.dingdan_bg;
                break;
            case 2:
                resId= R.drawable.market_item_bg0;
                break;
        }
        return resId;
    }

    public static int getRiseColor() {
        int resId=R.color.rise;
        // Type 2 swaps the colours so rises take the fall colour resource, and getFallColor
        // mirrors this.
        switch (getColorType()){
            case 1:
                resId= R.color.rise;
                break;
            case 2:
                resId= R.color.fall;
                break;
        }
        return resId;
    }

    public static int getRiseVolumeColor(){
        int color=R.color.rise_v;
        switch (getColorType()){
            case 1:
                color= R.color.rise_v;
                break;
            case 2:
                color= R.color.fall_v;
                break;
        }
        return color;
    }

    public static int getDottedLineDrawable(){
        // The starting value is a colour id and is returned only when the type is neither 1 nor 2;
        // types 1 and 2 return drawables.
        int resId=R.color.rise;
        switch (getColorType()){
            case 1:
                resId= R.drawable.shape_dotted_line_green;
                break;
            case 2:
                resId= R.drawable.shape_dotted_line_red;
                break;
        }
        return resId;
    }

    public static int getRiseDrawable(){
        int resId=R.drawable.rise_green;
        switch (getColorType()){
            case 1:
                resId= R.drawable.rise_green;
                break;
            case 2:
                resId= R.drawable.rise_red;
                break;
        }
        return resId;
    }

    public static int getRightArrowInvertedIcon() {
        int resId=R.mipmap.right_green_1;
        switch (getColorType()){
            case 1:
                resId= R.mipmap.right_green_1;
                break;
            case 2:
                resId= R.mipmap.right_red_1;
                break;
        }
        return resId;
    }

    public static void setColorType( int type){
        // Stored under the same "colorType" key that getColorType reads, so later resource lookups
        // switch pairs.
        PreferenceHelper.putInt("colorType", type);
    }

    public static int getColorType() {
        // Read from preferences on every call, with no caching here.
        return PreferenceHelper.getInt("colorType",defaultColorType);
    }

    public static int getDottedLineAlt() {
        int resId=R.color.rise;
        // Mirror of getDottedLineDrawable: type 1 gets the red line and type 2 the green.
        switch (getColorType()){
            case 1:
                resId= R.drawable.shape_dotted_line_red;
                break;
            case 2:
                resId= R.drawable.shape_dotted_line_green;
                break;
        }
        return resId;
    }

    public static int getMarketItemBg() {
        int resId=R.drawable.market_item_bg0;
        // Swapped counterpart of getOrderBackground.
        switch (getColorType()){
            case 1:
                resId= R.drawable.market_item_bg0;
                break;
            case 2:
                resId= R.drawable.dingdan_bg;
                break;
        }
        return resId;
    }

    public static int getFallColor() {
        int resId=R.color.fall;
        switch (getColorType()){
            case 1:
                resId= R.color.fall;
                break;
            case 2:
                resId= R.color.rise;
                break;
        }
        return resId;
    }

    public static int getFallVolumeColor(){
        int color=R.color.fall_v ;
        // Type 2 returns the rise volume colour, mirroring getRiseVolumeColor.
        switch (getColorType()){
            case 1:
                color= R.color.fall_v;
                break;
            case 2:
                color= R.color.rise_v;
                break;
        }
        return color;
    }
}
