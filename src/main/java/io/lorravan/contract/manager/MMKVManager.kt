/*
 * Typed accessors over MMKVUtil.instance() for the user profile, check items, coin symbol list,
 * grid-trading settings and plain strings, plus a full wipe. Profiles are stored as Parcelables,
 * lists as Gson JSON strings, and ints and strings directly. Each list decoder returns an empty
 * list when the value is absent or empty, or when parsing throws. The int and currency decoders
 * supply fixed defaults.
 */
package io.lorravan.contract.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.util.MMKVUtil
import io.lorravan.login.bean.LorravanUserProfile
import io.lorravan.login.bean.CheckItemBean

object MMKVManager {

    const val KEY_USER_INFO = "user_info"
    const val KEY_CHECK_ITEMS = "check_items"
    const val PUSH_READS = "push_msg_read"

    fun encodeUserInfo(profile: LorravanUserProfile?) {
        MMKVUtil.instance().encode(KEY_USER_INFO,profile)
    }

    fun decodeUserInfo(): LorravanUserProfile? {
        return MMKVUtil.instance().decodeParcelable(KEY_USER_INFO,LorravanUserProfile::class.java)
    }


    /**
     * A null list writes an empty string instead of removing the key, and decodeCheckItems maps
     * that empty string back to an empty list.
     */
    fun encodeCheckItems(checkItems: List<CheckItemBean>?) {
        checkItems?.let {
            MMKVUtil.instance().encode(KEY_CHECK_ITEMS,Gson().toJson(it))
        } ?: kotlin.run {
            MMKVUtil.instance().encode(KEY_CHECK_ITEMS,"")
        }
    }

    fun decodeCheckItems(): List<CheckItemBean> {
        val str = MMKVUtil.instance().decodeString(KEY_CHECK_ITEMS)
        return try {
            if (str.isNullOrEmpty()) {
                emptyList()
            } else {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // CheckItemBean objects rather than generic maps.
                val type = object : TypeToken<List<CheckItemBean>>() {}.type
                val result: List<CheckItemBean> = Gson().fromJson(str, type)
                result
            }
        }catch (e : Exception){
            emptyList()
        }
    }

    const val KEY_SYMBOL_LIST = "symbol_list"
    const val KEY_GRID_DIRECTION_TYPE = "grid_direction_type"
    const val KEY_GRID_TRADE_TYPE = "grid_trade_type"
    /**
     * Used as the complete key with nothing appended, so only one level value is stored.
     */
    const val KEY_GRID_CURRENT_LEVEL = "grid_current_level_"
    const val KEY_LEGAL_CURRENCY = "grid_legal_currency"


    fun encodeSymbols(symbols: List<LorravanCoinsConfig>) {
        MMKVUtil.instance().encode(KEY_SYMBOL_LIST, Gson().toJson(symbols))
    }

    fun decodeSymbols(): List<LorravanCoinsConfig> {
        val str = MMKVUtil.instance().decodeString(KEY_SYMBOL_LIST)
        return try {
            if (str.isNullOrEmpty()) {
                emptyList()
            } else {
                val type = object : TypeToken<List<LorravanCoinsConfig>>() {}.type
                val result: List<LorravanCoinsConfig> = Gson().fromJson(str, type)
                result
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun encodeGridDirectionType(type: Int) {
        MMKVUtil.instance().encode(KEY_GRID_DIRECTION_TYPE, type)
    }

    fun decodeGridDirectionType(): Int {
        // Defaults to 1 when no direction was ever stored. decodeGridType also defaults to 1, and
        // decodeCurrentGridLevel to 10.
        return MMKVUtil.instance().decodeInt(KEY_GRID_DIRECTION_TYPE, 1)
    }

    fun encodeGridType(type: Int) {
        MMKVUtil.instance().encode(KEY_GRID_TRADE_TYPE, type)
    }

    fun decodeGridType(): Int {
        return MMKVUtil.instance().decodeInt(KEY_GRID_TRADE_TYPE, 1)
    }

    fun encodeCurrentGridLeve(level: Int) {
        MMKVUtil.instance().encode(KEY_GRID_CURRENT_LEVEL, level)
    }

    fun decodeCurrentGridLevel(): Int {
        return MMKVUtil.instance().decodeInt(KEY_GRID_CURRENT_LEVEL, 10)
    }

    fun encodeLegalCurrency(name: String) {
        MMKVUtil.instance().encode(KEY_LEGAL_CURRENCY, name)
    }

    fun decodeLegalCurrency(): String? {
        // Returns "CNY" when no currency name has been stored.
        return MMKVUtil.instance().decodeString(KEY_LEGAL_CURRENCY, "CNY")
    }

    /**
     * 存储字符串
     */
    fun encodeString(key: String, value: String?) {
        MMKVUtil.instance().encode(key, value)
    }

    /**
     * 获取字符串
     */
    fun decodeString(key: String, default: String?): String? {
        return MMKVUtil.instance().decodeString(key, default)
    }

    /**
     * Wipes every key in the store behind MMKVUtil.instance(). That is the same accessor
     * ExchangeRateManager uses for "rates_map", so saved rates and the user profile are lost too.
     */
    fun clear(){
        MMKVUtil.instance().clear();
    }
}
