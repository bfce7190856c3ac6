/*
 * Shows the open positions for one position model together with a header of account totals, and
 * sends row actions to dialogs, other screens or HTTP requests. The activity-scoped
 * InfinitePositionViewModel publishes LorravanUserUsableBalances snapshots. The observer stores
 * each one in positionSourceData and calls refreshData, which builds the header values with
 * createDataHolder and the rows with prepareData and doCalculate, then applies both on the UI
 * thread. EventBus events either rebuild from the stored snapshot (mark price) or fetch again
 * through getData (socket, page refresh), and logout clears the list. Close-all, reverse and
 * append-margin requests show a loading dialog, call HttpClient and reload the positions on
 * success.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.event.RefreshInfinitePageEvent
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.LorravanModifyLossActivity
import io.lorravan.contract.ui.activity.contract_trade.LightingCloseActivity
import io.lorravan.contract.ui.activity.contract_trade.infinite.adapter.DataHolder
import io.lorravan.contract.ui.activity.contract_trade.infinite.adapter.InfinitePositionAdapter
import io.lorravan.contract.ui.activity.contract_trade.infinite.adapter.PositionAction
import io.lorravan.contract.ui.activity.contract_trade.infinite.viewmodel.InfinitePositionViewModel
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.calc.CalculateUtil
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.event.LoginEvent
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.math.RoundingMode
import java.util.TreeMap

/**
 * Lists the open positions of one position model. Model 1 shows the ll_qc_title header and model 0
 * shows the ll_zc_title header. Each list row is a DataHolder built from the latest
 * LorravanUserUsableBalances.
 */
class InfiniteCurrentPositionFragment : BaseFragment() {

    /**
     * Selects the header layout and the createDataHolder branch: 1 and 0 each have their own
     * header. It is read from the arguments in onCreate and is also the path segment of the
     * close-all URL.
     */
    private var positionModel: Int = 1
    /**
     * Passed to requestPositions, to the close-all request body and as an extra to the modify-loss
     * and lightning-close screens. onCreate replaces this 0 with the argument value, or with 1
     * when the fragment has no arguments.
     */
    private var modeType: Int = 0
    /**
     * Latest snapshot from the LiveData, null until the first emission. While it is null,
     * createDataHolder returns null and prepareData returns an empty list. doCalculate reads it
     * with !!, so it is only reached through prepareData after that null check.
     */
    private var positionSourceData: LorravanUserUsableBalances? = null
    /**
     * Set in onCreate; while it is null, getData does nothing.
     */
    private var mViewModel: InfinitePositionViewModel? = null
    /**
     * Built on first access, which needs an attached activity because of requireActivity. The
     * handler keeps a reference to this fragment so that row actions can call its members.
     */
    private val adapter by lazy { InfinitePositionAdapter(requireActivity(), PositionActionHandler(this)) }

