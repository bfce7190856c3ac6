/*
 * Binds coin configs to home-page market rows, filling in the pair name, last price,
 * local-currency price, 24h amount and change rate from the cached socket ticker for "<name>usdt".
 * setNewData sorts each incoming list by the two sort codes that setSortType stores, so
 * setSortType has to run before new data arrives for the order to apply. convert writes each
 * rendered close price into priceMap. notifyChange compares the current ticker closes with that
 * map and refreshes only the rows that differ. The filter field rotates through 0, 1 and 2, so
 * successive notifyChange calls scan different thirds of the list.
 */
package io.lorravan.contract.ui.fragment.maintab01.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.ExchangeRateManager
import io.lorravan.contract.presenter.CoinListPresenter
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.ColorStyleUtils

class MarketListAdapter :
    BaseQuickAdapter<LorravanCoinsConfig, BaseViewHolder>(R.layout.lorravan_home_page_listitem) {
    /**
     * res_up is used for non-negative change rates and for rows without a ticker, and res_down is
     * used for negative rates.
     */
    val res_up = ColorStyleUtils.getOrderBackground()
    var res_down: Int = ColorStyleUtils.getMarketItemBg()

    /**
     * These are sort codes for CoinListPresenter.sortCoins; they are read only when setNewData
     * runs.
     */
    var currentLatestSort:Int = 0
    var current24hSort:Int = 0

    /**
     * Maps each coin name to the close price last rendered by convert, and notifyChange compares
     * against it.
     */
    var priceMap: HashMap<String, Double> = HashMap()
    /**
     * Selects which row-index remainder (0, 1 or 2) the next notifyChange checks.
     */
    var filter = 0

    /**
     * Sorts the list before the base adapter stores it, so the rows display in the stored sort
     * order.
     */
    override fun setNewData(data: MutableList<LorravanCoinsConfig>?) {
        CoinListPresenter.sortCoins(data, currentLatestSort, current24hSort)
        super.setNewData(data)
    }

    /**
     * Only stores the codes and does not re-sort the rows already shown; the new order takes
     * effect on the next setNewData.
     */
    fun setSortType(currentLatestSort:Int, current24hSort:Int){
        this.currentLatestSort = currentLatestSort
        this.current24hSort = current24hSort
    }

    // Each call checks every third row (rotating via filter) plus the major coins,
    // and refreshes the rows whose price differs from the last rendered one.
    fun notifyChange(hasHeader: Boolean) {
        // For example, with filter 1 the loop checks rows 1, 4, 7 and so on, plus any btc, eth or
        // ltc row at any index.
        val dataSize = data.size
        for (i in 0 until dataSize) {
            val symbol = data[i].name
            if (i % 3 == filter
                || symbol.equals("btc", ignoreCase = true)
                || symbol.equals("eth", ignoreCase = true)
                || symbol.equals("ltc", ignoreCase =  true)
            ) {
                val socketTickerBySymbol: SocketTickerBean? = CommonDataHelper.getSocketTickerBySymbol(
                    symbol + "usdt"
                )
                val close = socketTickerBySymbol?.close
                val olddata = priceMap[symbol]
                // If the ticker is missing and no price was ever stored, both values are null and
                // the row is not refreshed.
                if (close != olddata) {
                    // The adapter position is the data index shifted by one.
                    notifyItemChanged(i + 1)
                }
            }

        }
        // Cycles filter 0 → 1 → 2 → 0 so that every row is checked once every three calls.
        if(filter < 2){
            filter += 1
        }else{
            filter = 0
        }

    }


    override fun convert(helper: BaseViewHolder?, item: LorravanCoinsConfig?) {
        if (item == null) {
            return
        }
        helper?.setText(R.id.zhang_name_tv1, item.name)
        helper?.setText(R.id.zhang_name_tv1_1, "/USDT")
        val socketTickerBySymbol: SocketTickerBean? =
            CommonDataHelper.getSocketTickerBySymbol(item.name + "usdt")

        if (socketTickerBySymbol != null) {
            val close = socketTickerBySymbol.close

            if (close != null) {
                // A price is recorded only when the ticker has a close value.
                priceMap.put(item.name, close.toDouble())
            }

            var twntyFourHrAm: Number? = socketTickerBySymbol.amount?.toDouble()
            // The amount is shown only when close exists, so the close!! in the division below is
            // reached only with a non-null close.
            twntyFourHrAm = if (socketTickerBySymbol.close != null) twntyFourHrAm else null
            twntyFourHrAm?.let {
                // Shows amount divided by close, for example 5000 / 25 = 200. A null amount yields
                // 0.
                val formatedValue = AmountFormatter.formatValue((socketTickerBySymbol.amount?.toDouble() ?: 0.0) / socketTickerBySymbol.close!!.toDouble())
                helper?.setText(
                    R.id.coin_24h_amt,
                    mContext.resources.getString(R.string.x24h_amt) + ":" + formatedValue
                )
            }

            val closePriceD: Double = NumberUtils.toDouble(socketTickerBySymbol.close)
            helper?.setText(
                R.id.zhang_price_tv1,
                NumberUtils.formatDecimal(closePriceD, item.pricePrecision)
            )
            // The local-currency price is close × rate at two decimals, for example 25 × 7 gives
            // the currency symbol followed by 175.00.
            helper?.setText(
                R.id.zhang_price_tv1_1,
                ExchangeRateManager.getCurrencySymbol() + NumberUtils.formatDecimal(
                    closePriceD * ExchangeRateManager.getExchangeRate(),
                    2
                )
            )
            // Treats rose as a fraction and scales it to a percent, for example 0.0345 → 3.45. A
            // null rose becomes 0.0.
            val aDouble = if (socketTickerBySymbol.rose != null) NumberUtils.toDouble(
                socketTickerBySymbol.rose
            ) * 100 else 0.0
            // Zero counts as rising, so it shows "+0.00%" on the up background.
            if (aDouble >= 0) {
                helper?.setText(
                    R.id.zhang_rate_tv1,
                    "+" + NumberUtils.formatDecimal(aDouble, 2) + "%"
                )
                helper?.setBackgroundRes(R.id.zhang_rate_tv1, res_up)
            } else {
                // No sign is added because the formatted negative number already carries a minus
                // sign.
                helper?.setText(R.id.zhang_rate_tv1, NumberUtils.formatDecimal(aDouble, 2) + "%")
                helper?.setBackgroundRes(R.id.zhang_rate_tv1, res_down)

            }
        } else {
            helper?.setText(R.id.zhang_price_tv1, "--")
            helper?.setText(R.id.zhang_price_tv1_1, "--")
            helper?.setText(R.id.zhang_rate_tv1, "--")
            helper?.setBackgroundRes(R.id.zhang_rate_tv1, res_up)
        }
    }

}
