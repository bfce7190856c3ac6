/*
 * Answers the shared AppLocaleInfo configuration queries using fixed values, build flags and
 * shared holders such as ColorStyleUtils, PreferenceHelper, UserSession and
 * PermanentHelper.AccountHolder. Most getters read their holder on every call, so their results
 * follow later changes to that shared state. Two methods act rather than answer: openWebview and
 * redirectToStartUp both start activities from the given context. The class is open, and
 * subclasses can override warehouseFlag to change what isWarehouseOpen reports.
 */
package io.lorravan.contract.config

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.base.BaseApp
import io.lorravan.contract.common.net.base.AppLocaleInfo
import io.lorravan.contract.common.base.app.BaseApplication
import io.lorravan.contract.common.bean.all.InstrumentsBean
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.common.utlis.PreferenceHelper
import io.lorravan.contract.manager.UrlConfigManager
import io.lorravan.contract.net.http.urls.Constants
import io.lorravan.contract.ui.activity.MainWebviewActivity
import io.lorravan.contract.ui.activity.StartUpActivity
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.ui.activity.main.LorravanMainActivity
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.Constant

open class AppConfigImpl : AppLocaleInfo {
    override fun getPlatformCode(): Int {
        return ColorStyleUtils.getFallColor()
    }

    override fun getApp(): BaseApplication {
        return BaseApp.getSelf()
    }

    override fun getChannelId(): Int {
        return 1
    }

    override fun getExchangeCode(): String {
        return ColorStyleUtils.getChannelName()
    }

    override fun getAppKey(): String {
        return "northwind".capitalize()
    }

    override fun getVersionName(): String {
        return "1.0.0"
    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun getAppType(): Int {
        return ColorStyleUtils.getRiseVolumeColor()
    }

    override fun getLangKey(context: Context): String {
        return PreferenceHelper.getString(Constant.KEY_LANG)
    }

    override fun getLangPath(context: Context): String {
        return ColorStyleUtils.getLocaleCode(context)
    }

    override fun getSplashType(): Int {
        return ColorStyleUtils.getFallVolumeColor()
    }

    override fun isIxrerexSupported(): Boolean {
        return BuildConfig.SUPPORT_IXREREX_KYC
    }

    /**
     * Sends title, url, isHideTitle under the "showTitle" key and the current
     * Constants.IS_NIGHT_MODE value as extras, so the web view starts with the theme in effect at
     * call time.
     */
    override fun openWebview(context: Context, title: String, url: String, isHideTitle: Boolean) {
        val intent = Intent(context, MainWebviewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("showTitle", isHideTitle)
        intent.putExtra("isNight", Constants.IS_NIGHT_MODE)
        context.startActivity(intent)
    }

    override val appSecret: String
        get() = "5fu3"

    /**
     * Falls back to the fixed id when Constants.HeaderExchangeId is null or empty, because
     * TextUtils.isEmpty treats both the same way.
     */
    override fun getHeaderExchangeId(): String {
        val exchange_id = Constants.HeaderExchangeId
        return if (!TextUtils.isEmpty(exchange_id)) exchange_id else "c95a"
    }

    override fun getMainActivityName(): String {
        return LorravanMainActivity::class.java.simpleName
    }

    /**
     * Returns false and starts nothing when Constant.appStatus is 1. Otherwise it opens
     * StartUpActivity in a new, cleared task, which drops the current back stack, and returns
     * true.
     */
    override fun redirectToStartUp(context: Context, isFinishActivity: Boolean): Boolean {
        if (Constant.appStatus == 1)
            return false

        val intent = Intent(context, StartUpActivity::class.java)
        intent.flags =
            (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * Order type, trade type, rate, fee and instrument all come from PermanentHelper.AccountHolder
     * at call time, so they follow the account state held there.
     */
    override fun getOrderType(): PermanentOrderTypeEnum {
        return PermanentHelper.AccountHolder.orderType
    }

    /**
     * Token and login state are read from UserSession on each access.
     */
    override val token: String
        get() = UserSession.getInstance().token

    override fun getContractTradeType(): Int {
        return PermanentHelper.AccountHolder.tradeType
    }

    override val isLoggedIn: Boolean
        get() = UserSession.isLoggedIn()

    override val isWarehouseEnabled: Boolean
        get() = BuildConfig.OPEN_WARE_HOUSE

    override val colorMode: Int
        get() = ColorStyleUtils.getRiseColor()

    override fun isWarehouseOpen(): Boolean {
        return warehouseFlag
    }

    override fun getContractRate(): Double {
        return PermanentHelper.AccountHolder.getContractRate()
    }

    override val contractFee: Double
        get() = PermanentHelper.AccountHolder.getContractFee()

    override val instrument: InstrumentsBean
        get() = PermanentHelper.AccountHolder.getInstrument()

    /**
     * Defaults to BuildConfig.trueFlag and is the only source for isWarehouseOpen, so overriding
     * it here changes that answer.
     */
    open val warehouseFlag
        get() = BuildConfig.trueFlag

    /**
     * Its whole effect is a refresh of UrlConfigManager.
     */
    override fun clearUserData() {
        UrlConfigManager.getInstance().refresh()
    }
}
