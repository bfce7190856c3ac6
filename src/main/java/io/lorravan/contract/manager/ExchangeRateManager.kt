/*
 * Converts US-dollar amounts into the user's local currency and supplies that currency's symbol.
 * It picks a USD-to-local rate from the app language and falls back to a fixed rate when one is
 * missing or not positive. Rates arrive from CommonDataHelper.rateMapLiveData through observeRates
 * and are saved under "rates_map". Each update recomputes the rate and posts a CoinListSwapEvent.
 * Before any update arrives, getExchangeRate reads the saved copy. The computed rate is kept in
 * exchangeRate until resetCache zeroes it, so a language change is only seen after resetCache or
 * new rates.
 */
package io.lorravan.contract.manager

import android.text.TextUtils
import io.lorravan.contract.base.BaseApp
import io.lorravan.contract.common.CommonRegistry
import io.lorravan.contract.common.bean.all.RatesBean
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.MMKVUtil
import org.greenrobot.eventbus.EventBus

object ExchangeRateManager {

    /**
     * Memoised result of computeExchangeRate; 0.0 or below means "not computed yet".
     */
    private var exchangeRate: Double = 0.0
    private var rates: RatesBean? = null
    private var cachedSymbol: String = ""


    /**
     * Returns 1.0 when no rates are loaded, when commonInterface or its app is null, and for
     * "en-US" or any unlisted language. For example, "ko-KR" with usd_krw = 1380.0 returns 1380.0.
     * The `?: return 1.0` inside the when leaves the whole function, not just the branch.
     */
    fun computeExchangeRate(): Double {
        if (rates == null) return 1.0
        val localInfo = CommonRegistry.instance.commonInterface
        var value = 1.0
        localInfo?.apply {
            value = when (this.getLanguage(CommonRegistry.instance.commonInterface?.getApp()
                    ?: return 1.0)) {
                "ko-KR" -> getKrwRate()
                "vi-VN" -> getVndRate()
                "en-US" -> 1.0
                "zh-CN" -> getCnyRate()
                else -> 1.0
            }
        }
        return value
    }

    /**
     * Each of the three rate helpers uses its fixed fallback (1443.0, 23750.0, 7.0) both when the
     * field is absent and when it is zero or negative.
     */
    private fun getKrwRate(): Double {
        val value = rates?.usd_krw ?: 1443.0
        return if (value <= 0) 1443.0 else value
    }

    private fun getVndRate(): Double {
        val value = rates?.usd_vnd ?: 23750.0
        return if (value <= 0) 23750.0 else value
    }

    private fun getCnyRate(): Double {
        val value = rates?.usd_cny ?: 7.0
        return if (value <= 0) 7.0 else value
    }

    /**
     * If nothing is saved either, computeExchangeRate returns 1.0, and that value is memoised. It
     * stays 1.0 until updateRates or resetCache runs.
     */
    fun getExchangeRate(): Double {
        if (rates == null) {
            loadCachedRates()
        }
        if (exchangeRate <= 0.0) {
            exchangeRate = computeExchangeRate()
        }
        return exchangeRate
    }

    /**
     * observeForever has no lifecycle owner, so the observer lives for the whole process. LiveData
     * requires this call on the main thread, and each extra call adds another observer that runs
     * updateRates.
     */
    fun observeRates() {
        CommonDataHelper.rateMapLiveData.observeForever {
            updateRates(it)
        }
    }

    private fun updateRates(newRates: RatesBean) {
        // Assigned before computeExchangeRate because that method reads this field. The event is
        // posted last, so subscribers see the new rate.
        rates = newRates
        MMKVUtil.instance().encode("rates_map", newRates)
        exchangeRate = computeExchangeRate()
        EventBus.getDefault().post(CoinListSwapEvent())
    }

    private fun loadCachedRates() {
        val cachedData = MMKVUtil.instance().decodeParcelable("rates_map", RatesBean::class.java)
        // When nothing is saved, rates stays null and the USD defaults apply.
        if (cachedData != null) {
            rates = cachedData
        }
    }

    /**
     * Keeps rates, so the next getExchangeRate recomputes from the rates already held for the
     * current language.
     */
    fun resetCache() {
        exchangeRate = 0.0
        cachedSymbol = ""
    }

    fun getCurrencySymbol(): String {
        if (!TextUtils.isEmpty(cachedSymbol)) {
            return cachedSymbol
        }

        // While no rates exist, the rate is 1.0 and the symbol is "$", so prices stay consistently
        // in USD.
        if (rates == null) return "$"

        return when (ColorStyleUtils.getLocaleCode(BaseApp.getInstance())) {
            "ko-KR" -> "₩" // Korean Won
            "vi-VN" -> "₫"  // Vietnamese Dong
            "en-US" -> "$"  // US Dollar
            "zh-CN" -> "￥"   // Chinese Yuan
            else -> "$" // Default to US Dollar for other locales
        }
    }
}