    /**
     * prepareData keeps only positions whose contractType equals this value, and it is passed to
     * updateFloatingProfits for the model-0 header.
     */
    private var contractType: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests positions each time the view is created. The data comes back through the
        // observer registered in onCreate, not through a return value.
        getData()
    }

    /**
     * 初始化数据
     */
    fun getData() {
        // Only asks the shared view model to reload. Results arrive asynchronously through
        // infinitePositionLiveData and then refreshData.
        mViewModel?.requestPositions(modeType)
    }

    override fun initViewsAndEvents(rootView: View?) {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(requireContext())
        // positionModel 1 shows ll_qc_title and 0 shows ll_zc_title. Any other value hides both
        // headers.
        view?.findViewById<LinearLayout>(R.id.ll_qc_title)?.visibility =
                if (positionModel == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        view?.findViewById<LinearLayout>(R.id.ll_zc_title)?.visibility =
                if (positionModel == 0) View.VISIBLE else View.GONE
        adapter.setHeaderAndEmpty(true)
        setEmptyView()
        // Close-all needs confirmation. The dialog is dismissed on any button, and only tv_yes
        // triggers closeAllPosition.
        requireView().findViewById<TextView>(R.id.tvLiquidateAll).setOnClickListener(View.OnClickListener {
            val dialogUtils = DialogHelper()
            dialogUtils.showTwoChoiceDialog(
                context,
                getString(R.string.liquidate_all),
                getString(R.string.sure_to_close_position_all),
                getString(R.string.cancel),
                getString(R.string.confirm)
            ) {
                dialogUtils.dismissDialog()
                if (it.id == R.id.tv_yes) {
                    closeAllPosition()
                }
            }
        })
        // The adapter is attached after its empty view has been set.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_current_infinite_positions
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 100 is the one used when opening LorravanModifyLossActivity for stop profit
        // and loss. A successful edit reloads the positions.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        EventBus.getDefault().let {
            if (!it.isRegistered(this)) {
                it.register(this)
            }
        }

        // The keys match newInstance. Bundle.getInt returns 0 for a missing key, so the ?:
        // fallbacks apply only when arguments itself is null.
        positionModel = arguments?.getInt("positionModel") ?: 1
        modeType = arguments?.getInt("modeType") ?: 1

        // The view model is scoped to the activity, so every fragment in it shares one data
        // source. The observer is tied to this fragment's lifecycle.
        mViewModel =
            ViewModelProviders.of(requireActivity()).get(InfinitePositionViewModel::class.java)
        mViewModel?.let {
            it.infinitePositionLiveData?.observe(
                this,
                Observer<LorravanUserUsableBalances> { usableBalances ->
                    usableBalances ?: return@Observer
                    // The snapshot must be stored before refreshData runs, because
                    // createDataHolder and prepareData read this field rather than the parameter.
                    // Null emissions are dropped and the previous snapshot is kept.
                    positionSourceData = usableBalances
                    refreshData(usableBalances)
                })

        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregistering here balances the registration in onCreate, so bus events stop reaching
        // this fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LoginEvent) {
        // Only LOGIN_OFF clears the rows and hides close-all. positionSourceData is left as it is.
        if (event.loginEnum == LoginEvent.LoginEnum.LOGIN_OFF) {
            adapter.replaceData(ArrayList())
            view?.findViewById<TextView>(R.id.tvLiquidateAll)?.visibility = View.INVISIBLE
        }
    }


    /**
     * Runs on a background thread for posted LorravanUserUsableBalances events, and on the
     * caller's thread when called directly from the observer or from positionChange. Both builders
     * read positionSourceData, so the argument only selects the event type. The adapter and views
     * are touched only inside runOnUiThread, and nothing is shown if the activity is gone.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun refreshData(userUsableBalances: LorravanUserUsableBalances) {
        // Null when there is no snapshot or, in model 1, when a price or coin config is missing.
        // In that case the header keeps its old values while the rows still refresh.
        var dataHolder: DataHolder? = createDataHolder()

        val prepareData = prepareData()


        activity?.runOnUiThread {
            adapter.replaceData(prepareData)
            val view = view?.findViewById<TextView>(R.id.tvLiquidateAll)
            // Close-all is visible only when at least one row is listed.
            view?.visibility = if (prepareData.isEmpty()) View.INVISIBLE else View.VISIBLE
            if (dataHolder != null) {
                resetHeaderView(dataHolder)
            }
        }

    }

    private fun setEmptyView() {
        // Inflated with the RecyclerView as parent so that layout params resolve, but not attached
        // (false), because the adapter owns the empty view.
        val root = LayoutInflater.from(requireContext())
            .inflate(
                R.layout.view_empty_infinite_position,
                view?.findViewById<RecyclerView>(R.id.recyclerView),
                false
            )
        adapter.setEmptyView(root)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPageEvent(event: RefreshInfinitePageEvent) {
        // Only events whose key equals this class name trigger a reload.
        if (event.key == InfiniteCurrentPositionFragment::class.java.name) {
            getData()
        }
    }

    /**
     * Turns one position into a row using its coin config for price precision. It needs an
     * attached context (context!!) and a non-null positionSourceData.
     */
    private fun doCalculate(
        coinsConfig: LorravanCoinsConfig,
        itemData: LorravanUserUsableBalances.UserPositionsBean
    ): DataHolder {
        val dataHolder = DataHolder()
        val context = context!!

        dataHolder.position = itemData
        dataHolder.contractName = itemData.instrument
        // For example, instrument "btc" gives "BTC/USDT " with a trailing space.
        dataHolder.symbol = itemData.instrument.toUpperCase() + "/USDT "
        var socketTickerBySymbol = CommonDataHelper.getSocketTickerBySymbol(itemData.instrument + "usdt")
        // A missing ticker or close price falls back to 0.0, so the close price shows as zero.
        var floatClose = socketTickerBySymbol?.close?:0.0
        var direction = itemData.direction
        val closeSpreadRateValue = positionSourceData!!.closeSpreadRateMap[itemData.instrument] ?: 0.0
        // The spread moves the exit price against the holder. With close 100 and rate 0.001, long
        // gives 99.9 and short gives 100.1. An instrument not in closeSpreadRateMap uses rate 0,
        // leaving the close price unchanged.
        val direcitonCloseSpreadRate = if (direction == "long") {
            (1 - closeSpreadRateValue)
        } else {
            (1 + closeSpreadRateValue)
        }
        dataHolder.closePriceValue = NumberUtils.castDoubleByCount(
            floatClose * direcitonCloseSpreadRate,
            coinsConfig.pricePrecision
        )
        // reads the precision without using it
        when (coinsConfig.pricePrecision) {
            0, 1 -> {
            }
            else -> {
                coinsConfig.pricePrecision
            }
        }

        val realFloatingPnL = itemData.floating
        // Only strictly positive P&L gets a "+" and the rise colour; zero takes the else branch
        // with the fall colour and no sign.
        if (realFloatingPnL > 0) {
            dataHolder.profit = "+${CalculateUtil.formatAmount(realFloatingPnL)}"
            dataHolder.profitColor = ContextCompat.getColor(context, ColorStyleUtils.getRiseColor())
            // The return percentage is floating over the initial margin baseSize * openPrice /
            // leverage. For example, baseSize 2, openPrice 100 and leverage 10 give 20, and
            // floating 5 gives "+25%".
            dataHolder.floatProfit =
                "+${CalculateUtil.formatAmount(itemData.floating / (itemData.baseSize * itemData.openPrice / itemData.leverage) * 100)}%"
            dataHolder.floatProfitColor = ContextCompat.getColor(context, ColorStyleUtils.getRiseColor())
            dataHolder.positionType = ColorStyleUtils.getDottedLineDrawable()
        } else {
            dataHolder.profit = "${CalculateUtil.formatAmount(realFloatingPnL)}"
            dataHolder.profitColor = ContextCompat.getColor(context, ColorStyleUtils.getFallColor())
            dataHolder.floatProfit =
                "${CalculateUtil.formatAmount(itemData.floating / (itemData.baseSize * itemData.openPrice / itemData.leverage) * 100)}%"
            dataHolder.floatProfitColor =
                ContextCompat.getColor(context, ColorStyleUtils.getFallColor())
            dataHolder.positionType = ColorStyleUtils.getDottedLineAlt()
        }
        dataHolder.leverage = String.format(
            context.getString(R.string.leverage_unit),
            itemData.leverage.toString(),
            "",
            ""
            )
        // Margin always uses 2 decimals, while the price fields below use the coin's
        // pricePrecision.
        dataHolder.marginValue =
            NumberUtils.castDoubleByCount(itemData.margin, 2)
        dataHolder.openValue =
            NumberUtils.castDoubleByCount(itemData.openPrice, coinsConfig.pricePrecision)
        // currentPiece is shown as raw text, with no precision applied.
        dataHolder.averagePrice = "${itemData.currentPiece}"
        dataHolder.fundingFee =
            NumberUtils.castDoubleByCount(itemData.fundingFee, coinsConfig.pricePrecision)
        // openTime carries the account margin ratio at 2 decimals for positions whose
        // positionModel is not 0, and "--" for model 0.
        positionSourceData?.let {
            if (itemData.positionModel == 0) {
                dataHolder.openTime = "--"
            } else {
                dataHolder.openTime = NumberUtils.castDoubleByCount(CalculateUtil.calculateMarginRatio(it), 2)
            }
        }
        // A stop price of exactly 0.0 means none is set and is shown as "- -"; the same holds for
        // stop loss below.
        if (itemData.stopProfitPrice == 0.0) {
            dataHolder.stopProfitValue = "- -"
        } else {
            dataHolder.stopProfitValue =
                NumberUtils.castDoubleByCount(itemData.stopProfitPrice, coinsConfig.pricePrecision)
        }
        if (itemData.stopLossPrice == 0.0) {
            dataHolder.stopLossValue = "- -"
        } else {
            dataHolder.stopLossValue =
                NumberUtils.castDoubleByCount(itemData.stopLossPrice, coinsConfig.pricePrecision)
        }
        // quantity holds the permanent price for the lower-cased instrument at price precision, or
        // an empty string when the map has no entry.
        val quantity: String? =
            CommonDataHelper.permanentPriceMap[itemData.instrument.toLowerCase()]?.let {
                NumberUtils.castDoubleByCount(it, coinsConfig.pricePrecision)
            }
        dataHolder.quantity = quantity ?: ""
        if (itemData.positionModel == 0) {
            // For model-0 positions, the server's forceClosePrice is used as the liquidation text;
            // an empty or negative value shows "- -".
            if (TextUtils.isEmpty(itemData.forceClosePrice)
                || itemData.forceClosePrice.toDouble() < 0
            ) {
                dataHolder.currency = "- -"
            } else {
                // Rounding favours the safe side per direction: at precision 2, 123.451 shows as
                // 123.46 for long (UP) and 123.45 for short (DOWN).
                if (itemData.direction == "long") {
                    dataHolder.currency = AmountFormatter.formatAmount(
                        itemData.forceClosePrice,
                        coinsConfig.pricePrecision,
                        AmountFormatter.FormatMode.FillZeroNoComma,
                        RoundingMode.UP
                    )
                } else {
                    dataHolder.currency = AmountFormatter.formatAmount(
                        itemData.forceClosePrice,
                        coinsConfig.pricePrecision,
                        AmountFormatter.FormatMode.FillZeroNoComma,
                        RoundingMode.DOWN
                    )
                }
            }

        } else {
            // The price is computed locally when OPEN_WARE_HOUSE is off, when the position is
            // neither paired nor has a header, or when it is not hedging. Otherwise the else
            // branch uses forceClosePrice.
            if (!BuildConfig.OPEN_WARE_HOUSE || (!itemData.isPaired && itemData.header == null) || !itemData.isHedging) {
                val liquidationPrice = CalculateUtil.calculatePositionLiquidationPrice(itemData,positionSourceData!!)
                // Non-positive results mean there is no liquidation price to show.
                if (liquidationPrice <= 0) {
                    dataHolder.currency = "- -"
                } else if (liquidationPrice >= (CommonDataHelper.permanentPriceMap[itemData.instrument.toLowerCase()]
                            ?: 200000.0) * 5
                ) {
                    dataHolder.currency = "- -"
                } else {
                    // Same direction rounding as in the model-0 branch.
                    if (itemData.direction == "long") {
                        dataHolder.currency = AmountFormatter.formatAmount(
                            CalculateUtil.calculatePositionLiquidationPrice(itemData,positionSourceData!!),
                            coinsConfig.pricePrecision,
                            AmountFormatter.FormatMode.FillZeroNoComma,
                            RoundingMode.UP
                        )
                    } else {
                        dataHolder.currency = AmountFormatter.formatAmount(
                            CalculateUtil.calculatePositionLiquidationPrice(itemData,positionSourceData!!),
                            coinsConfig.pricePrecision,
                            AmountFormatter.FormatMode.FillZeroNoComma,
                            RoundingMode.DOWN
                        )
                    }
                }
            } else {
                // When forceClosePrice is empty, the computed text is written back onto the
                // position, so later refreshes of the same snapshot reuse it instead of
                // recomputing.
                dataHolder.currency = if(TextUtils.isEmpty(itemData.forceClosePrice)){
                    itemData.forceClosePrice = CalculateUtil.calculatePositionLiquidationPriceText(itemData,positionSourceData!!,coinsConfig.pricePrecision)
                    itemData.forceClosePrice
                }else{
                    itemData.forceClosePrice
                }
            }
        }

        // Stop dates of 0 or less mean no stop time and give an empty string.
        dataHolder.createTime = DateUtils.formatDateTime(itemData.createdDate, "yyyy-MM-dd HH:mm:ss")
        dataHolder.stopProfitTime =
            if (itemData.stopProfitDate > 0) DateUtils.formatDateTime(
                itemData.stopProfitDate,
                "yyyy-MM-dd HH:mm:ss"
            ) else ""
        dataHolder.stopLossTime =
            if (itemData.stopLossDate > 0) DateUtils.formatDateTime(
                itemData.stopLossDate,
                "yyyy-MM-dd HH:mm:ss"
            ) else ""
        return dataHolder
    }



    /**
     * Rebuilds from the stored snapshot without a network call, and only when a held position's
     * instrument matches markPriceBean.n ignoring case. Because this runs on the main thread, the
     * row and header computation runs there too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: BizEvent.Permanent.MarkPriceData) {
        val heldPositions = positionSourceData?.userPositions?.filter {
            it.instrument.equals(event.markPriceBean.n, true)
        }
        if (heldPositions.isNullOrEmpty()) return
        // Returns early if the snapshot became null after the filter above.
        refreshData(positionSourceData?:return)
    }
    /**
     * Any position socket event triggers a full reload; the event itself is not read and may be
     * null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: PositionChangeScoketEvent?) {
        getData()
    }

    /**
     * Does nothing when logged out. The position id goes into the URL path, and the amount,
     * quantityUnit and contractType are sent as parameters in a TreeMap, so they are ordered by
     * key.
     */
    private fun appendMargin(contractType: Int, id: String, appendMargin: String, quantityUnit: Int) {
        if (!UserSession.isLoggedIn()) {
            return
        }
        (activity as? MvpBaseActivity<*>)?.showDialogLoading()
        val url = String.format(
            "v1/cfd/simulated/trade/appendMargin/%s",
            id
        )
        val map: MutableMap<String?, String?> = TreeMap()
        map["appendMargin"] = appendMargin
        map["quantityUnit"] = quantityUnit.toString()
        map["contractType"] = contractType.toString()
        HttpClient.getInstance()
            .requestWithCallback(url, map, false, object : HttpCallback() {
                // A failure only hides the loading dialog and shows no message.
                override fun onFailure(call: Call, e: IOException) {
                    "onFailure: $e"
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                }

                override fun onSuccess(data: String) {
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                    "onSuccess: $data"
                    // If Gson returns null, the callback stops silently after the loading dialog
                    // has been hidden.
                    val result =
                        Gson().fromJson<BaseHttpResult<Any?>>(data, object :
                            TypeToken<BaseHttpResult<Any?>>() {}.type)
                            ?: return

                    // On success, a toast is shown and the positions are reloaded; otherwise the
                    // server's msg is shown.
                    if (result.isRequsetSuccess) {
                        ToastUtil.showShortToast(activity, getString(R.string.increase_position_sccessfully))
                        getData()
                    } else {
                        ToastUtil.showShortToast(activity, result.msg)
                    }
                }
            })
    }

    /**
     * 仓位一键平仓
     */
    private fun closeAllPosition() {
        if (!UserSession.isLoggedIn()) {
            return
        }
        val map: MutableMap<String?, String?> = java.util.TreeMap<String?, String?>()
        // positionModel fills the path and contractType is fixed at 0 in the query. For example,
        // model 1 gives "v1/cfd/simulated/trade/close/all/1?contractType=0"; modeType goes in the
        // parameter map.
        val url = String.format(
            "v1/cfd/simulated/trade/close/all/%s?contractType=0",
            positionModel
        )
        map["modeType"] = modeType.toString()
        (activity as? MvpBaseActivity<*>)?.showDialogLoading()
        HttpClient.getInstance()
            .requestWithCallback(url, map, false, object : HttpCallback() {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger.getInstance().logInfo("closeAllPosition", "onFailure: $e")
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                }

                override fun onSuccess(data: String) {
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                    AppLogger.getInstance().logInfo("closeAllPosition", "onSuccess: $data")
                    val result =
                        Gson().fromJson<BaseHttpResult<Any?>>(data, object : TypeToken<BaseHttpResult<Any?>>() {}.type)
                            ?: return
                    // Same handling as appendMargin: a success toast and reload, otherwise the
                    // server's msg.
                    if (result.isRequsetSuccess) {
                        ToastUtil.showShortToast(activity, getString(R.string.closed_successfully))
                        getData()
                    } else {
                        ToastUtil.showShortToast(activity, result.msg)
                    }
                }
            })
    }

    /**
     * Writes the createDataHolder values into whichever header initViewsAndEvents made visible.
     * Field names on DataHolder are reused for header values, so the mapping here must stay in
     * step with createDataHolder.
     */
    private fun resetHeaderView(dataHolder: DataHolder) {
        // In this branch, margin and available come straight from positionSourceData at 2
        // decimals, and only riskRate comes from the holder.
        if (positionModel != 1) {
            var formatAmount = ""
            view?.findViewById<TextView>(R.id.tv_position_margin)?.apply {
                formatAmount =
                    NumberUtils.castDoubleByCount(positionSourceData?.totalMargin ?: 0.0, 2)
                text = formatAmount
            }
            view?.findViewById<TextView>(R.id.tv_usable_margin_plan)?.apply {
                formatAmount = NumberUtils.castDoubleByCount(positionSourceData?.available
                    ?: 0.0, 2)
                text = formatAmount
            }
            val formatAmount1 =  NumberUtils.castDoubleByCount(dataHolder.riskRate, 2)
            // A riskRate of 0 counts as non-negative, so it shows "+0.00" in the rise colour.
            if (dataHolder.riskRate >= 0) {
                view?.findViewById<TextView>(R.id.tv_unrealized_loss_plan)?.apply {
                    setTextColor(resources.getColor(ColorStyleUtils.getRiseColor()))
                    text = "+${formatAmount1}"
                }
            } else {
                view?.findViewById<TextView>(R.id.tv_unrealized_loss_plan)?.apply {
                    setTextColor(resources.getColor(ColorStyleUtils.getFallColor()))
                    text = "${formatAmount1}"
                }
            }

        } else {
            // Model 1 reads what createDataHolder stored: marginMode is available balance,
            // lastTime is total margin, direction is net worth, positionId is free margin and
            // liquidationPrice is the margin rate.
            view?.findViewById<TextView>(R.id.tv_account_balance)?.apply {
                text = dataHolder.marginMode
            }
            view?.findViewById<TextView>(R.id.tv_holds_margin)?.apply {
                text = dataHolder.lastTime
            }
            view?.findViewById<TextView>(R.id.tv_net_worth)?.apply {
                text = dataHolder.direction
            }
            val formatAmount =  NumberUtils.castDoubleByCount(dataHolder.riskRate, 2)
            if (dataHolder.riskRate >= 0) {
                view?.findViewById<TextView>(R.id.tv_unrealized_loss)?.apply {
                    setTextColor(resources.getColor(ColorStyleUtils.getRiseColor()))
                    text = "+${formatAmount}"
                }
            } else {
                view?.findViewById<TextView>(R.id.tv_unrealized_loss)?.apply {
                    setTextColor(resources.getColor(ColorStyleUtils.getFallColor()))
                    text = "${formatAmount}"
                }
            }
            view?.findViewById<TextView>(R.id.tv_usable_margin)?.apply {
                text = dataHolder.positionId
            }
            view?.findViewById<TextView>(R.id.tv_margin_rate)?.apply {
                text = dataHolder.liquidationPrice
            }
            // Margin-rate colouring runs only when totalMargin is positive; otherwise the text
            // colour is left unchanged.
            if ((positionSourceData?.totalMargin ?: 0.0) > 0) {
                // A margin rate of 20 or below gets the fall colour, and anything above gets
                // color_1111111.
                if ((dataHolder.liquidationPrice?.toDouble() ?: 0.0) <= 20) {
                    view?.findViewById<TextView>(R.id.tv_margin_rate)?.apply {
                        setTextColor(resources.getColor(R.color.fall))
                    }
                } else {
                    view?.findViewById<TextView>(R.id.tv_margin_rate)?.apply {
                        setTextColor(resources.getColor(R.color.color_1111111))
                    }
                }
            }

        }
    }

    /**
     * The coin and position id go into the path, with contractType as a parameter. String.format
     * writes a null coin or id as the text "null".
     */
    fun closeAndOpenReverse(contractType: Int, coin: String?, id: String?) {
        if (!UserSession.isLoggedIn()) {
            return
        }
        val map: MutableMap<String?, String?> = java.util.TreeMap<String?, String?>()
        map["contractType"] = contractType.toString()
        val url = String.format(
            "v1/cfd/simulated/trade/%s/closeAndOpenReverse/%s",
            coin, id
        )
        (activity as? MvpBaseActivity<*>)?.showDialogLoading()
        HttpClient.getInstance()
            .requestWithCallback(url, map, false, object : HttpCallback() {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger.getInstance().logInfo("closeAndOpenReverse", "onFailure: $e")
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                }

                override fun onSuccess(data: String) {
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                    AppLogger.getInstance().logInfo("closeAndOpenReverse", "onSuccess: $data")
                    val result =
                        Gson().fromJson<BaseHttpResult<Any?>>(data, object : TypeToken<BaseHttpResult<Any?>>() {}.type)
                            ?: return
                    if (result.isRequsetSuccess) {
                        ToastUtil.showShortToast(activity, getString(R.string.open_position_success))
                        getData()
                    } else {
                        ToastUtil.showShortToast(activity, result.msg)
                    }
                }
            })
    }

    /**
     * Builds the header values from the snapshot, or returns null to leave the header untouched.
     */
    private fun createDataHolder(): DataHolder? {
        val dataHolder = DataHolder()

        val infinitePosition = positionSourceData ?: return null

        var predictPriceValue: String

        // The return null statements inside forEach exit createDataHolder itself, because forEach
        // is inline. Positions handled before the failing one keep their new closePrice.
        if (positionModel == 1) {
            dataHolder?.marginMode =
                NumberUtils.castDoubleByCount(infinitePosition.available, 2)
            dataHolder?.lastTime =
                NumberUtils.castDoubleByCount(infinitePosition.totalMargin, 2)
            infinitePosition.userPositions.forEach {
                //1.设置当前仓位对应的预测平仓时价格,需要使用全局实时价格
                val currentPrice = CommonDataHelper.priceMap[it.instrument.toLowerCase()] ?: return null
                if (currentPrice == 0.0) return null

                val coinsConfig =
                    CommonDataHelper.getCoinConfigByName(it.instrument) ?: return null

                // The predicted close price applies openSpread against the holder. Price 100 with
                // openSpread 0.002 gives 99.8 for long and 100.2 for short, and any other
                // direction gives an empty string.
                predictPriceValue = when (it.direction) {
                    "long" -> NumberUtils.castDoubleByCount(
                        currentPrice * (1 - coinsConfig.openSpread),
                        coinsConfig.pricePrecision
                    )
                    "short" -> NumberUtils.castDoubleByCount(
                        currentPrice * (1 + coinsConfig.openSpread),
                        coinsConfig.pricePrecision
                    )
                    else -> ""
                }

                if (NumberUtils.parseDouble(predictPriceValue) == 0.0) return null
                // closePrice is stored on each position before calculateFloatingProfit is called
                // on the same snapshot.
                it.closePrice = NumberUtils.parseDouble(predictPriceValue)
            }

            //计算浮动盈亏
            val floatingProfitAmount = CalculateUtil.calculateFloatingProfit(infinitePosition)
            //计算账户净值 = 可用余额 + 浮动盈亏 - 手续费 - 资金费
            val accountBalanceAmount =
                infinitePosition.available + floatingProfitAmount - infinitePosition.totalFee - infinitePosition.totalFundingFee
            // For example, available 1000, floating 50, totalFee 2 and totalFundingFee 3 give a
            // net worth of 1045.00.
            dataHolder.direction =
                NumberUtils.castDoubleByCount(accountBalanceAmount, 2)
            // With the same numbers, riskRate is 50 - 3 = 47, shown as "+47.00".
            dataHolder.riskRate = floatingProfitAmount - infinitePosition.totalFundingFee

            val totalAvailableAmount = CalculateUtil.calculateFreeMargin(infinitePosition)

            // Free margin is clamped at zero and shown with 4 decimals.
            dataHolder.positionId =
                NumberUtils.castDoubleByCount(CalculateUtil.clampToZero(totalAvailableAmount), 4)

            //保证金率%=账户净值 / 占用保证金 * 100%
            val marginRate = accountBalanceAmount / infinitePosition.totalMargin * 100
            // For example, net worth 1045 and totalMargin 500 give "209.00". A totalMargin of 0
            // makes this double division infinite or NaN, which is why resetHeaderView colours the
            // rate only when totalMargin is positive.
            dataHolder.liquidationPrice = "${NumberUtils.castDoubleByCount(marginRate, 2)}"
        } else {

            dataHolder.openPrice =
                NumberUtils.castDoubleByCount(infinitePosition.totalMargin, 2)
            dataHolder.orderId =
                NumberUtils.castDoubleByCount(infinitePosition.available, 2)
            //计算浮动盈亏
            val float = CalculateUtil.updateFloatingProfits(
                contractType, infinitePosition, requireContext()
            )
            // Model 0 uses updateFloatingProfits for the selected contractType, minus the total
            // funding fee.
            dataHolder?.riskRate =
                float - infinitePosition.totalFundingFee
        }
        return dataHolder
    }

    /**
     * Builds the rows in snapshot order. With OPEN_WARE_HOUSE on, mergePositions is called on the
     * stored snapshot itself on every refresh, before the list is read.
     */
    private fun prepareData(): MutableList<DataHolder> {
        val data = ArrayList<DataHolder>()
        if (positionSourceData != null) {
            val positionSource = positionSourceData!!
            if (BuildConfig.OPEN_WARE_HOUSE) {
                positionSource.mergePositions()
            }

            positionSource.userPositions.forEach { itemData ->
                if (itemData.contractType == contractType) {
                    // a missing coin config skips this position
                    var dataHolder =
                        CommonDataHelper.getCoinConfigByName(itemData.instrument)
                            ?.let { coinsConfig ->
                                doCalculate(coinsConfig, itemData)
                            }
                            ?: return@forEach
                    data.add(dataHolder)
                }
            }
        }
        return data
    }

    companion object {
        /**
         * The bundle keys must match the ones onCreate reads.
         */
        fun newInstance(positionModel: Int, modeType: Int): InfiniteCurrentPositionFragment {
            val args = Bundle().apply {
                putInt("modeType", modeType)
                putInt("positionModel", positionModel)
            }
            val fragment = InfiniteCurrentPositionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Receives the adapter's row actions and calls back into the fragment, which it keeps
     * referenced.
     */
    private class PositionActionHandler(
        private val fragment: InfiniteCurrentPositionFragment
    ) : PositionAction {
        /**
         * Opens the amount dialog; submitting a non-zero amount leads to appendMargin.
         */
        override fun onAddPosition(item: LorravanUserUsableBalances.UserPositionsBean) {
            val dialog = DialogHelper()
            dialog.showAddPositionDialog(fragment.requireContext())
            dialog.setListener(AppendMarginDialogListener(fragment, item))
        }

        override fun onEditStopPrice(item: LorravanUserUsableBalances.UserPositionsBean) {
            val intent = Intent(fragment.requireActivity(), LorravanModifyLossActivity::class.java).apply {
                putExtra("item", item)
                putExtra("isPostion", true)
                putExtra("modeType", fragment.modeType)
            }
            // Request code 100 is the one onActivityResult reloads on when the result is
            // RESULT_OK.
            fragment.startActivityForResult(intent, 100)
        }

        override fun onReverseIncrease(item: LorravanUserUsableBalances.UserPositionsBean) {
            val dialogUtils = DialogHelper()
            dialogUtils.showTwoChoiceDialog(
                fragment.requireContext(),
                fragment.getString(R.string.reverse_increase),
                fragment.getString(R.string.sure_teverssition),
                fragment.getString(R.string.cancel),
                fragment.getString(R.string.confirm)
            ) {
                dialogUtils.dismissDialog()
                // Only tv_yes sends the reverse request, using the item's contractType, instrument
                // and id.
                if (it.id == R.id.tv_yes) {
                    fragment.closeAndOpenReverse(
                        item.contractType,
                        item.instrument,
                        item.id.toString()
                    )
                }
            }
        }

        override fun onLiquidate(item: LorravanUserUsableBalances.UserPositionsBean) {
            val intent = Intent(fragment.requireActivity(), LightingCloseActivity::class.java).apply {
                putExtra("item", item)
                putExtra("modeType", fragment.modeType)
            }
            // Started without a request code, so no result comes back to onActivityResult.
            fragment.startActivity(intent)
        }

        private class AppendMarginDialogListener(
            private val fragment: InfiniteCurrentPositionFragment,
            private val item: LorravanUserUsableBalances.UserPositionsBean
        ) : DialogHelper.DialogActionListener() {
            override fun onLeftClick(dialog: AlertDialog, view: View) {
                dialog.dismiss()
            }

            /**
             * The right button does nothing, so the dialog stays open.
             */
            override fun onRightClick(dialog: AlertDialog, view: View) {
            }

            override fun onAmountSubmit(dialog: AlertDialog, view: View, text: String) {
                // Input that parses to 0.0, such as "0.00", shows a toast and keeps the dialog
                // open. Otherwise the dialog closes and the raw text is sent as the amount.
                if (NumberUtils.parseDouble(text) == 0.0) {
                    ToastUtil.showShortToast(
                        fragment.requireContext(),
                        fragment.getString(R.string.please_enter_margin)
                    )
                    return
                }
                dialog.dismiss()
                fragment.appendMargin(item.contractType, item.id.toString(), text, item.quantityUnit)
            }
        }
    }
}
