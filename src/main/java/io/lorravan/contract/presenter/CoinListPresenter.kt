/*
 * Keeps two mutually exclusive sort states for a coin list, one for price and one for 24h change,
 * and re-sorts the view's list in place when either is toggled. Each toggle resets the other state
 * to SORT_NORMAL and advances its own through normal, ascending, descending and back. It then
 * pushes both states to the view, sorts and asks the view to redraw. The comparator reads live
 * ticker values from CommonDataHelper by symbol, so the order reflects prices at the moment of the
 * toggle.
 */
package io.lorravan.contract.presenter

import android.os.Bundle
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.fragment.home.RankListFragment
import io.lorravan.contract.ui.view.CoinListView
import java.util.Collections

class CoinListPresenter(private val isCollect: Boolean = false) : MvpBasePresenter<CoinListView>() {

    /**
     * Each holds one of SORT_NORMAL, SORT_ASC or SORT_DESC; the setters do not clamp, but the next
     * toggle brings any value back into 0..2 through the modulo.
     */
    private var current24hSort = 0
    private var currentLatestSort = 0

    fun getCurrent24hSort(): Int {
        return current24hSort
    }

    fun setCurrent24hSort(current24hSort: Int) {
        this.current24hSort = current24hSort
    }

    fun getCurrentLatestSort(): Int {
        return currentLatestSort
    }

    fun setCurrentLatestSort(currentLatestSort: Int) {
        this.currentLatestSort = currentLatestSort
    }

    fun change24hSort() {
        currentLatestSort = SORT_NORMAL
        // Cycles 0 → 1 → 2 → 0: from SORT_DESC (2) the next tap gives (2 + 1) % 3 = 0, back to
        // normal. The state advances even with no view attached; only the view work is skipped.
        current24hSort = (current24hSort + 1) % 3
        val mvpView = view ?: return
        mvpView.setSortType(getCurrentLatestSort(), getCurrent24hSort())
        // A collect list with both sorts back at normal keeps its current order and is not
        // re-sorted by configured order and name; every other case sorts in place before the
        // redraw.
        if (!isCollect || getCurrentLatestSort() != SORT_NORMAL || getCurrent24hSort() != SORT_NORMAL) {
            sortCoins(mvpView.data, getCurrentLatestSort(), getCurrent24hSort())
        }
        mvpView.notifyDateSetChanged()
    }

    fun changeLatestSort() {
        current24hSort = SORT_NORMAL
        currentLatestSort = (currentLatestSort + 1) % 3
        val mvpView = view ?: return
        mvpView.setSortType(getCurrentLatestSort(), getCurrent24hSort())
        if (!isCollect || getCurrentLatestSort() != SORT_NORMAL || getCurrent24hSort() != SORT_NORMAL) {
            sortCoins(mvpView.data, getCurrentLatestSort(), getCurrent24hSort())
        }
        mvpView.notifyDateSetChanged()
    }

    companion object {
        const val SORT_NORMAL = 0
        const val SORT_ASC = 1
        const val SORT_DESC = 2
        /**
         * Ordered so that each index equals SORT_NORMAL, SORT_ASC and SORT_DESC in turn.
         */
        val SORT_ICONS = arrayOf(
            R.drawable.icon_sort_normal,
            R.drawable.icon_sort_asc,
            R.drawable.icon_sort_desc
        )

        fun newFragment(): RankListFragment {
            val instance = RankListFragment()
            val arguments = Bundle()
            instance.arguments = arguments
            return instance
        }

        /**
         * Sorts the given list in place with compareCoins and ignores a null list; because
         * Collections.sort mutates it, the list must be mutable at runtime despite its read-only
         * Kotlin type.
         */
        fun sortCoins(coinsConfig: List<LorravanCoinsConfig>?, sortPrice: Int, sort24h: Int) {
            if (coinsConfig == null) return
            Collections.sort(coinsConfig) { coin1, coin2 ->
                compareCoins(sortPrice, sort24h, coin1, coin2)
            }
        }

        // Price sort wins over 24h change; with neither set, falls back to configured order, then name.
        private fun compareCoins(
            sortPrice: Int,
            sort24h: Int,
            coin1: LorravanCoinsConfig,
            coin2: LorravanCoinsConfig
        ): Int {
            // The ticker symbol is the coin name plus "usdt", so a coin named btc is looked up as
            // btcusdt.
            val ticker1 = CommonDataHelper.getSocketTickerBySymbol(coin1.name + "usdt")
            val ticker2 = CommonDataHelper.getSocketTickerBySymbol(coin2.name + "usdt")
            val value1: Double
            val value2: Double
            var result = 0.0
            // With either coin lacking a socket ticker yet, a price or 24h sort puts it after the
            // others, and the configured-order fallback, which needs no ticker, still applies.
            return if (ticker1 == null || ticker2 == null) {
                if (sortPrice == SORT_NORMAL && sort24h == SORT_NORMAL) {
                    compareValues(coin1.sort, coin2.sort).takeIf { it != 0 } ?: coin1.name.compareTo(coin2.name)
                } else {
                    compareValues(ticker1 == null, ticker2 == null)
                }
            } else {
                if (sortPrice != SORT_NORMAL) {
                    // Descending swaps the operands rather than negating the result: with closes
                    // 10 and 12, descending gives 12 - 10 = 2, so the first coin sorts after the
                    // second.
                    if (sortPrice == SORT_DESC) {
                        // A ticker whose close is not filled yet counts as 0.
                        value1 = ticker2.close ?: 0.0
                        value2 = ticker1.close ?: 0.0
                    } else {
                        value1 = ticker1.close ?: 0.0
                        value2 = ticker2.close ?: 0.0
                    }
                    result = value1 - value2
                } else if (sort24h == SORT_NORMAL) {
                    val sortCompare = if (coin1.sort != coin2.sort) {
                        coin1.sort.compareTo(coin2.sort)
                    } else {
                        coin1.name.compareTo(coin2.name)
                    }
                    result = sortCompare.toDouble()
                } else {
                    if (sort24h == SORT_DESC) {
                        // Likewise a 24h change that is not filled yet counts as 0.
                        value1 = ticker2.rose ?: 0.0
                        value2 = ticker1.rose ?: 0.0
                    } else {
                        value1 = ticker1.rose ?: 0.0
                        value2 = ticker2.rose ?: 0.0
                    }
                    result = value1 - value2
                }
                // Only the sign of the double difference is kept, so a small gap such as 0.3 still
                // orders the coins rather than truncating to 0 as toInt would.
                if (result == 0.0) {
                    0
                } else if (result < 0) {
                    -1
                } else {
                    1
                }
            }
        }
    }
}
