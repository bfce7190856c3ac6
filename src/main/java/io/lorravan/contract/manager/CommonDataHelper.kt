/*
 * Keeps one shared market-data WebSocket for the app, sends JSON sub, unsub and req frames for
 * per-symbol channels, and fans the decoded pushes out to LiveData holders, EventBus and
 * registered depth observers. initSocket builds a WSHelper from the token URL and opens it with
 * wsCallBack; each onResponse runs openSub, which subscribes rates, the market review and the
 * current instrument's channels and then posts onOpenLiveData. Every incoming text goes through
 * handleMsg, which picks a parser by channel name, and depth frames are decoded on one background
 * thread, optionally merged to a price step. A dedup set limits the rate and market-review frames
 * to one send per connection and is emptied on reconnect and reopen. Coin configs are cached in a
 * list and an upper-case map, loaded from MMKV when empty.
 */
package io.lorravan.contract.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.hutool.core.collection.ConcurrentHashSet
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.common.CommonRegistry
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.bean.all.RatesBean
import io.lorravan.contract.common.bean.all.permanent.BalanceRateBean
import io.lorravan.contract.common.bean.all.permanent.DepthBean
import io.lorravan.contract.common.bean.all.permanent.DepthItemBean
import io.lorravan.contract.common.bean.all.permanent.IndexPriceBean
import io.lorravan.contract.common.bean.all.permanent.MarkPriceBean
import io.lorravan.contract.common.bean.all.permanent.TickData
import io.lorravan.contract.common.bean.base.SocketBaseResponse
import io.lorravan.contract.common.bean.socket.SocketTradeTickerResponse
import io.lorravan.contract.common.bean.socket.depth.SocketDepthResponse
import io.lorravan.contract.common.bean.socket.market.SingleTickerResponse
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.livedata.PermanentDepthLiveData
import io.lorravan.contract.common.livedata.PermanentTradeTickerLiveData
import io.lorravan.contract.common.livedata.PublicMutableLiveData
import io.lorravan.contract.common.utlis.LogUtils
import io.lorravan.contract.ext.decimalPlaces
import io.lorravan.contract.util.GsonHelper
import io.lorravan.contract.util.MMKVUtil
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Type
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Process-wide singleton, so the socket, caches and LiveData below are shared by every screen that
 * calls it.
 */
object CommonDataHelper {

    /**
     * Set by subTradeTickerHistory and cleared by unsubTradeTicker; while it is null, trade ticker
     * pushes and replies are parsed but go nowhere.
     */
    var permanentTradeTickerLiveData: PermanentTradeTickerLiveData? = null
    private var wsHelper: WSHelper? = null

    /**
     * Bridges WSHelper events into this object: messages go to the dispatcher, onResponse
     * resubscribes, and a reconnect forgets what was already sent.
     */
    private val wsCallBack = object : WSHelper.WSCallBack {
        override fun onMessage(msg: String) {
            handleMsg(msg)
        }

        override fun onResponse(response: Response) {
            // Runs the whole subscription set again on each call, so a new connection gets the
            // same channels as the old one.
            openSub()
        }

        override fun onReconnect() {
            // Without this clear, the deduplicated rate and market-review frames would be skipped
            // on the new connection because their text is already in the set.
            sendStringSet.clear()
        }

    }

    // 已发送过的请求，避免重复发送
    private val sendStringSet = ConcurrentHashSet<String>()

    /**
     * Callback id sent with every frame, built from appId and saasId; a null interface puts the
     * text "null" into the id.
     */
    private fun getCbId() = "Android_${CommonRegistry.instance.commonInterface?.appId}_saas_${CommonRegistry.instance.commonInterface?.saasId}"

    /**
     * Same channel as sendMarketJson but with event req; both share sendStringSet, so each goes
     * out at most once until the set is cleared.
     */
    private fun reqMarketJson() {
        val req = HashMap<String, Any?>()
        req["event"] = "req"
        val params = HashMap<String, Any?>()

        params["channel"] = "market_review_" + CommonRegistry.instance.commonInterface?.appId
        params["cb_id"] = getCbId()
        req["params"] = params

        //send req
        val jsonObj = Gson().toJson(req)
        // The serialized JSON is the dedup key, so only a frame with the same event, channel and
        // cb_id counts as a duplicate.
        if (!sendStringSet.contains(jsonObj)) {
            sendStringSet.add(jsonObj)
            wsHelper?.send(jsonObj)
        }

    }

    /**
     * Subscribes the market review channel for this appId; its pushes land in parseAllMarket and
     * fill marketDataMap.
     */
    private fun sendMarketJson() {
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()

        params["channel"] = "market_review_" + CommonRegistry.instance.commonInterface?.appId
        params["cb_id"] = getCbId()
        req["params"] = params

        //send req
        val jsonObj = Gson().toJson(req)
        if (!sendStringSet.contains(jsonObj)) {
            sendStringSet.add(jsonObj)
            wsHelper?.send(jsonObj)
        }

    }

