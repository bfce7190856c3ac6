/*
 * Lists the user's open positions for one contract type in a RecyclerView, with a header action
 * that closes all of them and per-row actions to edit stop prices or margin, add margin, close,
 * reverse and share. buildPositionList reads the positions held by AccountHolder, keeps those
 * whose contractType matches this fragment's, and turns each into a DataHolder of preformatted
 * text. updateAdapterData swaps that list into the adapter and publishes the row count to a
 * ViewModel shared with the activity. Rebuilds are driven by EventBus events, resume, visibility
 * changes and a one-second timer that posts balance refresh requests. Each trade request shows a
 * loading dialog, parses a BaseHttpResult, toasts the outcome and, on success, posts a balance
 * refresh event.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.R
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.base.BlockEventAction
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances.UserPositionsBean
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.common.event.LorravanPermanentScoketEvent
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.ext.setVisible
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper.AccountHolder
import io.lorravan.contract.ui.activity.contract_trade.viewmodel.PermanentContractViewModel
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.calc.CalculateUtil
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.event.LoginEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.math.RoundingMode
import java.util.ArrayList
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class PermanentPositionFragment : Fragment() {

    /**
     * Created in onCreateView; headerView and initEmptyView inflate against it, so neither may be
     * touched before onCreateView runs.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Lazy because it needs both requireContext() and recyclerView, which only exist once
     * onCreateView has started; the first access is addHeaderView there.
     */
    private val headerView: View by lazy { LayoutInflater.from(requireContext()).inflate(R.layout.item_permanent_position_header, recyclerView, false) }
    /**
     * Binds DataHolder rows whose text, colours and dates were computed earlier in
     * buildDataHolder, so convert only copies values into views; child clicks are handled by the
     * single listener set up in init.
     */
    private val adapter = object : BaseQuickAdapter<DataHolder, BaseViewHolder>(R.layout.item_permanent_position) {

            // Row 0 is used when positionModel is 0 and row 1 otherwise; within a row, index 0
            // labels a "long" direction and index 1 labels any other direction.
            private val statusStringMatrix = arrayOf(
                arrayOf(R.string.order_status3, R.string.order_status4),
                arrayOf(R.string.order_status1, R.string.order_status2)
            )

            init {
                // Receives clicks only for the child ids registered with addOnClickListener in
                // convert, so any new clickable id must be added in both places.
                setOnItemChildClickListener { adapter, view, position ->
                    val holder = data.getOrNull(position)
                    // Clicks on a position with no row data, or on a holder without a bean, are
                    // ignored.
                    val bean = holder?.position ?: return@setOnItemChildClickListener
                    when (view.id) {
                        // 修改止盈止损
                        R.id.ivEditLoss, R.id.tvStopLossValue, R.id.tvStopProfitValue, R.id.ivEditProfit -> {
                            // Editing is allowed only while some quantity is not frozen; for
                            // example currentPiece 5 and freezeQuantity 5 give 0, so nothing
                            // opens. convert uses the same difference, stored as editState, to
                            // show the edit icons.
                            if (bean.currentPiece - bean.freezeQuantity > 0) {
                                val intent = Intent(mContext, PermanentModifyLossActivity::class.java)
                                intent.putExtra("item", bean)
                                intent.putExtra("isPostion", true)
                                // Request code 100 is matched in onActivityResult, which refreshes
                                // balances when the edit screen returns RESULT_OK.
                                startActivityForResult(intent, 100)
                            }
                        }
                        // 修改保证金
                        R.id.ivEditMargin, R.id.tvMarginValue -> {
                            // Margin can only be edited when positionModel is 0; convert hides the
                            // margin edit icon in every other case.
                            if (bean.positionModel == 0) {
                                val intent = Intent(mContext, PermanentModifyMarginActivity::class.java)
                                intent.putExtra("item", bean)
                                startActivity(intent)
                            }
                        }
                        R.id.tvAddPosition -> {
                            val dialogHelper = DialogHelper()
                            // With no balances loaded, the dialog is shown with an available
                            // amount of 0.0.
                            val available = if (AccountHolder.getBalances() != null) {
                                AccountHolder.getBalances()!!.available
                            } else {
                                0.0
                            }
                            dialogHelper.showPermanentAddPositionDialog(mContext, bean.instrument, available, false)
                            dialogHelper.setListener(object : DialogHelper.DialogActionListener() {
                                override fun onPriceSubmit(dialog: AlertDialog, dialogRootView: View, quantityUnit: Int, appendMargin: String) {
                                    if (NumberUtils.toDoubleOrZero(appendMargin) == 0.0) {
                                        ToastUtil.showShortToast(mContext, getString(R.string.please_enter_margin))
                                        return
                                    }

                                    dialog.dismiss()
                                    // The dialog is dismissed before the request is sent; the
                                    // result is reported only through toasts and a balance refresh
                                    // event.
                                    appendMargin(bean.contractType, bean.id.toString(), appendMargin, quantityUnit)
                                }

                                override fun onLeftClick(dialog: AlertDialog, dialogRootView: View) {
                                    dialog.dismiss()
                                }

                                override fun onRightClick(dialog: AlertDialog, dialogRootView: View) {}
                            })
                        }
                        R.id.tvLiquidate, R.id.tvPartLiquidate -> {
                            // 平仓
                            val intent = Intent(mContext, PermanentCloseActivity::class.java)
                            intent.putExtra("item", bean)
                            startActivity(intent)
                        }
                        R.id.tvReverseIncrease -> {
                            // 反向开仓
                            val dialogUtils = DialogHelper()
                            dialogUtils.showTwoChoiceDialog(
                                mContext,
                                getString(R.string.reverse_increase),
                                getString(R.string.reverse_increase_tip),
                                getString(R.string.cancel),
                                getString(R.string.confirm),
                                View.OnClickListener {
                                    // The listener receives clicks from both dialog buttons;
                                    // onReverseConfirm tells them apart by view id.
                                    onReverseConfirm(dialogUtils, bean, it)
                                }
                            )
                        }
                        // 分享
                        R.id.tvShare -> {
                            // Requires the fragment to be attached, because activity is
                            // force-unwrapped.
                            ShareHelper.sharePosition(activity!!, recyclerView, bean, false, true)
                        }
                    }
                }
            }

            override fun convert(helper: BaseViewHolder, holder: DataHolder) {
                val itemView = helper.itemView
                val context = itemView.context
                // Every DataHolder made by buildDataHolder has position set, which this
                // force-unwrap relies on.
                val bean = holder.position!!
                helper.getView<TextView>(R.id.tvSymbol)?.text = holder.title
                helper.getView<TextView>(R.id.tvProfit)?.text = holder.profitText
                helper.getView<TextView>(R.id.tvProfit)?.setTextColor(holder.profitColor)
                helper.getView<TextView>(R.id.tvFloatProfit)?.text = holder.floatProfitText
                helper.getView<TextView>(R.id.tvFloatProfit)?.setTextColor(holder.floatProfitColor)
                helper.getView<TextView>(R.id.tvFloatProfitLabel)?.setTextColor(holder.floatProfitColor)
                helper.getView<TextView>(R.id.tvFloatProfitLabel)?.setBackgroundResource(holder.labelBackground)
                helper.getView<TextView>(R.id.tvMarkPriceValue)?.text = holder.markPriceText
                helper.getView<TextView>(R.id.tvLeverage)?.text = holder.leverageText
                helper.getView<TextView>(R.id.tv_stop_profit_time)?.apply {
                    // Stop-profit and stop-loss times are written only when the package name
                    // contains this substring; for any other package these views keep whatever
                    // text they already had.
                    if (context.packageName.toLowerCase().contains("sunbit")) {
                        text = holder.stopProfitTime
                    }
                }
                helper.getView<TextView>(R.id.tv_stop_loss_time)?.apply {
                    if (context.packageName.toLowerCase().contains("sunbit")) {
                        text = holder.stopLossTime
                    }
                }
                // The pair of label strings follows positionModel, and the direction check below
                // picks the one to show.
                val statusArray = if (bean.positionModel == 0) {
                    statusStringMatrix[0]
                } else {
                    statusStringMatrix[1]
                }
                if (bean.positionModel == 0) {
                    helper.getView<TextView>(R.id.tvAddPosition).visibility = View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.tvAddPosition).visibility = View.GONE
                }
                // A "long" direction gets the order background and the first string of the pair;
                // every other direction gets the market item background and the second string.
                val (bgLabel, text) = if (bean.direction == "long") {
                    ColorStyleUtils.getOrderBackground() to statusArray[0]
                } else {
                    ColorStyleUtils.getMarketItemBg() to statusArray[1]
                }
                helper.getView<TextView>(R.id.tvLabel)?.setText(text)
                helper.getView<TextView>(R.id.tvLabel)?.setBackgroundResource(bgLabel)
                helper.getView<TextView>(R.id.tvMarginValue)?.text = holder.margin
                helper.getView<TextView>(R.id.tvOpenValue)?.text = holder.openPrice
                helper.getView<TextView>(R.id.tvPositionValue)?.text = bean.currentPiece.toString()

                // Risk text is set only while balances are loaded, which matches when
                // buildDataHolder fills riskText.
                if (AccountHolder.getBalances() != null) {
                    helper.getView<TextView>(R.id.tvRiskValue)?.text = holder.riskText
                }

                helper.getView<TextView>(R.id.tvStopProfitValue)?.text = holder.stopProfitText
                helper.getView<TextView>(R.id.tvStopLossValue)?.text = holder.stopLossText
                helper.getView<TextView>(R.id.tvForcePositionValue)?.text = holder.forcePositionText
                val tvModifyMargin = helper.getView<View>(R.id.ivEditMargin)
                // Both the margin edit icon and the add-position button are shown only when
                // positionModel is 0, the same condition the click handler checks.
                tvModifyMargin?.setVisible(bean.positionModel == 0)
                val tvAddMargin = helper.getView<View>(R.id.tvAddPosition)
                tvAddMargin?.setVisible(bean.positionModel == 0)
                helper.getView<TextView>(R.id.tvTime)?.text = holder.createdDateText


                // editState is currentPiece minus freezeQuantity. INVISIBLE, not GONE, keeps the
                // layout stable when the icons are hidden.
                if (holder.editState > 0) {
                    helper.getView<ImageView>(R.id.ivEditProfit).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.ivEditLoss).visibility = View.VISIBLE
                } else {
                    helper.getView<ImageView>(R.id.ivEditProfit).visibility = View.INVISIBLE
                    helper.getView<ImageView>(R.id.ivEditLoss).visibility = View.INVISIBLE
                }

                // 跟单标识
                if (bean.contractType == 1 && bean.strategyType == 1) {
                    helper.getView<TextView>(R.id.tvFollow)?.visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tvFollow)?.text = if (bean.leaderId != 0) getString(R.string.str_follow_up) else getString(R.string.str_bear_order)
                } else {
                    helper.getView<TextView>(R.id.tvFollow)?.visibility = View.GONE
                }

                helper.addOnClickListener(R.id.tvShare)
                    .addOnClickListener(R.id.tvLiquidate)
                    .addOnClickListener(R.id.tvMarginValue)
                    .addOnClickListener(R.id.ivEditMargin)
                    .addOnClickListener(R.id.tvPartLiquidate)
                    .addOnClickListener(R.id.tvReverseIncrease)
                    .addOnClickListener(R.id.tvAddPosition)
                    .addOnClickListener(R.id.ivEditProfit)
                    .addOnClickListener(R.id.ivEditLoss)
                    .addOnClickListener(R.id.tvStopLossValue)
                    .addOnClickListener(R.id.tvStopProfitValue)
            }
        }


    /**
     * Lazily built handler that takes submitted socket events and rebuilds the list in its
     * listener; it is added as a lifecycle observer in onViewCreated. The list is built wherever
     * the listener runs, and only the adapter update is moved onto the UI thread.
     */
    private val refreshAction by lazy {
        BlockEventAction<LorravanPermanentScoketEvent>().apply {
            setListener { data ->
                val list = buildPositionList()

                // If the fragment is detached, activity is null and the rebuilt list is dropped.
                activity?.runOnUiThread {
                    updateAdapterData(list)
                }
            }
        }
    }
    /**
     * Shared with the host activity under the key "permanent_limit" and assigned in onViewCreated;
     * updateAdapterData reads it, so it must be set before any list update arrives.
     */
    lateinit var viewModel: PermanentContractViewModel
    /**
     * Positions are filtered by this value; it comes from the "contractType" argument in onCreate.
     */
    private var contractType: Int = 1
    /**
     * Holds the one-second timer subscription so onDestroyView can dispose it.
     */
    private var mDisposable: Disposable? = null
    // 刷新标记价格时间戳，单位：毫秒
    var refreshMarkPriceTiming: Long = 0

    /**
     * 关闭所有仓位
     */
    private fun closeAllPosition() {
        // Without a login nothing is sent and no loading dialog is shown.
        if (!UserSession.isLoggedIn()) {
            return
        }

        // The request carries no parameters in this map; the contract type goes in the path from
        // AccountHolder and the fragment's contractType goes in the query string.
        val reqId = TreeMap<String, String>()
        val url = String.format("v1/cfd/trade/close/all/%s?contractType=%s", AccountHolder.getContractType(), contractType.toString())
        (activity as? MvpBaseActivity<*>)?.showDialogLoading()
        HttpClient.getInstance().requestWithCallback(url, reqId, false, object : HttpCallback() {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger.getInstance().logInfo("closeAllPosition", "onFailure: $e")
                (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
            }

            override fun onSuccess(data: String) {
                (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                AppLogger.getInstance().logInfo("closeAllPosition", "onSuccess: $data")
                // A null parse returns quietly; the loading dialog has already been hidden above.
                val httpResult = Gson().fromJson<BaseHttpResult<Any>>(data, object : TypeToken<BaseHttpResult<Any>>() {}.type) ?: return
                if (!httpResult.isRequsetSuccess) {
                    ToastUtil.showShortToast(activity, httpResult.msg)
                } else {
                    ToastUtil.showShortToast(activity, getString(R.string.closed_successfully))
                    EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
                    // Besides asking for a balance refresh, a successful close-all also rebuilds
                    // this list at once through getData.
                    getData()
                }
            }
        })
    }

    private fun initRefreshTimer() {
        // Emits immediately and then once a second on the main thread. Each tick only posts a
        // balance refresh request, and the list is rebuilt once the resulting events come back. It
        // runs until onDestroyView disposes it.
        Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                // The only place the subscription handle is captured, so disposal depends on this
                // callback having run.
                mDisposable = d
            }

            override fun onNext(t: Long) {
                EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * Called from background EventBus handlers as well as through refreshAction, so it only reads
     * data and creates holders; the callers move the adapter update onto the UI thread.
     */
    private fun buildPositionList(): MutableList<PermanentPositionFragment.DataHolder> {
        val list = mutableListOf<PermanentPositionFragment.DataHolder>()

        if (AccountHolder.getBalances() != null) {
            if (BuildConfig.OPEN_WARE_HOUSE) {
                // With OPEN_WARE_HOUSE enabled, positions are merged in the shared balances object
                // before they are read, so this mutates state that other readers also see.
                AccountHolder.getBalances()!!.mergePositions()
            }
            val size = AccountHolder.getBalances()!!.userPositions.size
            for (i in 0 until size) {
                val bean = AccountHolder.getBalances()!!.userPositions[i]
                // Only positions whose contractType equals this fragment's contractType are
                // listed; for example, with contractType 1, positions of type 2 are left out.
                if (bean.contractType == contractType) {
                    // A matching position with no coin config is skipped, and the remaining
                    // positions are still added.
                    val config = CommonDataHelper.getCoinConfigByName(bean.instrument) ?: continue
                    list.add(buildDataHolder(config, bean))
                }
            }
        }
        return list
    }

    private fun initEmptyView() {
        // Called again on every login or logout event, so the login message and the no-data
        // message always follow the current session state.
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.view_permanent_empty, recyclerView, false)
        val tvNoData = emptyView.findViewById<TextView>(R.id.tvNoData)
        val tvNoLogin = emptyView.findViewById<TextView>(R.id.tvNoLogin)


        if (UserSession.isLoggedIn()) {
            tvNoData.show()
            tvNoLogin.hide()
        } else {
            tvNoData.hide()
            tvNoLogin.show()
        }
        // setHeaderAndEmpty(false) in onCreateView decides how this empty view is shown together
        // with the header.
        adapter.emptyView = emptyView
    }

    private fun getData() {
        if (!UserSession.isLoggedIn()) {
            // A logged-out user sees an empty list at once, with no rebuild from account data.
            adapter.setNewData(null)
            return
        }
        // A fresh event goes through the same path that socket updates use, so a manual refresh
        // and a pushed update are built the same way.
        refreshAction.submit(LorravanPermanentScoketEvent())
    }

    /**
     * 补仓
     */
    private fun appendMargin(contractType: Int, positionId: String, appendMargin: String, quantityUnit: Int) {
        // Without a login nothing is sent; the add-position dialog has already been dismissed by
        // this point.
        if (!UserSession.isLoggedIn()) {
            return
        }

        (activity as? MvpBaseActivity<*>)?.showDialogLoading()
        // The position id goes in the path, and the amount, quantity unit and contract type go in
        // the sorted parameter map.
        val url = String.format("v1/cfd/trade/appendMargin/%s", positionId)
        val params = TreeMap<String, String>()
        params["appendMargin"] = appendMargin
        params["quantityUnit"] = quantityUnit.toString()
        params["contractType"] = contractType.toString()

        HttpClient.getInstance().requestWithCallback(
            url,
            params,
            false,
            object : HttpCallback() {
                override fun onFailure(call: Call, e: IOException) {
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                }

                override fun onSuccess(data: String) {
                    (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                    val httpResult = Gson().fromJson<BaseHttpResult<Any>>(data, object : TypeToken<BaseHttpResult<Any>>() {}.type) ?: return
                    if (!httpResult.isRequsetSuccess) {
                        ToastUtil.showShortToast(activity, httpResult.msg)
                    } else {
                        ToastUtil.showShortToast(activity, getString(R.string.increase_position_sccessfully))
                        // No list rebuild happens here directly; the balance refresh event is the
                        // only follow-up on success.
                        EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
                    }
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when starting the stop-profit/stop-loss edit screen from a
        // row.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments exist but lack the key, Bundle.getInt returns 0, so the fallback of 1
        // applies only when no arguments were given at all.
        contractType = arguments?.getInt("contractType") ?: 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment's whole view is this RecyclerView, created in code with a header and an
        // empty view attached through the adapter.
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The header must be added here, after recyclerView exists, because the lazy headerView
        // inflates against it.
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(false)
        initEmptyView()

        // The close-all button sits in the list header and first asks for confirmation through
        // onLiquidateAllClick.
        headerView.findViewById<TextView>(R.id.tvLiquidateAll).setOnClickListener(this::onLiquidateAllClick)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with register in onViewCreated, so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this)
        // The timer is disposed together with the view; a new one starts the next time
        // onViewCreated runs.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LoginEvent) {
        // Only a logout clears the rows, but every login event rebuilds the empty view so its
        // message matches the session.
        if (event.loginEnum == LoginEvent.LoginEnum.LOGIN_OFF) {
            adapter.replaceData(ArrayList())
        }
        initEmptyView()
    }

    override fun onResume() {
        super.onResume()

        // A hidden fragment skips the refresh here; setUserVisibleHint covers the case where it
        // becomes visible later.
        if (isVisible) {
            EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
            getData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration happens per view and is undone in onDestroyView, so the subscriber methods
        // only run while a view exists.
        EventBus.getDefault().register(this)
        // Ties refreshAction to this fragment's lifecycle.
        lifecycle.addObserver(refreshAction)
        initRefreshTimer()
        // Scoped to the activity, so other screens using the same key see the position count
        // written by updateAdapterData.
        viewModel = ViewModelProviders.of(activity!!).get("permanent_limit", PermanentContractViewModel::class.java)
    }

    /**
     * Runs on a background thread for every mark price update. It reacts only when the user holds
     * a position in that instrument, matched case-insensitively, and posts refreshDepositUi at
     * most once per 1000 ms.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun positionChange(event: BizEvent.Permanent.MarkPriceData) {
        // 永续用户合约仓位信息变化
        val result = AccountHolder.getBalances()?.userPositions?.filter { it.instrument.equals(event.markPriceBean.n, true) } ?: return
        if (result.isNotEmpty()) {
            val diff = System.currentTimeMillis() - refreshMarkPriceTiming
            // Example: matching updates at 0, 400 and 1200 ms after the last post trigger only the
            // first and the last; the first update ever always passes, because the timestamp
            // starts at 0.
            if (diff > 1000) {
                refreshMarkPriceTiming = System.currentTimeMillis()
                // This event is handled by refreshData(refreshDepositUi) below, which rebuilds the
                // rows with the new mark price.
                EventBus.getDefault().post(BizEvent.Permanent.refreshDepositUi(null))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun refreshData(event: LorravanPermanentScoketEvent?) {
        if (!UserSession.isLoggedIn()) {
            return
        }

        // Socket events go through refreshAction rather than rebuilding directly, so they share
        // its listener with getData.
        refreshAction.submit(event)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only becoming visible triggers a rebuild; becoming hidden does nothing.
        if (isVisibleToUser) {
            getData()
        }
    }

    private fun onLiquidateAllClick(view: View) {
        val dialogUtils = DialogHelper()
        // Both buttons report to the same listener; onLiquidateDialogClick picks the action by
        // view id.
        dialogUtils.showTwoChoiceDialog(
            context,
            getString(R.string.liquidate_all),
            getString(R.string.liquidate_all_tip),
            getString(R.string.cancel),
            getString(R.string.confirm),
            View.OnClickListener {
                onLiquidateDialogClick(dialogUtils, it)
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun refreshData(event: BizEvent.Permanent.refreshDepositUi?) {
        val list = buildPositionList()

        activity?.runOnUiThread {
            updateAdapterData(list)
        }
    }

    private fun onLiquidateDialogClick(dialogUtils: DialogHelper, view: View) {
        when (view.id) {
            R.id.tv_no -> {
                dialogUtils.dismissDialog()
            }
            R.id.tv_yes -> {
                dialogUtils.dismissDialog()
                // The dialog is closed before the request starts, so the loading dialog from
                // closeAllPosition is what the user sees next.
                closeAllPosition()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: PositionChangeScoketEvent?) {
        // Runs on the main thread and goes through getData, so a logged-out user gets an empty
        // list instead of a rebuild.
        getData()
    }

    private fun updateAdapterData(list: MutableList<PermanentPositionFragment.DataHolder>) {
        // replaceData swaps the whole list; rows are not diffed or updated one by one.
        adapter.replaceData(list)
        val size = list.size
        val viewModelPlanPositions = viewModel.positionModel.value
        // positionModel (the position count) is only written when the count changes, so observers are not notified for
        // the same value again.
        if (viewModelPlanPositions == null || size != viewModelPlanPositions) {
            viewModel.positionModel.value = size
        }
    }

    /**
     * 反向开仓
     */
    fun closeAndOpenReverse(contractType: Int, coin: String?, id: String?) {
        // Without a login nothing is sent and no loading dialog appears.
        if (!UserSession.isLoggedIn()) {
            return
        }

        val params = TreeMap<String, String>()
        params["contractType"] = contractType.toString()
        val url = String.format("v1/cfd/trade/%s/closeAndOpenReverse/%s", coin, id)
        (activity as? MvpBaseActivity<*>)?.showDialogLoading()
        HttpClient.getInstance().requestWithCallback(url, params, false, object : HttpCallback() {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger.getInstance().logInfo("closeAndOpenReverse", "onFailure: $e")
                (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
            }

            override fun onSuccess(data: String) {
                (activity as? MvpBaseActivity<*>)?.hideDialogLoading()
                AppLogger.getInstance().logInfo("closeAndOpenReverse", "onSuccess: $data")
                val httpResult = Gson().fromJson<BaseHttpResult<Any>>(data, object : TypeToken<BaseHttpResult<Any>>() {}.type) ?: return
                if (!httpResult.isRequsetSuccess) {
                    ToastUtil.showShortToast(activity, httpResult.msg)
                } else {
                    ToastUtil.showShortToast(activity, getString(R.string.open_position_success))
                    EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
                }
            }
        })
    }

    private fun onReverseConfirm(dialogUtils: DialogHelper, bean: UserPositionsBean, view: View) {
        when (view.id) {
            R.id.tv_no -> {
                dialogUtils.dismissDialog()
            }
            R.id.tv_yes -> {
                dialogUtils.dismissDialog()
                closeAndOpenReverse(bean.contractType, bean.instrument, bean.id.toString())
            }
        }
    }

    /**
     * Turns one position into display text, using config.pricePrecision for all prices and fixed
     * precision 2 for margin and risk. Requires an attached context. It also writes back to the
     * bean: the computed floating profit and, in the hedging case, a computed liquidation price.
     */
    private fun buildDataHolder(config: LorravanCoinsConfig, bean: UserPositionsBean): DataHolder {
        val result = DataHolder()
        val context = context!!

        result.position = bean
        result.instrument = bean.instrument
        // Positive only when some quantity is not frozen; convert uses this to show the stop edit
        // icons.
        result.editState = bean.currentPiece - bean.freezeQuantity
        result.title = bean.instrument.toUpperCase() + "/USDT " + context.getString(R.string.str_contract)
        when (config.pricePrecision) {
            0, 1 -> {

            }
            else -> {
                config.pricePrecision
            }
        }
        // 利润
        val floating = CalculateUtil.calculatePositionProfit(bean)
        if (floating == null) {
            result.profitText = "--"
            result.profitColor = ContextCompat.getColor(context, R.color.color_1111111)
            result.floatProfitText = "--"
            result.floatProfitColor = ContextCompat.getColor(context, R.color.color_1111111)
        } else {
            // The computed profit is stored on the bean, so later readers of this position see the
            // latest value.
            bean.floating = floating
            // Zero falls into the else branch: no "+" sign and the fall colour.
            if (floating > 0) {
                result.profitText = "+" + CalculateUtil.formatProfit(floating)
                result.profitColor = ContextCompat.getColor(context, ColorStyleUtils.getRiseColor())

                // Return on initial margin: for example floating 5, baseSize 1, openPrice 100 and
                // leverage 10 give 5 / (1 × 100 / 10) × 100 = 50%.
                val profitRate = bean.floating / (bean.baseSize * bean.openPrice / bean.leverage) * 100
                result.floatProfitText = "+" + CalculateUtil.formatProfit(profitRate) + "%"
                result.floatProfitColor = ContextCompat.getColor(context, ColorStyleUtils.getRiseColor())
                result.labelBackground = ColorStyleUtils.getDottedLineDrawable()
            } else {
                result.profitText = CalculateUtil.formatProfit(floating)
                result.profitColor = ContextCompat.getColor(context, ColorStyleUtils.getFallColor())

                val profitRate = bean.floating / (bean.baseSize * bean.openPrice / bean.leverage) * 100
                result.floatProfitText = CalculateUtil.formatProfit(profitRate) + "%"
                result.floatProfitColor = ContextCompat.getColor(context, ColorStyleUtils.getFallColor())
                result.labelBackground = ColorStyleUtils.getDottedLineAlt()
            }
        }

        // The leverage resource string is filled with the leverage and two empty strings.
        result.leverageText = context.getString(R.string.leverage_unit).format(bean.leverage.toString(), "", "")


        // 保证金
        result.margin = NumberUtils.castDoubleByCount(bean.margin, 2)
        // 开盘价
        result.openPrice = NumberUtils.castDoubleByCount(bean.openPrice, config.pricePrecision)
        // 持仓数量
        result.lastPrice = bean.currentPiece.toString()
        // 风险率
        if (AccountHolder.getBalances() != null) {
            // When positionModel is 0 the rate comes from this position alone; otherwise it comes
            // from the account-wide balances, so every such row shows the same value.
            if (bean.positionModel == 0) {
                result.riskText = NumberUtils.castDoubleByCount(CalculateUtil.calculateMarginRate(bean), 2)
            } else {
                result.riskText = NumberUtils.castDoubleByCount(CalculateUtil.calculateMarginRatio(AccountHolder.getBalances()!!), 2)
            }
        }

        // 止盈
        if (bean.stopProfitPrice == 0.toDouble()) {
            result.stopProfitText = "- -"
        } else {
            result.stopProfitText = NumberUtils.castDoubleByCount(bean.stopProfitPrice, config.pricePrecision)
        }
        // 止损
        if (bean.stopLossPrice == 0.toDouble()) {
            result.stopLossText = "- -"
        } else {
            result.stopLossText = NumberUtils.castDoubleByCount(bean.stopLossPrice, config.pricePrecision)
        }
        // 标记价格
        result.markPriceText = CommonDataHelper.permanentPriceMap[bean.instrument.toLowerCase()]?.let { NumberUtils.castDoubleByCount(it, config.pricePrecision) }.orEmpty()

        // 强平价格
        if (bean.positionModel == 0) {
            // When positionModel is 0 the server's forceClosePrice is used only when it is
            // non-empty and not negative; otherwise "- -" is shown.
            if (!TextUtils.isEmpty(bean.forceClosePrice) && !(bean.forceClosePrice.toDouble() < 0.0)) {
                // Rounding depends on direction: with precision 2, the value 123.451 shows as
                // 123.46 for a long position and as 123.45 for any other direction.
                if (bean.direction == "long") {
                    result.forcePositionText = AmountFormatter.formatAmount(
                        bean.forceClosePrice,
                        config.pricePrecision,
                        AmountFormatter.FormatMode.FillZeroNoComma,
                        RoundingMode.UP
                    )
                } else {
                    result.forcePositionText = AmountFormatter.formatAmount(
                        bean.forceClosePrice,
                        config.pricePrecision,
                        AmountFormatter.FormatMode.FillZeroNoComma,
                        RoundingMode.DOWN
                    )
                }
            } else {
                result.forcePositionText = "- -"
            }
        } else {
            // For paired or header positions that are hedging, with OPEN_WARE_HOUSE enabled, an
            // existing forceClosePrice string is shown as it is; otherwise one is computed and
            // cached on the bean so later rebuilds reuse it.
            if (BuildConfig.OPEN_WARE_HOUSE && (bean.isPaired || bean.header != null) && bean.isHedging) {
                if (!TextUtils.isEmpty(bean.forceClosePrice)) {
                    result.forcePositionText = bean.forceClosePrice
                } else {
                    val value = CalculateUtil.calculatePositionLiquidationPriceText(bean, AccountHolder.getBalances()!!, config.pricePrecision)
                    bean.forceClosePrice = value
                    result.forcePositionText = value
                }
            } else {
                val forcePositionPrice = CalculateUtil.calculatePositionLiquidationPrice(bean, AccountHolder.getBalances()!!)
                // Values that are not positive, or at least five times the cached mark price, show
                // "- -". With no cached price the limit is five times 200000.0; with a mark price
                // of 100 the cutoff is 500.
                if (forcePositionPrice <= 0
                    || forcePositionPrice >= (CommonDataHelper.permanentPriceMap[bean.instrument.toLowerCase()] ?: 200000.0) * 5
                ) {
                    result.forcePositionText = "- -"
                } else {
                    if (bean.direction == "long") {
                        result.forcePositionText = AmountFormatter.formatAmount(
                            CalculateUtil.calculatePositionLiquidationPrice(bean, AccountHolder.getBalances()!!),
                            config.pricePrecision,
                            AmountFormatter.FormatMode.FillZeroNoComma,
                            RoundingMode.UP
                        )
                    } else {
                        result.forcePositionText = AmountFormatter.formatAmount(
                            CalculateUtil.calculatePositionLiquidationPrice(bean, AccountHolder.getBalances()!!),
                            config.pricePrecision,
                            AmountFormatter.FormatMode.FillZeroNoComma,
                            RoundingMode.DOWN
                        )
                    }
                }
            }
        }
        result.createdDateText = DateUtils.format(bean.createdDate, "yyyy-MM-dd HH:mm:ss")

        // Stop dates of 0 or less give empty strings, so convert clears the time views for
        // positions without them.
        result.stopProfitTime = if (bean.stopProfitDate > 0) DateUtils.format(bean.stopProfitDate, "yyyy-MM-dd HH:mm:ss") else ""
        result.stopLossTime = if (bean.stopLossDate > 0) DateUtils.format(bean.stopLossDate, "yyyy-MM-dd HH:mm:ss") else ""

        return result
    }

    /**
     * Precomputed display state for one row, filled by buildDataHolder so convert only binds;
     * position keeps the source bean for the click handlers.
     */
    private class DataHolder {
        var position: UserPositionsBean? = null
        var instrument: String = ""
        var title: String = ""
        var profitText: String = ""
        var profitColor: Int = 0
        var floatProfitText: String = ""
        var floatProfitColor: Int = 0
        var labelBackground: Int = 0
        var margin: String = ""
        var openPrice: String = ""
        var lastPrice: String = ""
        var riskText: String = ""
        var stopProfitText: String = ""
        var stopLossText: String = ""
        var forcePositionText: String = ""
        var createdDateText: String = ""
        var leverageText: String = ""
        var markPriceText: String = ""
        var stopProfitTime: String? = null
        var stopLossTime: String? = null
        /**
         * currentPiece minus freezeQuantity; above zero the stop edit icons are shown.
         */
        var editState: Int = 0
    }
}
