/*
 * The system calls onUpdate for the placed BTC widgets. onUpdate first starts the shared feed,
 * then builds one RemoteViews and pushes it to every widget id.
 */
package io.lorravan.contract.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import io.lorravan.contract.R

/**
 * Home-screen widget with the BTC price and 24 h change, fed by AppDataHelper.
 */
class BTCWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Started first so that later market pushes redraw this widget through
        // WidgetViews.updateAll, not only on system updates.
        WidgetViews.start(context)
        val views = buildViews(context)
        for (id in appWidgetIds) {
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    companion object {
        /**
         * Shared with WidgetViews.updateAll, which redraws all BTC widgets outside onUpdate.
         */
        fun buildViews(context: Context): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.widget_btc)
            WidgetViews.fillRow(context, views, "btc", R.id.tv_widget_name, R.id.tv_widget_price, R.id.tv_widget_rose)
            WidgetViews.setLaunchOnClick(context, views, R.id.widget_root)
            return views
        }
    }
}
