/*
 * One process-wide object behind both widgets. start stores the application context and subscribes
 * to EventBus once. Each CoinListSwapEvent rebuilds both widget kinds through updateAll, and
 * fillRow formats a single coin's row.
 */
package io.lorravan.contract.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.ColorStyleUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Shared by the home-screen widgets: fills a row from AppDataHelper's market tickers and redraws
 * every placed widget whenever AppDataHelper posts a CoinListSwapEvent (at most every 3 s).
 */
object WidgetViews {

    /**
     * Null until the first start and doubles as the registered flag, so EventBus registration
     * happens once. The application context is kept so that no activity is held.
     */
    private var appContext: Context? = null

    /** Opens the widget feed socket and starts redrawing on market pushes; safe to call again. */
    fun start(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext
            EventBus.getDefault().register(this)
        }
        // Runs on every call, not only the first, so each widget update asks for the connection
        // again.
        AppDataHelper.needConnect()
    }

    @Subscribe
    fun onMarketChanged(event: CoinListSwapEvent) {
        val context = appContext ?: return
        updateAll(context)
    }

    fun updateAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        // Updates go by provider component, so every placed instance of each widget kind gets the
        // same views.
        manager.updateAppWidget(ComponentName(context, BTCWidget::class.java), BTCWidget.buildViews(context))
        manager.updateAppWidget(ComponentName(context, CoinListWidget::class.java), CoinListWidget.buildViews(context))
    }

    /** A tap anywhere on a widget opens the app at its launcher screen. */
    fun setLaunchOnClick(context: Context, views: RemoteViews, viewId: Int) {
        // Without a launch intent the tap does nothing.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // Request code 0 makes both widgets share one PendingIntent, refreshed by
        // FLAG_UPDATE_CURRENT. FLAG_IMMUTABLE is required on Android 12 and later.
        val pi = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(viewId, pi)
    }

    /** Name, last price and 24 h change of one coin; "--" until its ticker has arrived. */
    fun fillRow(context: Context, views: RemoteViews, coin: String, nameId: Int, priceId: Int, roseId: Int) {
        views.setTextViewText(nameId, coin.uppercase() + "/USDT")
        val ticker = AppDataHelper.getMarketBeanByName(coin)
        val close = ticker?.close
        if (close == null) {
            views.setTextViewText(priceId, "--")
            views.setTextViewText(roseId, "--")
            return
        }
        // Decimal places come from the coin's config, with 2 when the coin has no config.
        val precision = CommonDataHelper.getCoinConfigByName(coin)?.pricePrecision ?: 2
        views.setTextViewText(priceId, NumberUtils.format(close, precision))
        // rose is a fraction and a missing one counts as 0: 0.0123 becomes 1.23 and shows as
        // +1.23%.
        val rose = (ticker.rose ?: 0.0) * 100
        views.setTextViewText(roseId, (if (rose > 0) "+" else "") + NumberUtils.format(rose, 2) + "%")
        // A change of exactly zero gets the rise colour, though it shows no plus sign.
        val color = if (rose >= 0) ColorStyleUtils.getRiseColor() else ColorStyleUtils.getFallColor()
        views.setTextColor(roseId, ContextCompat.getColor(context, color))
    }
}