    /**
     * Called from wsCallBack.onResponse and from subscribeAll; only subRate, reqMarketJson and
     * sendMarketJson are deduplicated, the per-symbol subscriptions are sent every time.
     */
    fun openSub() {

        subRate()

        reqMarketJson()
        sendMarketJson()

        // The symbol is the instrument name plus "usdt", e.g. "BTC" gives "BTCusdt", lowercased
        // inside each sub method; a missing instrument yields the literal "nullusdt".
        // subMarkPriceSingleTicker drops the frame if the socket does not report connected yet.
        subSingleTicker(CommonRegistry.instance.commonInterface?.instrument?.name + "usdt")
        subMarkPriceSingleTicker(CommonRegistry.instance.commonInterface?.instrument?.name + "usdt")
        subDepth(CommonRegistry.instance.commonInterface?.instrument?.name + "usdt")
        subMarkPrice(CommonRegistry.instance.commonInterface?.instrument?.name + "usdt") //订阅标记价格
        subFundingRate(CommonRegistry.instance.commonInterface?.instrument?.name + "usdt")
        subIndexPrice(CommonRegistry.instance.commonInterface?.instrument?.name + "usdt")

        // Posted last, after all frames were handed to wsHelper; the value is always 1, observers
        // only react to the event.
        onOpenLiveData.postValue(1)
    }

    var priceMap = HashMap<String, Double>()

    /**
     * Mark price per lowercase base name such as "btc", written by parseMarkPrice.
     */
    var permanentPriceMap = HashMap<String, Double>()
    /**
     * Exposed read-only through getMarketReadyLiveData.
     */
    val onOpenLiveData = PublicMutableLiveData<Int>()


    /**
     * Receives every parsed depth frame, in both the step-merged and the raw path.
     */
    val depthData = MutableLiveData<BizEvent.Permanent.DepthData>()

    /**
     * Extra depth sinks registered through add/removePermanentDepthObserver; each parsed depth is
     * posted to all of them.
     */
    private val permanentDepthData = CopyOnWriteArrayList<PermanentDepthLiveData>()


    /**
     * Disconnects only a connected helper, then drops it so initSocket builds a new WSHelper from
     * a fresh getToken() URL and opens it.
     */
    fun closeSocket() {
        if (wsHelper?.isConnected() == true) {
            wsHelper?.wsManager?.disconnect()
        }
        wsHelper = null
        initSocket()
    }

    /**
     * 订阅资产汇率
     */
    fun subRate() {

        // Asset rate channel, independent of the instrument; replies are routed to parseRates by
        // the exact channel name.
        val req = HashMap<String, Any?>()

        req["event"] = "sub"
        val params = HashMap<String, Any?>()

        params["channel"] = "market_asset_rate"
        params["cb_id"] = getCbId()
        req["params"] = params

        //send req
        val jsonObj = Gson().toJson(req)

        if (!sendStringSet.contains(jsonObj)) {
            sendStringSet.add(jsonObj)
            wsHelper?.send(jsonObj)
        }
    }

    /**
     * Returns the last value set on the LiveData; because parseMarkPrice uses postValue, a price
     * posted moments ago may not be visible until the main thread has run.
     */
    fun getMarkPriceData(): MarkPriceBean? = markPriceLiveData.value

    /**
     * Live bars of the newest price, filled by parseKlineTicker.
     */
    private val kLineTickerLiveData = MutableLiveData<SingleTickerResponse>()

