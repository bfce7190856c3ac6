/*
 * Shows the user's pending plan (trigger) orders for perpetual contracts in a RecyclerView. A
 * header offers cancel-all, and each row has its own cancel button. The list comes from a
 * PermanentContractViewModel shared through the host activity: getData asks it to reload, and the
 * LiveData observer set in onViewCreated pushes each new list into the adapter. Reloads happen on
 * resume, on becoming visible, after a successful cancel, and on EventBus events for login
 * changes, position changes and refresh requests. Cancel requests go straight to HttpClient behind
 * a loading dialog, and that dialog is dismissed on both success and failure.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.LoadingDialogManager
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.viewmodel.PermanentContractViewModel
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.widget.NumberTextView
import io.lorravan.login.event.LoginEvent
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.util.TreeMap

/**
 * 永续合约-计划委托列表
 *
 */
class PermanentPlanOrderFragment : Fragment() {

    /**
     * Built in code in onCreateView, not inflated; headerView and setEmptyView inflate against it,
     * so it must be assigned before either is touched.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Inflated once per fragment instance on first access; the lazy value outlives a destroyed
     * view, which is why onCreateView detaches it from any old parent before adding it again.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.item_permanent_position_header, recyclerView, false)
    }



    /**
     * Null until onViewCreated, so a getData call that arrives earlier reaches the view model only
     * through a safe call and loads nothing.
     */
    var viewModel: PermanentContractViewModel? = null

    /**
     * Gson type token for the cancel-all response with a wildcard payload; only the success flag
     * and message are read from it.
     */
    private class CancelAllResultType : TypeToken<BaseHttpResult<*>?>() {}

    /**
     * Same shape as CancelAllResultType, used for the single-order cancel response.
     */
    private class CancelOrderResultType : TypeToken<BaseHttpResult<*>?>() {}
    /**
     * Created with the fragment rather than the view, so it keeps its data and header across view
     * recreation; rows are bound in convert, and cancel taps arrive through the item-child
     * listener set in init.
     */
    private val adapter: BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean, BaseViewHolder> =
        object : BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean, BaseViewHolder>(R.layout.item_permanent_plan_order) {

            init {
                // Fires only for child views registered with addOnClickListener in convert, which
                // here is btnCancelOrder; getOrNull makes a tap on a position outside the current
                // data do nothing.
                setOnItemChildClickListener { adapter, view, position ->
                    val bean = data.getOrNull(position)?: return@setOnItemChildClickListener
                    when (view.id) {
                        R.id.btnCancelOrder -> {
                            // The request runs only on the right (confirm) button; the bean
                            // captured here is the row at tap time, so the cancel targets that
                            // order even if the list refreshes while the dialog is open.
                            DialogHelper().run {
                                showTwoButtonDialog(
                                    mContext,
                                    getString(R.string.sureto_cancel_theorder),
                                    getString(R.string.cancel),
                                    getString(R.string.confirm)
                                )
                                setListener(object : DialogHelper.DialogActionListener() {
                                    override fun onLeftClick(
                                        dialog: AlertDialog,
                                        view: View
                                    ) {
                                        dialog.dismiss()
                                    }

                                    override fun onRightClick(
                                        dialog: AlertDialog,
                                        view: View
                                    ) {
                                        dialog.dismiss()
                                        // contractType and posType travel as form parameters,
                                        // while instrument and id become part of the URL path.
                                        cancelOrder(bean.contractType,bean.posType,bean.instrument,bean.id)      //取消订单
                                    }

                                })
                            }
                        }
                    }
                }
            }

