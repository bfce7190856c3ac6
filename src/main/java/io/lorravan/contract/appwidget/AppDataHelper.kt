/*
 * Keeps a websocket-fed cache of market tickers for the app widget. initSocket opens a WSHelper
 * connection with wsCallBack, and when the socket responds, openSub sends a "req" and a "sub" for
 * the channel's market_review feed and posts to onOpenLiveData. Incoming text goes through
 * handleMsg, which lets at most one market_review frame through every 3 seconds to parseAllMarket,
 * which fills marketDataMap and CommonDataHelper.priceMap and posts EventBus events. sendStringSet
 * is shared by sendMarketJson, initSocket and the reconnect callback, and keeps the same
 * subscription from being sent twice on one connection.
 */
package io.lorravan.contract.appwidget

import cn.hutool.core.collection.ConcurrentHashSet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.common.bean.base.SocketBaseResponse
import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean
import io.lorravan.contract.common.event.LorravanScoketEvent
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.common.livedata.PublicMutableLiveData
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.WSHelper
import io.lorravan.contract.net.http.urls.Constants
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.GsonHelper
import java.util.Locale
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

public object AppDataHelper {

    private var wsHelper: WSHelper? = null
    /**
     * Time in milliseconds of the last market_review frame that handleMsg let through, used for
     * throttling.
     */
    private var lastTime : Long = 0;

    private fun getCbId() =
        "Android_${ColorStyleUtils.getChannelName()}_saas_widget_1.0.0"

    private val wsCallBack = object : WSHelper.WSCallBack {
        override fun onResponse(response: Response) {
            openSub()
        }

        override fun onMessage(msg: String) {
            handleMsg(msg);
        }

        // Emptying the sent set lets sendMarketJson send the subscription again on the new
        // connection.
        override fun onReconnect() {
            sendStringSet.clear()
        }
    }

    /**
     * Receives 1 each time openSub runs after a connection opens.
     */
    val onOpenLiveData = PublicMutableLiveData<Int>()

    fun closeSocket() {
        if (wsHelper != null) {
            wsHelper!!.close()
        }
        wsHelper = null
    }

    private val marketDataMap = hashMapOf<String, SocketTickerBean?>()

    public fun getMarketBeanByName(symbol: String?): SocketTickerBean? {
        // Appends "usdt" without changing case, so "btc" looks up "btcusdt".
        return getMarketBeanBySymbol("${symbol}usdt")
    }

    public fun getMarketBeanBySymbol(symbol: String?): SocketTickerBean? {
        return if (symbol != null) marketDataMap.get(symbol) else null
    }

    /**
     * 获取行情涨跌幅
     * @param symbol btcusdt
     *
     */
    fun getSocketMarketData(symbol: String): SocketTickerBean? {
        // Lowercases with the default locale, so "BTCUSDT" finds the key "btcusdt".
        return marketDataMap.get(symbol.lowercase(Locale.getDefault()))
    }

    /**
     * 连接websocket
     */
    fun initSocket() {
        if (wsHelper == null) {
            wsHelper = WSHelper(Constants.socketUrl2_0)
        }
        if (wsHelper == null || !wsHelper!!.isConnected()) {
            // Cleared before opening so that openSub's subscription is not skipped as a duplicate.
            sendStringSet.clear()
            wsHelper?.open(wsCallBack)
        }
    }

    fun isConnected(): Boolean {
        return wsHelper?.isConnected() ?: false
    }

    fun needConnect() {
        if (!isConnected()) initSocket()
    }

    //连接成功，订阅最新
    fun openSub() {
        reqMarketJson()
        sendMarketJson()
        onOpenLiveData.postValue(1)
    }

    fun reqMarketJson() {
        val map = hashMapOf<String, Any>()
        map["event"] = "req"
        val params = hashMapOf<String, String>()
        params["channel"] = "market_review_${ColorStyleUtils.getChannelName()}"
        params["cb_id"] = getCbId()
        map["params"] = params
        wsHelper?.apply {
            val json = Gson().toJson(map)
            send(json)
        }
    }

