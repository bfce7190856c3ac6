package io.lorravan.contract.util

import io.lorravan.contract.common.bean.all.InstrumentsBean
import io.lorravan.contract.manager.CommonDataHelper

object PricePrecisionHelper {
    /**
     * Order: the instrument's own precision, then the coin config for its name, then 1.
     */
    fun resolvePricePrecision(instrument: InstrumentsBean): Int {
        if (instrument.pricePrecision != -1) {
            return instrument.pricePrecision
        }
        // -1 means the instrument has no precision of its own; fall back to the coin config
        CommonDataHelper.getCoinConfigByName(instrument.name)?.let { config ->
            return config.pricePrecision
        }
        return 1
    }
}
