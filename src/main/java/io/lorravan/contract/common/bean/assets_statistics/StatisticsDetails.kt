/*
 * Immutable result of one statistics request: a success flag, the statistic and range that were
 * asked for, and the points, which may be null. Being a data class, its equality and copy cover
 * all four properties, the list included.
 */
package io.lorravan.contract.common.bean.assets_statistics

/**
 * Daily points of one asset statistic (dataType) over one range (timeType), as drawn by
 * AssetsStatisticsActivity. The enum order follows the statistics tabs (asset trends, daily
 * revenue, accumulated income, cumulative yield), and each value equals its constant name.
 */
data class StatisticsDetails(
    val isSuccess: Boolean,
    val dataType: DataType,
    val timeType: TimeType,
    val items: List<StatisticsItem>?
) {
    companion object {
        /**
         * Example: DAILY_PROFIT has ordinal 1 and value "DAILY_PROFIT", so it belongs to the
         * second tab.
         */
        enum class DataType(val value: String) {
            TOTAL_ASSET("TOTAL_ASSET"),
            DAILY_PROFIT("DAILY_PROFIT"),
            TOTAL_PROFIT("TOTAL_PROFIT"),
            TOTAL_PROFIT_RATE("TOTAL_PROFIT_RATE")
        }

        /**
         * Example: THIRTY_DAYS has ordinal 1. The day count lives only in the name; no number is
         * stored.
         */
        enum class TimeType(val value: String) {
            SEVEN_DAYS("SEVEN_DAYS"),
            THIRTY_DAYS("THIRTY_DAYS"),
            SIXTY_DAYS("SIXTY_DAYS"),
            NINETY_DAYS("NINETY_DAYS")
        }
    }
}
