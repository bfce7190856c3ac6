/*
 * onUpdate starts the shared feed and applies one RemoteViews to every placed list widget.
 * buildViews is also called by WidgetViews.updateAll on each market push, so both paths draw the
 * same rows.
 */
package io.lorravan.contract.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import io.lorravan.contract.R
import io.lorravan.contract.manager.CommonDataHelper

/**
 * Home-screen widget listing the first four contract coins (btc and eth until the coin list is
 * known) with price and 24 h change, fed by AppDataHelper.
 */
class CoinListWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetViews.start(context)
        val views = buildViews(context)
        for (id in appWidgetIds) {
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    companion object {
        /**
         * Each entry holds one row's ids in a fixed order: row container, name, price, change.
         * buildViews reads them as row[0] to row[3], so a new row must keep that order.
         */
        private val rows = arrayOf(
            intArrayOf(R.id.widget_row_1, R.id.tv_widget_name_1, R.id.tv_widget_price_1, R.id.tv_widget_rose_1),
            intArrayOf(R.id.widget_row_2, R.id.tv_widget_name_2, R.id.tv_widget_price_2, R.id.tv_widget_rose_2),
            intArrayOf(R.id.widget_row_3, R.id.tv_widget_name_3, R.id.tv_widget_price_3, R.id.tv_widget_rose_3),
            intArrayOf(R.id.widget_row_4, R.id.tv_widget_name_4, R.id.tv_widget_price_4, R.id.tv_widget_rose_4)
        )

        fun buildViews(context: Context): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.widget_coin_list)
            // Coins without a name are dropped and the rest lower-cased, so BTC becomes btc. If no
            // names remain, btc and eth are used and only two rows show.
            val coins = CommonDataHelper.symbolList.mapNotNull { it.name?.lowercase() }
                .ifEmpty { listOf("btc", "eth") }
            for ((i, row) in rows.withIndex()) {
                val coin = coins.getOrNull(i)
                // Rows beyond the coin count are hidden: with three coins the fourth row is GONE.
                // Coins past the fourth are never shown.
                if (coin == null) {
                    views.setViewVisibility(row[0], View.GONE)
                } else {
                    // Set visible again, because an earlier update with fewer coins may have
                    // hidden this row.
                    views.setViewVisibility(row[0], View.VISIBLE)
                    WidgetViews.fillRow(context, views, coin, row[1], row[2], row[3])
                }
            }
            WidgetViews.setLaunchOnClick(context, views, R.id.widget_root)
            return views
        }
    }
}