    fun resetSocket() {
        if (wsHelper?.isConnected() == true) {
            // The reset runs only on a live connection, and the reference is dropped either way,
            // so initSocket builds a fresh WSHelper.
            wsHelper?.wsManager?.reset()
        }
        wsHelper = null
        initSocket()
    }

    fun getExchangeId() = "${ColorStyleUtils.getChannelName()}."

    fun sendMarketJson() {
        val map = hashMapOf<String, Any>()
        map["event"] = "sub"

        val params = hashMapOf<String, String>()
        params["channel"] = "market_review_${ColorStyleUtils.getChannelName()}"
        params["cb_id"] = getCbId()
        map["params"] = params

        val json = Gson().toJson(map)
        // An identical subscription already sent on this connection returns early, and the set is
        // cleared only on reconnect or initSocket.
        if (sendStringSet.contains(json)) return
        sendStringSet.add(json)
        wsHelper?.send(json)
    }

    // Keys may carry a prefix such as "markprice."; the part after the dot is used as the symbol.
    private fun parseAllMarket(json: String) {
        val type = object :
            TypeToken<SocketBaseResponse<HashMap<String, SocketTickerBean>>>() {}.type
        val parseNumeric =
            GsonHelper.getInstance().parseNumeric<SocketBaseResponse<HashMap<String, SocketTickerBean>>>(json, type)
        parseNumeric?.data?.apply {

            entries.forEach {
                var symbol = it.key
                // For example, "markprice.btcusdt" becomes "btcusdt", and keys without a dot are
                // kept as they are.
                if(symbol.contains(".")){
                    val sArr = symbol.split(".")
                    if(sArr.size >1){
                        symbol = sArr[1]
                    }
                }

                // Mark-price and latest-price entries for the same pair share one key, so
                // whichever comes later in iteration wins.
                marketDataMap[symbol] = it.value;

                var displaySymbol = symbol
                // The name is cut at the first "usdt", so "btcusdt" gives "btc".
                if(displaySymbol.contains("usdt")){
                    displaySymbol = displaySymbol.substring(0, displaySymbol.indexOf("usdt"))
                }
                // A missing ticker or close price is stored as 0.0.
                CommonDataHelper.priceMap[displaySymbol] = it.value?.close ?: 0.0

                val bean = LorravanScoketEvent();

                bean.base = displaySymbol

                // The original key, before the prefix was stripped, decides between MARKED and
                // NEWEST.
                val dataBean = LorravanScoketEvent.DataBean(if (it.key.contains("markprice."))PermanentKlinePriceEnum.MARKED else PermanentKlinePriceEnum.NEWEST)

                // A null ticker turns these fields into the string "null".
                dataBean.high = it.value?.high.toString()
                dataBean.low = it.value?.low.toString()
                dataBean.last = it.value?.close.toString()
                dataBean.open = it.value?.open.toString()
                dataBean.changeRate = it.value?.rose ?: 0.0
                bean.data = dataBean
                // EventBus keeps only the latest sticky event per class, so late subscribers see
                // only the last entry of this batch.
                EventBus.getDefault().postSticky(bean)
            }
            // One list event is posted after every entry of the frame is processed.
            EventBus.getDefault().post(CoinListSwapEvent())
        }
    }

    fun handleMsg(json: String) {
        val parse =
            GsonHelper.getInstance().parseFiltered(json, SocketBaseResponse::class.java)
        if (parse == null) return
        if (parse.channel?.contains("market_review") == true) {
            val current = System.currentTimeMillis()
            // With frames at 0, 2000 and 3500 ms after an accepted one, only the 3500 ms frame
            // passes, and dropped frames are discarded, not queued.
            if(current - lastTime > 3000){
                lastTime = current
                parseAllMarket(json)
            }
        }
    }

    private val sendStringSet = ConcurrentHashSet<String>()
}