            override fun convert(helper: BaseViewHolder, item: LorravanUserUsableBalances.UserPositionsBean) {
                val itemView = helper.itemView
                // Coin config is looked up by the lowercase instrument; when none is found, prices
                // below fall back to 2 decimal places.
                val coinConfig = item.instrument.lowercase().let { CommonDataHelper.getCoinConfigByName(it) }
                itemView.findViewById<NumberTextView>(R.id.tvSymbol)
                    .text = item.instrument.uppercase()+"/USDT "+mContext.getString(R.string.str_contract)
                // Reads as the last-price label, a comparison sign from getPriceSign, then the
                // trigger price formatted with the coin's precision.
                itemView.findViewById<NumberTextView>(R.id.tvCondition).text =
                    getString(R.string.last_price)+getPriceSign(item) +
                            NumberUtils.formatPrice(item.triggerPrice, coinConfig?.pricePrecision?:2)

                // leverage_unit receives the leverage plus two empty strings for its remaining
                // placeholders.
                itemView.findViewById<NumberTextView>(R.id.tvLeverage).text =
                    String.format(getString(R.string.leverage_unit), item.leverage, "", "")

                setStatusLabel(itemView.findViewById(R.id.tvLabel), item)

                // quantityUnit 0 shows the order amount taken from margin; any other value shows
                // the piece count from currentPiece.
                if (item.quantityUnit == 0) {
                    itemView.findViewById<TextView>(R.id.tvNumber).text = getString(R.string.order_amount)
                    itemView.findViewById<NumberTextView>(R.id.tvNumberValue).text = item.margin.toString()

                } else {
                    itemView.findViewById<TextView>(R.id.tvNumber).text = getString(R.string.weituoshuliang)
                    itemView.findViewById<NumberTextView>(R.id.tvNumberValue).text = item.currentPiece.toString()

                }
                // triggerType 1 shows the market-price label instead of a number; every other type
                // shows openPrice at the coin's precision.
                itemView.findViewById<NumberTextView>(R.id.tvPriceValue).text =
                    if (item.triggerType == 1) getString(R.string.market_price)
                    else NumberUtils.formatPrice(item.openPrice, coinConfig?.pricePrecision?:2)

                itemView.findViewById<NumberTextView>(R.id.tvTime).text =
                    DateUtils.formatDate(item.createdDate, "yyyy/MM/dd HH:mm:ss")




                // Registers the cancel button so its taps reach the item-child listener set in
                // init.
                helper.addOnClickListener(R.id.btnCancelOrder)
            }

            // With orderPrice 100 and triggerPrice 95 the sign is "≤", and equal prices also give
            // "≤"; only a trigger above the order price gives "≥".
            private fun getPriceSign(bean: LorravanUserUsableBalances.UserPositionsBean): String {
                return if (bean.orderPrice >= bean.triggerPrice) {
                    "≤"
                } else {
                    "≥"
                }
            }

