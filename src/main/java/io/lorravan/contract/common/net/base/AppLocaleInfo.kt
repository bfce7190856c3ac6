/*
 * Splits what an app reports into abstract members it must implement and defaulted members built
 * on them, which are mostly one-to-one forwards such as appId to getAppKey and saasId to
 * getExchangeCode. The defaults call the abstract members directly, except getAppVersionCode,
 * which goes through context, so overriding context also changes which package's version is read.
 * Depth settings default to off: isFixedPrecision and isStepEnabled are false and step is null.
 * tickSize follows the current instrument's price precision.
 */
package io.lorravan.contract.common.net.base

import android.content.Context
import io.lorravan.contract.common.base.app.BaseApplication
import io.lorravan.contract.common.bean.all.InstrumentsBean
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum

/**
 * What the app tells the common layer about itself (identity, language, session, contract
 * settings); handed over once through CommonRegistry.init2. Members with a body are derived from
 * the others, so an implementation only supplies the abstract ones.
 */
interface AppLocaleInfo {
    fun getPlatformCode(): Int
    fun getApp(): BaseApplication
    fun getChannelId(): Int
    fun getExchangeCode(): String
    fun getAppKey(): String
    fun getVersionName(): String
    fun isDebug(): Boolean
    fun getAppType(): Int
    fun getLangKey(context: Context): String
    fun getLangPath(context: Context): String
    fun getSplashType(): Int
    fun isIxrerexSupported(): Boolean
    fun openWebview(context: Context, title: String, url: String, isHideTitle: Boolean)
    val appSecret: String
    fun getHeaderExchangeId(): String
    fun getMainActivityName(): String
    fun redirectToStartUp(context: Context, isFinishActivity: Boolean): Boolean
    fun getOrderType(): PermanentOrderTypeEnum
    val token: String
    fun getContractTradeType(): Int
    val isLoggedIn: Boolean
    val isWarehouseEnabled: Boolean
    val colorMode: Int
    fun isWarehouseOpen(): Boolean
    fun getContractRate(): Double
    val contractFee: Double
    val instrument: InstrumentsBean
    fun clearUserData()

    /** The application, used as the app context and to report caught exceptions. */
    val context: BaseApplication
        get() = getApp()

    /** Version name sent as "version". */
    fun getVersion(): String = getVersionName()

    /** Version code of the installed package, sent as "appVersion". */
    fun getAppVersionCode(): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** Host switching hook for the raw OkHttp client; none by default. */
    fun getHostInterface(): Any? = null

    /**
     * Uses the application context, whereas getLanguage asks about the context passed in; both
     * return the language key unchanged.
     */
    fun getLanguageCode(): String = getLangKey(context)

    /** Maps an app language code to the server's code; the same code by default. */
    fun mapLanguage(languageCode: String): String = languageCode

    fun getLanguage(context: Context): String = getLangKey(context)

    fun getMarginRate(): Double = getContractRate()

    /** Price step of the current instrument, e.g. precision 2 gives 0.01. */
    val tickSize: Double
        get() = Math.pow(10.0, -instrument.pricePrecision.toDouble())

    /** When true the depth uses the tick size's decimals instead of the per-price precision. */
    val isFixedPrecision: Boolean
        get() = false

    /**
     * Forwarded on each read, not stored, so it always matches getAppKey().
     */
    val appId: String
        get() = getAppKey()

    val saasId: String
        get() = getExchangeCode()

    /** Whether a fixed depth step (step) replaces the default steps. */
    val isStepEnabled: Boolean
        get() = false

    /**
     * Null by default; an implementation that turns isStepEnabled on must also override this to
     * give the step, or readers get null.
     */
    val step: Double?
        get() = null

    /** Whether Chinese is offered; when false a Chinese locale falls back to English. */
    val isChineseEnabled: Boolean
        get() = true
}