    /**
     * Lifecycle-bound, so the observer is removed when the owner is destroyed.
     */
    fun observeKlineTicker(lifecycleOwner: LifecycleOwner, observer: Observer<SingleTickerResponse>) {
        kLineTickerLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Live bars of the mark price, told apart by ".markprice" in the channel.
     */
    private val kLineMarkPriceTickerLiveData = MutableLiveData<SingleTickerResponse>()

    fun observeKlineMarkPriceTicker(lifecycleOwner: LifecycleOwner, observer: Observer<SingleTickerResponse>) {
        kLineMarkPriceTickerLiveData.observe(lifecycleOwner, observer)
    }


    fun unsubMarkPrice(symbol: String) {

    }

    /**
     * Synchronized on this object together with the other symbol-cache methods, so a reset cannot
     * interleave with the lazy load; an empty cache is refilled from MMKV before filtering.
     */
    @Synchronized
    fun filterOfflineSymbols(): List<LorravanCoinsConfig> {
        if (symbolList.isEmpty()) {
            resetSymbolList(MMKVUtil.decodeSymbols())
        }
        // Keeps every config whose status is not exactly "offline", including ones with a null
        // status.
        return symbolList.filter {
            "offline" != it.status
        }
    }

    /**
     * Like filterOfflineSymbols but also drops configs whose gridStatus is "offline".
     */
    @Synchronized
    fun filterGridOfflineSymbols(): List<LorravanCoinsConfig> {
        if (symbolList.isEmpty()) {
            resetSymbolList(MMKVUtil.decodeSymbols())
        }
        return symbolList.filter {
            "offline" != it.status && "offline" != it.gridStatus
        }
    }

    fun isGridSymbol(symbol: String?): Boolean {
        // Matches on base with exact case against the grid-enabled list, so a null or differently
        // cased symbol returns false.
        return filterGridOfflineSymbols().firstOrNull { it.base == symbol } != null
    }


    /**
     * Appends "usdt" to the name, e.g. "BTC" looks up "btcusdt" after lowercasing in
     * getSocketMarketData.
     */
    fun getMarketBeanByName(symbol: String?): SocketTickerBean? {
        return getSocketMarketData("${symbol}usdt")
    }

    /**
     * Looks up the current instrument name in the upper-case symbol map; null when no instrument
     * is set.
     */
    fun getCurrentSymbol(): LorravanCoinsConfig? = CommonRegistry.instance.commonInterface?.instrument?.name?.let { getSymbolByName(it) }


    /**
     * Decodes a depth frame, optionally merges levels to the configured step, and posts the result
     * to the depth observers, depthData and EventBus.
     */
    private fun parseDepth(json: String) {
        // Runs on the single depth thread, so frames are handled one at a time in arrival order
        // and off the socket callback.
        depthThreadExecutor.execute {
            val depthResponse = GsonHelper.getInstance().parseType(json, parseDepthType) as SocketDepthResponse

            //channel 形如 market_xxx.adausdt_depth_step0，取出币种名
            val name = depthResponse.channel?.split("_")?.get(1)?.split(".")?.get(1)?.let {
                // Example: "market_1.adausdt_depth_step0" splits to "1.adausdt", then "adausdt",
                // then "ada". The channel must have a dot after the first underscore and contain
                // "usdt", or this line throws inside the task.
                it.substring(0, it.indexOf("usdt"))
            }

            // Step merging needs both the flag and a step; otherwise the raw levels are passed
            // through.
            if (CommonRegistry.instance.commonInterface?.isStepEnabled == true
                && CommonRegistry.instance.commonInterface?.step != null
            ) {//按步长合并深度
                val step = CommonRegistry.instance.commonInterface?.step!!
                // Turns the step into a plain decimal string, without exponent notation.
                val stepStr = BigDecimal(step.toString()).toPlainString()
                stepStr.decimalPlaces()

                depthResponse.tick?.let {
                    val depth = DepthBean()
                    val askList = ArrayList<DepthItemBean>()
                    val bidList = ArrayList<DepthItemBean>()

                    // Each ask is [price, amount]; entries with fewer than two values or a
                    // non-positive price or amount are skipped.
                    it.asks?.forEach { it2 ->

                        if ((it2?.size ?: 0) > 1 && (it2?.get(0)
                                ?: 0.0) > 0 && (it2?.get(1)
                                ?: 0.0) > 0
                        ) {//价格及量都大于0才处理
                            // Example with step 0.5 and price 100.3: divide keeps the dividend's
                            // scale, giving 200.6; the remainder 0.3 is positive, so 1 is added to
                            // give 201.6; toInt truncates to 201, and 201 × 0.5 = 100.5. A price
                            // already on the step, such as 100.5, gives remainder 0 and stays at
                            // 100.5.
                            val dec1 = (it2?.get(0) ?: 0.0).toBigDecimal()
                            val remainder = dec1.remainder(step.toBigDecimal())
                            var result = dec1.divide(step.toBigDecimal(), RoundingMode.DOWN)
                            // compareTo ignores scale, so a remainder such as 0.00 counts as zero.
                            if (remainder.compareTo(BigDecimal("0.0")) > 0) {
                                result = result.add(BigDecimal("1"))//卖单价格向上取到步长
                            }
                            val result1 = BigDecimal(result.toInt()).times(step.toBigDecimal())

                            //同一价格的量累加起来
                            if (askList.size > 0 && askList.last().p == result1.toDouble()) {
                                askList.last().apply {
                                    m += it2?.get(1) ?: 0.0
                                }
                            } else {
                                askList.add(
                                    DepthItemBean.obtain(
                                        result1.toDouble(),
                                        it2?.get(1) ?: 0.0
                                    )
                                )
                            }
                        }

                    }

                    // Bids round down: with step 0.5, price 100.3 gives 200.6, toInt 200, and 200
                    // × 0.5 = 100.0; there is no remainder check, so the price is never raised.
                    it.bids?.forEach { it2 ->
                        if ((it2?.size ?: 0) > 1 && (it2?.get(0)
                                ?: 0.0) > 0 && (it2?.get(1)
                                ?: 0.0) > 0
                        ) {//价格及量都大于0才处理
                            val dec1 = (it2?.get(0) ?: 0.0).toBigDecimal()
                                .divide(step.toBigDecimal(), RoundingMode.DOWN)
                            val dec2 = BigDecimal(dec1.toInt()).multiply(step.toBigDecimal())//买单价格向下取到步长

                            //同一价格的量累加起来
                            if (bidList.size > 0 && bidList.last().p == dec2.toDouble()) {
                                bidList.last().apply {
                                    m += it2?.get(1) ?: 0.0
                                }

                            } else {
                                bidList.add(
                                    DepthItemBean.obtain(
                                        dec2.toDouble(),

                                        it2?.get(1) ?: 0.0
                                    )
                                )
                            }

                        }


                    }

                    // An unparsed symbol name becomes the empty string rather than null.
                    depth.n = name ?: ""
                    depth.asks = askList
                    depth.bids = bidList
                    // One DepthData object is shared by the observers, depthData and the EventBus
                    // post, so a receiver that changes it changes it for all the others.
                    val data = BizEvent.Permanent.DepthData(depth)
                    permanentDepthData.forEach {
                        it.postDepthValue(data)
                    }
                    depthData.postValue(data)
                    EventBus.getDefault().post(data)

                }
            } else {
                // Unmerged path: keeps levels with at least two values and a positive amount; the
                // price is not checked here, and a missing price becomes 0.0.
                depthResponse.tick?.let {
                    val depth = DepthBean()
                    val askList = ArrayList<DepthItemBean>()
                    val bidList = ArrayList<DepthItemBean>()

                    it.asks?.forEach { it2 ->
                        if ((it2?.size ?: 0) > 1 && (it2?.get(1) ?: 0.0) > 0) {
                            askList.add(
                                DepthItemBean.obtain(
                                    it2?.get(0) ?: 0.0,
                                    it2?.get(1) ?: 0.0
                                )
                            )
                        }

                    }

                    it.bids?.forEach { it2 ->

                        if ((it2?.size ?: 0) > 1 && (it2?.get(1) ?: 0.0) > 0) {
                            bidList.add(
                                DepthItemBean.obtain(
                                    it2?.get(0) ?: 0.0,
                                    it2?.get(1) ?: 0.0
                                )
                            )
                        }


                    }

                    depth.n = name ?: ""
                    depth.asks = askList
                    depth.bids = bidList

                    val data = BizEvent.Permanent.DepthData(depth)
                    // Locks the same list monitor as add and removePermanentDepthObserver while
                    // posting.
                    synchronized(permanentDepthData) {
                        permanentDepthData.forEach { observer ->
                            observer.postDepthValue(data)
                        }
                    }

                    depthData.postValue(data)
                    EventBus.getDefault().post(data)
                }
            }
        }
    }

    /**
     * Entry point for every socket text frame. The base parse only reads channel and event_rep to
     * pick a parser; each parser decodes the raw JSON again into its own type.
     */
    fun handleMsg(json: String) {
        val response =
            GsonHelper.getInstance().parseFiltered(json, SocketBaseResponse::class.java) ?: return
        if (response.channel == "market_asset_rate") {
            parseRates(json)
        } else if (response.channel?.contains("market_review") == true) {
            parseAllMarket(json)
        } else if (response.channel?.contains("_depth_step0") == true) {//深度
            parseDepth(json)
        } else if (response.channel?.contains("usdt_ticker") == true) {
            parseSingleTicker(json)
        } else if (response.channel?.contains("usdt_kline_") == true) {
            // The test runs on the raw text, so the word "data" anywhere in the frame selects the
            // history parser before "tick" is even checked.
            if (json.contains("data")) {
                parseKlineHistory(json)
            } else if (json.contains("tick")) {
                parseKlineTicker(json)
            }
        } else if (response.channel?.contains("mark_price") == true) {
            parseMarkPrice(json)
        } else if (response.channel?.contains("funding_rate") == true) {
            parseFundingRate(json)
        } else if (response.channel?.contains("index_price") == true) {
            parseIndexPrice(json)
        } else if (response.channel?.contains("trade_ticker") == true) {
            // "rep" marks a reply to the req sent by subTradeTickerHistory; any other value is a
            // live push; a frame without event_rep is ignored.
            val eventRep = response.event_rep
            if (eventRep != null) {
                if (eventRep == "rep") {
                    parseTradeHistory(json)
                } else {
                    parseTradeTicker(json)
                }
            }
        }
        // Returns the base response to the GsonHelper pool; it must not be used after this line. A
        // frame that failed the base parse returned earlier and is not released.
        GsonHelper.getInstance().responsePool.release(response)

    }

    private val allMarketLiveData = PublicMutableLiveData<SocketBaseResponse<HashMap<String, SocketTickerBean?>>>()


    /**
     * Hands the decoded trade list to the registered trade LiveData.
     */
    private fun parseTradeTicker(json: String) {
        val tradeTicker = GsonHelper.getInstance().parseNumeric(json, parseTradeTickerType) as SocketTradeTickerResponse
        tradeTicker.tick?.data?.let {
            permanentTradeTickerLiveData?.postTickerData(it)
        }
    }

    /**
     * Reply to the top-20 request from subTradeTickerHistory; it goes to the same sink as the live
     * trades.
     */
    private fun parseTradeHistory(json: String) {
        val tradeHistory = GsonHelper.getInstance().parseNumeric(json, parseTradeHistoryType) as SocketBaseResponse<List<TickData>>
        tradeHistory.data?.let {
            permanentTradeTickerLiveData?.postTickerData(it)
        }
    }

    /**
     * Single worker thread used only by parseDepth.
     */
    private val depthThreadExecutor = Executors.newSingleThreadExecutor()
    private val kLineHistoryLiveData = PublicMutableLiveData<SocketBaseResponse<List<SocketTickerBean>>>()

    private val kLineMarkPriceHistoryLiveData = PublicMutableLiveData<SocketBaseResponse<List<SocketTickerBean>>>()

    /**
     * Keyed as the market review sends it; lookups lowercase the key and getMarketBeanByName
     * appends "usdt", so they only find keys such as "btcusdt".
     */
    private val marketDataMap = HashMap<String, SocketTickerBean?>()
    val rateMapLiveData = MutableLiveData<RatesBean>()

    private val indexPriceLiveData = MutableLiveData<IndexPriceBean?>()
    /**
     * The setter is private, so outside code can observe or read it but cannot swap the instance.
     */
    var markPriceLiveData = MutableLiveData<MarkPriceBean?>()
        private set

    // 缓存所有交易符号
    val symbolList = CopyOnWriteArrayList<LorravanCoinsConfig>()
    /**
     * Same configs as symbolList, keyed by upper-case name for getSymbolByName.
     */
    private val symbolMap = HashMap<String, LorravanCoinsConfig>()


    /**
     * A null parse or an empty data list posts nothing; otherwise ".markprice" in the channel
     * selects the mark price history holder.
     */
    private fun parseKlineHistory(json: String) {

        val klineHistory = GsonHelper.getInstance().parseType(json, parseKlineHistoryType) as SocketBaseResponse<List<SocketTickerBean>>? ?: return
        if (!klineHistory.data.isNullOrEmpty()) {
            if (klineHistory.channel?.contains(".markprice") == true) {
                kLineMarkPriceHistoryLiveData.postValue(klineHistory)
            } else {
                kLineHistoryLiveData.postValue(klineHistory)
            }
        }

    }

    /**
     * Entries are merged into marketDataMap, and symbols missing from a frame keep their old
     * ticker.
     */
    private fun parseAllMarket(json: String) {
        val allMarket = GsonHelper.getInstance().parseNumeric(json, parseAllMarketType) as SocketBaseResponse<HashMap<String, SocketTickerBean?>>?
        allMarket?.data?.forEach {
            marketDataMap[it.key] = it.value
        }

        // The map is written before the post, so observers that read getSocketMarketData see the
        // new values.
        allMarketLiveData.postValue(allMarket)
    }

    /**
     * Lowercases the key, so "BTCUSDT" and "btcusdt" find the same entry.
     */
    fun getSocketMarketData(symbol: String): SocketTickerBean? {
        return marketDataMap[symbol.toLowerCase()]
    }


    /**
     * Mark price channels carry no exchange prefix, e.g. "market_btcusdt_mark_price" splits to
     * "btcusdt", giving the name "btc".
     */
    private fun parseMarkPrice(json: String) {
        val markPrice = GsonHelper.getInstance().parseType(json, parseMarkPriceType) as SocketBaseResponse<JsonObject>? ?: return
        val data = markPrice.data ?: return

        val name = markPrice.channel?.split("_")?.get(1)?.let {
            it.substring(0, it.indexOf("usdt"))
        } ?: return
        // Reads "mp" as a string; a value that is not a number becomes 0.0 instead of being
        // skipped.
        val pricec = data.get("mp")?.asString
        if (pricec != null) {
            val bean = MarkPriceBean(pricec.toDoubleOrNull() ?: 0.0, name)
            permanentPriceMap[name.toLowerCase()] = bean.p
            markPriceLiveData.postValue(bean)
        }
    }

    /**
     * Keys are upper case, so "btc" and "BTC" return the same config; an empty map first reloads
     * from MMKV.
     */
    @Synchronized
    fun getSymbolByName(name: String): LorravanCoinsConfig? {
        if (symbolMap.isEmpty()) {
            resetSymbolList(MMKVUtil.decodeSymbols())
        }
        return symbolMap[name.toUpperCase()]
    }

    /**
     * A null or empty list leaves both the cache and the MMKV copy untouched.
     */
    @Synchronized
    fun resetSymbolList(list: List<LorravanCoinsConfig>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // Persists first, then rebuilds the list and map from the same input, so the lazy MMKV
        // reload elsewhere returns this list.
        MMKVUtil.encodeSymbols(list)
        symbolList.clear()
        symbolMap.clear()
        symbolList.addAll(list)
        list.forEach { symbol ->
            symbolMap[symbol.name.toUpperCase()] = symbol
        }
    }

    private fun parseIndexPrice(json: String) {
        val indexPrice = GsonHelper.getInstance().parseType(json, parseIndexPriceType) as SocketBaseResponse<JsonObject>? ?: return
        val data = indexPrice.data ?: return

        // Same name rule as parseMarkPrice: "market_btcusdt_index_price" gives "btc".
        val name = indexPrice.channel?.split("_")?.get(1)?.let {
            it.substring(0, it.indexOf("usdt"))
        } ?: return

        // Reads the "ip" field as a double; when the field is absent, nothing is posted.
        val price = data.get("ip")?.asDouble
        if (price != null) {
            indexPriceLiveData.postValue(IndexPriceBean(price, name))
        }
    }

    private fun parseFundingRate(json: String) {
        val fundingRate = GsonHelper.getInstance().parseType(json, parseFundingRateType) as SocketBaseResponse<JsonObject>? ?: return
        val data = fundingRate.data ?: return

        // "market_btcusdt_funding_rate" gives "btc"; the "fr" value is posted as a
        // BalanceRateBean.
        val name = fundingRate.channel?.split("_")?.get(1)?.let {
            it.substring(0, it.indexOf("usdt"))
        } ?: return
        val price = data.get("fr")?.asDouble
        if (price != null) {
            fundingRateLiveData.postValue(BalanceRateBean(price, name))
        }
    }

    /**
     * Lifecycle-bound observers for the kline history holders; the newest and the mark price go to
     * separate holders.
     */
    fun observeKlineHistory(lifecycleOwner: LifecycleOwner, observer: Observer<SocketBaseResponse<List<SocketTickerBean>>>) {
        kLineHistoryLiveData.observe(lifecycleOwner, observer)
    }

    fun observeKlineMarkPriceHistory(lifecycleOwner: LifecycleOwner, observer: Observer<SocketBaseResponse<List<SocketTickerBean>>>) {
        kLineMarkPriceHistoryLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * observeForever keeps the observer until it is removed explicitly, and this object offers no
     * remove method for it; the same holds for the other forever observers below.
     */
    fun observeAllMarkets(observer: Observer<SocketBaseResponse<HashMap<String, SocketTickerBean?>>>) {
        allMarketLiveData.observeForever(observer)
    }

    fun observeFundingRate(observer: Observer<BalanceRateBean?>) {
        fundingRateLiveData.observeForever(observer)
    }

    fun observeIndexPrice(observer: Observer<IndexPriceBean?>) {
        indexPriceLiveData.observeForever(observer)
    }

    fun observeMarkPrice(observer: Observer<MarkPriceBean?>) {
        markPriceLiveData.observeForever(observer)
    }

    fun observeSingleTicker(observer: Observer<SingleTickerResponse>) {
        singleTickerLiveData.observeForever(observer)
    }

    /**
     * Lifecycle-bound, unlike observeSingleTicker, which observes forever.
     */
    fun observeMarkPriceSingleTicker(lifecycleOwner: LifecycleOwner, observer: Observer<SingleTickerResponse>) {
        singleMarkPriceTickerLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Locking the list lets add and remove line up with the synchronized iteration in the raw
     * depth path.
     */
    fun addPermanentDepthObserver(o: PermanentDepthLiveData) {
        synchronized(permanentDepthData) {
            permanentDepthData.add(o)
        }
    }

    fun removePermanentDepthObserver(o: PermanentDepthLiveData) {
        synchronized(permanentDepthData) {
            permanentDepthData.remove(o)
        }
    }

    private val fundingRateLiveData = MutableLiveData<BalanceRateBean?>()

    /**
     * Funding, index and mark price channels have no exchange prefix and skip sendStringSet, so
     * every call sends the frame.
     */
    fun subFundingRate(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${symbol.toLowerCase()}_funding_rate"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Unsubscribes the funding rate channel built the same way as in subFundingRate.
     */
    fun unsubFundingPrice(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${symbol.toLowerCase()}_funding_rate"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * The pushes are decoded in parseIndexPrice, which reads "ip".
     */
    fun subIndexPrice(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${symbol.toLowerCase()}_index_price"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Channel text must match subIndexPrice exactly for the unsub to address the same channel.
     */
    fun unsubIndexPrice(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${symbol.toLowerCase()}_index_price"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**订阅标记价格**/
    fun subMarkPrice(symbol: String) {
        // The pushes are decoded in parseMarkPrice, which fills permanentPriceMap and
        // markPriceLiveData.
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${symbol.toLowerCase()}_mark_price"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Gson type tokens built once and reused for every message; mark price, funding rate and index
     * price share the SocketBaseResponse<JsonObject> shape and read their own field from the
     * object.
     */
    val parseTradeTickerType: Type = object : TypeToken<SocketTradeTickerResponse>() {}.type

    val parseTradeHistoryType: Type = object : TypeToken<SocketBaseResponse<List<TickData>>>() {}.type

    val parseAllMarketType: Type = object : TypeToken<SocketBaseResponse<HashMap<String, SocketTickerBean>>>() {}.type

    val parseDepthType: Type = object : TypeToken<SocketDepthResponse>() {}.type

    val parseSingleTickerType: Type = object : TypeToken<SingleTickerResponse>() {}.type

    val parseKlineHistoryType: Type = object : TypeToken<SocketBaseResponse<List<SocketTickerBean>>>() {}.type

    val parseKlineTickerType: Type = object : TypeToken<SingleTickerResponse>() {}.type

    val parseMarkPriceType: Type = object : TypeToken<SocketBaseResponse<JsonObject>>() {}.type

    val parseRatesType: Type = object : TypeToken<SocketBaseResponse<RatesBean>>() {}.type

    val parseFundingRateType: Type = object : TypeToken<SocketBaseResponse<JsonObject>>() {}.type

    val parseIndexPriceType: Type = object : TypeToken<SocketBaseResponse<JsonObject>>() {}.type

    fun subDepth(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        // Example with appId 1 and "BTCusdt": "market_1.btcusdt_depth_step0", the shape parseDepth
        // expects when it splits the channel.
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_depth_step0"
        params["cb_id"] = getCbId()
        // Requests 20 levels on each side.
        params["asks"] = 20
        params["bids"] = 20  // 档位固定20档
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Sends the same channel and level counts as subDepth, with event unsub.
     */
    fun unsubDepth(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_depth_step0"
        params["cb_id"] = getCbId()
        params["asks"] = 20
        params["bids"] = 20  // 档位固定20档
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Prefix in front of the symbol in channel names; a null appId gives "null.".
     */
    fun getExchangeId(): String {
        return "${CommonRegistry.instance.commonInterface?.appId}."
    }

    /**
     * Example: "BTCusdt" with scale "1min" and appId 1 gives "market_1.btcusdt_kline_1min", which
     * handleMsg matches with "usdt_kline_".
     */
    fun subKlineTicker(symbol: String, scale: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_kline_${scale}"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }
    /**
     * Inserts "markprice." before the symbol; parseKlineTicker and parseKlineHistory look for
     * ".markprice" to route these frames.
     */
    fun subMarkPriceKlineTicker(symbol: String, scale: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}markprice.${symbol.toLowerCase()}_kline_${scale}"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Mirror of subKlineTicker with event unsub.
     */
    fun unsubKlineTicker(symbol: String, scale: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_kline_${scale}"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }
    /**
     * Mirror of subMarkPriceKlineTicker with event unsub.
     */
    fun unsubMarkPriceKlineTicker(symbol: String, scale: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}markprice.${symbol.toLowerCase()}_kline_${scale}"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Unlike its subscribe counterpart, this sends without checking the connection.
     */
    fun unsubMarkPriceSingleTicker(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}markprice.${symbol.toLowerCase()}_ticker"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Splits tickers by ".markprice" in the channel: mark price tickers go to the lifecycle-bound
     * holder, the rest to the forever-observed one.
     */
    private fun parseSingleTicker(json: String) {
        val singleTicker = GsonHelper.getInstance().parseNumeric(json, parseSingleTickerType) as SingleTickerResponse
        if (singleTicker.channel?.contains(".markprice") == true) {
            singleMarkPriceTickerLiveData.postValue(singleTicker)
        } else {
            singleTickerLiveData.postValue(singleTicker)
        }
    }

    /**
     * Sends only while connected and after subTradeTickerHistory has registered a sink, so the
     * history request must come first.
     */
    fun subTradeTicker(symbol: String) {
        if (wsHelper == null || wsHelper?.isConnected() != true) {
            return
        }
        if (permanentTradeTickerLiveData == null) {
            return
        }

        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_trade_ticker"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Drops the frame when the socket is not connected; unlike the deduplicated frames, nothing is
     * kept to send later.
     */
    fun subMarkPriceSingleTicker(symbol: String) {

        if (wsHelper == null || wsHelper?.isConnected() != true) {
            return
        }

        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}markprice.${symbol.toLowerCase()}_ticker"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * No connection check; the call is left to wsHelper even when it is not connected.
     */
    fun subSingleTicker(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "sub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_ticker"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Mirror of subSingleTicker with event unsub.
     */
    fun unsubSingleTicker(symbol: String) {
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_ticker"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Skips both the frame and the reset of the sink while disconnected, so the old sink stays
     * registered.
     */
    fun unsubTradeTicker(symbol: String) {
        if (wsHelper == null || wsHelper?.isConnected() != true) {
            return
        }
        val req = HashMap<String, Any?>()
        req["event"] = "unsub"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_trade_ticker"
        params["cb_id"] = getCbId()
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
        // Trades that arrive after this point are dropped until another subTradeTickerHistory
        // registers a sink.
        permanentTradeTickerLiveData = null
    }


    /**
     * Forever-observed ticker holder for the newest price.
     */
    private val singleTickerLiveData = MutableLiveData<SingleTickerResponse>()
    private val singleMarkPriceTickerLiveData = MutableLiveData<SingleTickerResponse>()

    /**
     * Without endIndex the request carries no paging fields; with it, the request asks for 300
     * bars ending at endIdx.
     */
    fun reqKlineHistory(symbol: String, scale: String, endIndex: Any? = null) {


        LogUtils.debug("dev:reqKlineHistory:${scale}----${endIndex}")
        val req = HashMap<String, Any?>()
        req["event"] = "req"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_kline_${scale}"
        params["cb_id"] = getCbId()


        if (endIndex != null) {
            params["endIdx"] = endIndex
            params["pageSize"] = 300
        }
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }
    /**
     * Same as reqKlineHistory on the markprice channel; the log line reads the same for both.
     */
    fun reqMarkPriceKlineHistory(symbol: String, scale: String, endIndex: Any? = null) {


        LogUtils.debug("dev:reqKlineHistory:${scale}----${endIndex}")
        val req = HashMap<String, Any?>()
        req["event"] = "req"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}markprice.${symbol.toLowerCase()}_kline_${scale}"
        params["cb_id"] = getCbId()


        if (endIndex != null) {
            params["endIdx"] = endIndex
            params["pageSize"] = 300
        }
        req["params"] = params
        //send req
        wsHelper?.send(Gson().toJson(req))
    }

    /**
     * Registers the sink only when connected, and before sending, so the reply finds it in
     * parseTradeHistory; a call made while disconnected keeps the previous sink.
     */
    fun subTradeTickerHistory(symbol: String, permanentTradeTickerLiveData: PermanentTradeTickerLiveData) {

        if (wsHelper == null || wsHelper?.isConnected() != true) {
            return
        }


        val req = HashMap<String, Any?>()
        req["event"] = "req"
        val params = HashMap<String, Any?>()
        params["channel"] = "market_${getExchangeId()}${symbol.toLowerCase()}_trade_ticker"
        params["cb_id"] = getCbId()
        // Asks for the latest 20 trades.
        params["top"] = 20
        req["params"] = params
        this.permanentTradeTickerLiveData = permanentTradeTickerLiveData

        //send req
        wsHelper?.send(Gson().toJson(req))
    }


    /**
     * Reuses an existing helper and reopens it only when it is not connected; sendStringSet is
     * cleared so openSub can send the deduplicated frames again.
     */
    fun initSocket() {

        if (wsHelper == null) {
            val socketUrl = CommonRegistry.instance.httpInterface?.getToken()
                ?: throw RuntimeException("socket 2.0 url is null")
            wsHelper = WSHelper(socketUrl)
        }
        if (wsHelper?.isConnected() != true) {
            sendStringSet.clear()
            wsHelper?.open(wsCallBack)
        }

    }

    /**
     * parseType rather than parseNumeric decodes these bars; ".markprice" in the channel picks the
     * mark price holder.
     */
    private fun parseKlineTicker(json: String) {
        val klineTicker = GsonHelper.getInstance().parseType(json, parseKlineTickerType) as SingleTickerResponse
        if (klineTicker.channel?.contains(".markprice") == true) {
            kLineMarkPriceTickerLiveData.postValue(klineTicker)
        } else {
            kLineTickerLiveData.postValue(klineTicker)
        }
    }

    /**
     * Closes the current helper but keeps the reference; a later initSocket reopens it when it is
     * not connected.
     */
    fun resetSocket() {
        wsHelper?.close()
    }

    /** Posted on every socket open, after the shared subscriptions are sent. */
    fun getMarketReadyLiveData(): LiveData<Int> = onOpenLiveData

    /** Sends the shared subscriptions again (e.g. after the exchange id changed). */
    fun subscribeAll() {
        // Clears first, because otherwise openSub would skip the rate and market-review frames
        // that were already sent on this connection.
        sendStringSet.clear()
        openSub()
    }

    /**
     * Alias of getCurrentSymbol.
     */
    fun getCurrentCoinConfig(): LorravanCoinsConfig? = getCurrentSymbol()

    /**
     * getCoinConfigByName, getCoinConfig and getCoinsConfig all resolve through the upper-case
     * symbol map.
     */
    fun getCoinConfigByName(name: String): LorravanCoinsConfig? = getSymbolByName(name)

    fun getCoinConfig(name: String): LorravanCoinsConfig? = getSymbolByName(name)

    fun getCoinsConfig(name: String): LorravanCoinsConfig? = getSymbolByName(name)

    /**
     * Alias of filterOfflineSymbols.
     */
    fun getOnlineSymbols(): List<LorravanCoinsConfig> = filterOfflineSymbols()

    /** Symbols open for grid trading. */
    fun getTradableSymbols(): List<LorravanCoinsConfig> = filterGridOfflineSymbols()

    /** Ticker of a symbol such as "btcusdt" from the market review. */
    fun getSocketTickerBySymbol(symbol: String): SocketTickerBean? = getSocketMarketData(symbol)

    /** The part of channel names in front of the symbol, e.g. "<appId>.". */
    fun getMarketPrefix(): String = getExchangeId()

    /**
     * Lifecycle-bound alias of observeMarkPriceSingleTicker.
     */
    fun observeMarkPriceTicker(lifecycleOwner: LifecycleOwner, observer: Observer<SingleTickerResponse>) =
        observeMarkPriceSingleTicker(lifecycleOwner, observer)

    /** Mark price of a symbol such as "btcusdt"; it fills permanentPriceMap. */
    fun subMarkPriceData(symbol: String) = subMarkPrice(symbol)

    /** Quotes of one symbol such as "btcusdt". */
    fun subscribe(symbol: String) = subSingleTicker(symbol)

    /**
     * Unsubscribes the ticker channel opened by subscribe.
     */
    fun unsubscribe(symbol: String) = unsubSingleTicker(symbol)

    /**
     * Aliases for the kline sub and unsub methods, one channel each.
     */
    fun subKline(symbol: String, scale: String) = subKlineTicker(symbol, scale)

    fun unsubKline(symbol: String, scale: String) = unsubKlineTicker(symbol, scale)

    fun subMarkPriceKline(symbol: String, scale: String) = subMarkPriceKlineTicker(symbol, scale)

    fun unsubMarkPriceKline(symbol: String, scale: String) = unsubMarkPriceKlineTicker(symbol, scale)

    /** Live bars of both the newest and the mark price. */
    fun subscribeKline(symbol: String, scale: String) {
        // Sends two frames, the newest-price channel first and then the markprice channel.
        subKlineTicker(symbol, scale)
        subMarkPriceKlineTicker(symbol, scale)
    }

    /**
     * Unsubscribes both channels opened by subscribeKline.
     */
    fun unsubscribeKline(symbol: String, scale: String) {
        unsubKlineTicker(symbol, scale)
        unsubMarkPriceKlineTicker(symbol, scale)
    }

    /** History of both the newest and the mark price; a null endIndex asks for the latest page. */
    fun requestKline(symbol: String, scale: String, endIndex: Long?) {
        // The same endIndex goes to both requests, so both pages end at the same index.
        reqKlineHistory(symbol, scale, endIndex)
        reqMarkPriceKlineHistory(symbol, scale, endIndex)
    }

    // Switching the trading pair: the setUsdt* calls of the new pair subscribe its channels, the
    // ones made for the old pair before the switch unsubscribe them.
    fun setUsdtDepth(symbol: String) = subDepth(symbol)
    /**
     * Subscribes the mark price channel market_<symbol>_mark_price.
     */
    fun setUsdtAllMarket(symbol: String) = subMarkPrice(symbol)
    /**
     * Subscribes the mark price ticker and sends nothing while disconnected.
     */
    fun setUsdtKline(symbol: String) = subMarkPriceSingleTicker(symbol)
    fun setUsdtFunding(symbol: String) = subFundingRate(symbol)
    fun setUsdtIndex(symbol: String) = subIndexPrice(symbol)
    fun setUsdtTicker(symbol: String) = subSingleTicker(symbol)
    /**
     * Unsubscribes the depth channel of the given symbol.
     */
    fun setUsdtMarkPriceSymbol(symbol: String) = unsubDepth(symbol)
    /**
     * Also clears the trade sink when connected.
     */
    fun setUsdtTradeTicker(symbol: String) = unsubTradeTicker(symbol)
    fun setUsdtMarkPrice(symbol: String) = unsubMarkPrice(symbol)
    /**
     * Unsubscribes the markprice ticker channel.
     */
    fun setUsdtKlineTicker(symbol: String) = unsubMarkPriceSingleTicker(symbol)
    fun setUsdtSocketTicker(symbol: String) = unsubSingleTicker(symbol)
    /**
     * Unsubscribes both funding rate and index price in one call.
     */
    fun setUsdtMarkPriceAll(symbol: String) {
        unsubFundingPrice(symbol)
        unsubIndexPrice(symbol)
    }

    /**
     * Posts the decoded rates; a null parse or missing data posts nothing, so observers keep the
     * previous rates.
     */
    private fun parseRates(json: String) {
        val rateMap = GsonHelper.getInstance().parseType(json, parseRatesType) as SocketBaseResponse<RatesBean>? ?: return
        rateMap.data?.let {
            rateMapLiveData.postValue(it)
        }
    }
}