            // Picks one of four labels from direction and margin mode; any direction other than
            // exactly "long", null included, is treated as short, and long and short get different
            // backgrounds from ColorStyleUtils.
            private fun setStatusLabel(tvLabel: TextView, bean: LorravanUserUsableBalances.UserPositionsBean) {
                if (TextUtils.equals(bean.direction, "long")) {
                    // 做多
                    if (bean.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                        tvLabel.text = getString(R.string.order_status1)
                    } else {
                        tvLabel.text = getString(R.string.order_status3)
                    }
                    tvLabel.setBackgroundResource(ColorStyleUtils.getOrderBackground())
                } else {
                    // 做空
                    if (bean.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                        tvLabel.text = getString(R.string.order_status2)
                    } else {
                        tvLabel.text = getString(R.string.order_status4)
                    }
                    tvLabel.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
                }
            }
        }
        //取消所有计划委托
    private fun cancelAllOrder() {
        // Logged-out users get no request and no loading dialog.
        if (!UserSession.isLoggedIn()) return
        val params = TreeMap<String, String>()
        LoadingDialogManager.INSTANCE.showDialog(requireContext())

        // The path segment holds the current contract type from PermanentHelper.AccountHolder,
        // posType holds the PLAN request value, and contractType in the query is fixed at 1.
        val url = String.format(
            "v1/cfd/trade/cancel/all/%s?contractType=1&posType=%s",
            PermanentHelper.AccountHolder.getContractType(),
            PermanentOrderTypeEnum.PLAN.requestValue
        )
        // params stays empty because every value is already in the URL.
        HttpClient.getInstance().requestWithCallback(url, params, false, object : HttpCallback() {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e")
                LoadingDialogManager.INSTANCE.dismiss()
            }

            override fun onSuccess(data: String) {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $data")
                LoadingDialogManager.INSTANCE.dismiss()
                // A null parse ends silently, a non-success result shows the server message, and
                // only a success reloads the list.
                val result = Gson().fromJson<BaseHttpResult<*>?>(data, CancelAllResultType().type)
                if (result == null) {
                    return
                }
                if (!result.isRequsetSuccess) {
                    ToastUtil.showShortToast(requireActivity(), result.msg)
                    return
                }


                getData()
            }
        })
    }

    /**
     * Builds a fresh empty view on each call, showing the no-data text when logged in and the
     * not-logged-in text otherwise; called at view creation and on every login event so the text
     * follows the session.
     */
    private fun setEmptyView() {
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.view_permanent_empty, recyclerView, false)
        val tvNoData = emptyView.findViewById<TextView>(R.id.tvNoData)
        val tvNoLogin = emptyView.findViewById<TextView>(R.id.tvNoLogin)
        if (adapter != null) {
            if (UserSession.isLoggedIn()) {
                tvNoData.show()
                tvNoLogin.hide()

            } else {
                tvNoData.hide()
                tvNoLogin.show()
            }
            adapter.setEmptyView(emptyView)
        }
    }

    /**
     * Logged out, the list is cleared locally so no stale orders remain; logged in, the shared
     * view model is asked to load, and the result arrives through the observer set in
     * onViewCreated rather than here.
     */
    private fun getData() {
        if (adapter == null) return
        if (!UserSession.isLoggedIn()) {
            adapter.setNewData(null)
            return
        }
        viewModel?.loadPlanPositions()
    }

    /**
     * Covers both login and logout: reloading and swapping the empty view handle either direction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessOrLoginOutEvent(event: LoginEvent) {
        getData()
        setEmptyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        recyclerView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        (headerView.parent as? ViewGroup)?.removeView(headerView)
        // The line above detaches the reused header from an earlier RecyclerView, because a view
        // that still has a parent cannot be added again.
        adapter.addHeaderView(headerView)
        // With false, an empty list shows only the empty view and hides the header, so cancel-all
        // is not offered when there is nothing to cancel.
        adapter.setHeaderAndEmpty(false)
        setEmptyView()
        headerView.findViewById<TextView>(R.id.tvInfo).text = getString(R.string.order_info2)

        // The header's tvLiquidateAll button is relabelled and used here as cancel-all, behind its
        // own confirm dialog.
        headerView.findViewById<TextView>(R.id.tvLiquidateAll).text= getString(R.string.cancel_all)
        headerView.findViewById<TextView>(R.id.tvLiquidateAll).setOnClickListener {
            DialogHelper().run {
                showTwoButtonDialog(
                    requireContext(),
                    getString(R.string.sure_cancel_all),
                    getString(R.string.cancel),
                    getString(R.string.confirm)
                )
                setListener(object : DialogHelper.DialogActionListener() {
                    override fun onLeftClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                    }

                    override fun onRightClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                        cancelAllOrder()      //取消所有订单
                    }

                })
            }
        }
        recyclerView.adapter=adapter
        return recyclerView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the registration in onViewCreated, so events are handled only while a view
        // exists.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Covers hide/show fragment transactions, which do not trigger onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getData()
        }
    }

    /**
     * Reloads on every resume; together with the visibility callbacks, a single appearance can
     * request the list more than once.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        // Fetched from the activity under the "permanent_limit" key, so the fragment shares this
        // instance with any other fragment in the activity that asks for the same key and class.
        // The observer is bound to viewLifecycleOwner, so it is removed with the view and added
        // again on each new view; if planPositions is null, no list ever arrives.
        viewModel = ViewModelProviders.of(activity!!).get("permanent_limit", PermanentContractViewModel::class.java)
            .apply {
                planPositions?.observe(viewLifecycleOwner, Observer { list ->
                    adapter.setNewData(list)
                })
            }
    }
    /**
     * A socket position change triggers a full reload rather than patching individual rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: PositionChangeScoketEvent?) {
        getData()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCurrentPlanEvent(event: BizEvent.Permanent.RefreshCurrentPlan) {
        getData()
    }

    /**
     * Used by pager-style hosts; this can run before onViewCreated, in which case getData only
     * clears the list or finds no view model yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getData()
        }
    }


    //取消计划委托
    private fun cancelOrder(contractType: Int, positionType:String, coin:String, id: Long){
        // Same logged-in guard as cancelAllOrder.
        if (!UserSession.isLoggedIn()) return
        val params = TreeMap<String, String>()
        params["contractType"] = contractType.toString()
        params["positionType"] = positionType
        LoadingDialogManager.INSTANCE.showDialog(requireContext())
        // For example, coin "btc" and id 42 give "v1/cfd/trade/btc/cancel/42".
        val url = String.format("v1/cfd/trade/%s/cancel/%s", coin, id)

        HttpClient.getInstance().requestWithCallback(url, params, false, object : HttpCallback() {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e")
                LoadingDialogManager.INSTANCE.dismiss()
            }

            override fun onSuccess(data: String) {
                AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $data")
                LoadingDialogManager.INSTANCE.dismiss()
                // Handled like cancelAllOrder: a null result is ignored, a failure toasts the
                // server message, and a success reloads so the cancelled order disappears.
                val result = Gson().fromJson<BaseHttpResult<*>?>(data, CancelOrderResultType().type)
                if (result == null) {
                    return
                }
                if (!result.isRequsetSuccess) {
                    ToastUtil.showShortToast(requireActivity(), result.msg)
                    return
                }


                getData()
            }
        })


    }

}
