/*
 * Stores small app preferences in the default MMKV key-value store: the chosen K-line main and sub
 * chart indexes as their names, and the symbol config list as Gson JSON. All reads and writes here
 * go through instance(), which takes the store from a holder created on first use, so MMKV must be
 * initialized before the first call or that call throws.
 */
package io.lorravan.contract.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.view.kline.MainIndex
import io.lorravan.contract.view.kline.SubIndex

class MMKVUtil private constructor() {

    companion object {

        const val KEY_SYMBOL_LIST = "symbol_list"

        const val KLINE_MAIN_INDEX = "kline_mainindex"

        const val KLINE_SUB_INDEX = "kline_subindex"

        const val RATE_MAP = "rates_map"

        const val RED_ENVELOPE_IDS = "red_envelope_ids"

        fun instance(): MMKV {
            return MmkvHolder.mmkv
        }

        fun saveKLineMainIndex(index: MainIndex) {
            instance().encode(KLINE_MAIN_INDEX, index.getName())
        }

        /**
         * Matches the stored name against each index's getName(); a missing value or a name
         * matching none of them falls back to MA, so changing an index's name loses the saved
         * choice.
         */
        fun getKLineMainIndex(): MainIndex {
            return when (instance().decodeString(KLINE_MAIN_INDEX, "") ?: "") {
                MainIndex.MA.getName() -> MainIndex.MA
                MainIndex.BOLL.getName() -> MainIndex.BOLL
                MainIndex.EMA.getName() -> MainIndex.EMA
                MainIndex.SAR.getName() -> MainIndex.SAR
                MainIndex.NONE.getName() -> MainIndex.NONE
                else -> MainIndex.MA
            }
        }

        fun saveKLineSubIndex(index: SubIndex) {
            instance().encode(KLINE_SUB_INDEX, index.getName())
        }

        /**
         * Same matching as the main index, but the fallback is NONE, so a fresh install shows no
         * sub chart.
         */
        fun getKLineSubIndex(): SubIndex {
            return when (instance().decodeString(KLINE_SUB_INDEX, "") ?: "") {
                SubIndex.MACD.getName() -> SubIndex.MACD
                SubIndex.KDJ.getName() -> SubIndex.KDJ
                SubIndex.RSI.getName() -> SubIndex.RSI
                SubIndex.OBV.getName() -> SubIndex.OBV
                SubIndex.WR.getName() -> SubIndex.WR
                SubIndex.NONE.getName() -> SubIndex.NONE
                else -> SubIndex.NONE
            }
        }

        fun encodeSymbols(symbols: List<LorravanCoinsConfig>) {
            instance().encode(KEY_SYMBOL_LIST, Gson().toJson(symbols))
        }

        /**
         * Returns an empty list when nothing is stored, the stored string is empty, the JSON is
         * the literal null, or parsing throws.
         */
        fun decodeSymbols(): List<LorravanCoinsConfig> {
            val json = instance().decodeString(KEY_SYMBOL_LIST)
            return try {
                json?.takeIf { it.isNotEmpty() }?.let {
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds LorravanCoinsConfig objects rather than maps.
                    Gson().fromJson<List<LorravanCoinsConfig>>(it, object : TypeToken<List<LorravanCoinsConfig>>() {}.type)
                } ?: emptyList()
            } catch (_: Exception) {
                emptyList()
            }
        }

        // Holder that creates the default MMKV instance on first access
        private object MmkvHolder {
            val mmkv: MMKV = MMKV.defaultMMKV()!!
        }
    }

}
