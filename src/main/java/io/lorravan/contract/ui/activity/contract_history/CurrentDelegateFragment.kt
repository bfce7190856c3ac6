/*
 * Shows the user's pending contract orders in a list that cannot be paged, with a header that
 * offers cancel-all, and lets each order be cancelled or have its stop-profit and stop-loss
 * edited. initViewsAndEvents sets up the header, the multi-type row delegate and the child-click
 * handler. loadFirstPage asks the presenter for the current orders, and convertItem binds each row
 * as a plan or limit order based on its view type. Every cancel first asks for confirmation.
 * Cancel-all goes through the presenter, while a single cancel is sent by a direct HTTP request
 * here and reloads the list when the server reports success.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.LoadingDialogManager
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_history.detail.PositionsView
import io.lorravan.contract.ui.activity.contract_history.history_presenter.CurrentDelegatePresenter
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.ui.activity.contract_trade.PermanentModifyLossActivity
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.widget.NumberTextView
import okhttp3.Call
import java.io.IOException
import java.util.TreeMap

// 当前委托页面
@TypeLabel("合约历史-当前委托")
class CurrentDelegateFragment : ContractHistoryPageFragment<CurrentDelegatePresenter>(),
    PositionsView {

    /**
     * The empty-header setting is applied to the adapter before the superclass setup runs. The
     * header row with the cancel-all control is added afterwards, as the adapter's header view.
     */
    override fun initViewsAndEvents(view: View?) {
        adapter.setHeaderAndEmpty(false) // 去掉空白的头部
        super.initViewsAndEvents(view)
        //加载标题
        val headerView: View = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_permanent_position_header, recyclerView, false)
        headerView.findViewById<TextView>(R.id.tvInfo).setText(getString(R.string.order_info2))
        headerView.findViewById<TextView>(R.id.tvLiquidateAll).setText(getString(R.string.cancel_all))
        headerView.findViewById<TextView>(R.id.tvLiquidateAll)
            .setOnClickListener { onCancelAllClick() }
        adapter.addHeaderView(headerView)
        // Paging is off: the whole list comes from one currentOrders call in loadFirstPage, and
        // loadPage is left empty.
        hasMore = false // 不加载更多
        // The delegate picks each row's layout. convertItem compares the resulting view type with
        // the PLAN and LIMIT layout types, and rows of any other type are left unbound.
        adapter.setMultiTypeDelegate(PositionOrderAdapter())
        // Child clicks arrive here only for views registered through helper.addOnClickListener.
        // Both bind methods register btnCancelOrder, so that button is the only id the handler
        // acts on.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onCancelOrderItemClick(quickAdapter, view, position)
        }
    }

    /**
     * Only the right-hand confirm button leads to cancelAllOrders. The left button just dismisses
     * the dialog, and nothing is sent.
     */
    private fun onCancelAllClick() {
        val dialogHelper = DialogHelper()
        dialogHelper.showTwoButtonDialog(requireContext(),getString(R.string.sure_cancel_all),getString(R.string.cancel),getString(
            R.string.confirm))
        dialogHelper.setListener(object : DialogHelper.DialogActionListener() {
            override fun onLeftClick(dialog: AlertDialog, view: View) {
                dialog.dismiss()
            }
            override fun onRightClick(dialog: AlertDialog, view: View) {
                dialog.dismiss()
                cancelAllOrders()
            }
        })
    }

    private fun cancelAllOrders() {
        // Hands the work to the presenter with a null argument. Unlike requestCancelOrder, this
        // fragment does not itself reload the list afterwards.
        presenter.cancelAllOrders(null);
    }

    /**
     * The row is read from the fragment's own adapter, not from the callback's adapter parameter.
     * A null item ends the handler. The item's contractType, posType, instrument and id are
     * captured now and sent only after the user confirms.
     */
    private fun onCancelOrderItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position) ?: return
        when (view.id) {
            R.id.btnCancelOrder -> {
                val dialogHelper = DialogHelper()
                dialogHelper.showTwoButtonDialog(mContext, getString(R.string.sureto_cancel_theorder), getString(R.string.cancel), getString(
                                R.string.confirm
                            )
                )
                dialogHelper.setListener(object : DialogHelper.DialogActionListener() {
                    override fun onLeftClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                    }

                    override fun onRightClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                        requestCancelOrder(
                            item.contractType,
                            item.posType,
                            item.instrument,
                            item.id
                        )
                    }
                })
            }
        }
    }

    /**
     * Resets the page to 1 and shows the refresh spinner. It then asks the presenter for the
     * orders filtered by the current contract, the type and the account type held by
     * PermanentHelper.AccountHolder.
     */
    override fun loadFirstPage() {
        pageIndex = 1
        refreshLayout.isRefreshing = true
        presenter.currentOrders(contract,type,PermanentHelper.AccountHolder.getAccountType())
    }

    /**
     * Left empty because hasMore is false, so all orders come from loadFirstPage.
     */
    override fun loadPage(page: Int) {

    }

    /**
     * Returns 0 because row layouts come from the PositionOrderAdapter delegate set in
     * initViewsAndEvents, not from a single item layout.
     */
    override fun getItemLayoutId(): Int {
        return 0
    }

    /**
     * Attaches this fragment as the presenter's view and gives the presenter the fragment's
     * refreshLayout reference. The presenter gets whatever refreshLayout holds when
     * createPresenter runs.
     */
    override fun createPresenter() = CurrentDelegatePresenter().apply {
        attachView(this@CurrentDelegateFragment)
        refreshLayout = this@CurrentDelegateFragment.refreshLayout
    }

    /**
     * A refresh always restarts from the first page, since no later pages exist.
     */
    override fun refresh() {
       loadFirstPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets the attached filter fragment to page 0. A null fragment is ignored.
     */
    override fun onFilterFragmentAttached(fragment: ContractFilterFragment?) {
        fragment?.applyPage(0)
    }

    override fun convertItem(
        helper: BaseViewHolder?,
        model: LorravanUserUsableBalances.UserPositionsBean?
    ) {
        // A row with a missing holder or model is left untouched, so any recycled content it holds
        // stays on screen.
        if (helper == null) return
        if (model == null) return
        // The view type set by the multi-type delegate decides which bind method fills the row.
        val viewType = helper.getItemViewType()
        if (viewType == PermanentOrderTypeEnum.PLAN.layoutType) {
            bindPlanItem(helper, model)
        } else if (viewType == PermanentOrderTypeEnum.LIMIT.layoutType) {
            bindLimitItem(helper, model)
        }
    }
    /**
     * 绑定计划委托订单的UI
     * @param helper BaseViewHolder 列表项视图容器
     * @param item UserPositionsBean 委托订单数据实体
     */
    fun bindPlanItem(
        helper: BaseViewHolder,
        item: LorravanUserUsableBalances.UserPositionsBean
    ) {
        // 获取当前列表项的视图
        val view = helper.itemView
        // 获取合约名称
        val instrument = item.instrument
        // 获取合约名称的小写格式
        val lowerInstrument = instrument.toLowerCase()
        // 获取合约配置
        val bean: LorravanCoinsConfig? = CommonDataHelper.getCoinConfigByName(lowerInstrument)
        // 设置合约交易对名称
        view.findViewById<TextView>(R.id.tvSymbol).text =
            "${instrument.toUpperCase()}/USDT ${mContext.getString(R.string.str_contract)}"
        // 设置合约触发条件和价格关系
        view.findViewById<NumberTextView>(R.id.tvCondition).text =
            getString(R.string.last_price) + getPriceRelation(item) + NumberUtils.formatDecimal(item.triggerPrice, if (bean == null) 2 else bean.pricePrecision)
        // 设置合约杠杆倍数
        view.findViewById<TextView>(R.id.tvLeverage).text =
            String.format(getString(R.string.leverage_unit), item.leverage, "", "")
        // 获取合约状态标签
        val tvLabel = view.findViewById<TextView>(R.id.tvLabel)
        // 绑定合约状态标签数据
        bindStatusLabel(tvLabel, item)
        // 判断数量单位
        if (item.quantityUnit == 0) {
            // 设置数量标签为订单金额
            view.findViewById<TextView>(R.id.tvNumber).text = getString(R.string.order_amount)
            // 设置数量值为保证金
            view.findViewById<TextView>(R.id.tvNumberValue).text = item.margin.toString()
        } else {
            // 设置数量标签为委托数量
            view.findViewById<TextView>(R.id.tvNumber).text = getString(R.string.weituoshuliang)
            // 设置数量值为当前仓位
            view.findViewById<TextView>(R.id.tvNumberValue).text = item.currentPiece.toString()
        }
        // 设置委托价格
        view.findViewById<NumberTextView>(R.id.tvPriceValue).text =
            if (item.triggerType == 1) getString(R.string.market_price) else NumberUtils.formatDecimal(item.openPrice, if (bean != null) bean.pricePrecision else 2)
        // 设置委托时间
        view.findViewById<NumberTextView>(R.id.tvTime).text = DateUtils.formatDateTime(item.createdDate)
        // 绑定撤单按钮点击事件
        helper.addOnClickListener(R.id.btnCancelOrder)
    }

    /**
     * 绑定限价委托订单的UI
     * @param helper BaseViewHolder 列表项视图容器
     * @param item UserPositionsBean 委托订单数据实体
     */
    fun bindLimitItem(
        helper: BaseViewHolder,
        item: LorravanUserUsableBalances.UserPositionsBean
    ) {
        // 获取当前列表项的视图
        val view = helper.itemView
        // 获取合约名称
        val instrument = item.instrument
        // 获取合约名称的小写格式
        val lowerInstrument = instrument.toLowerCase()
        // 获取合约配置
        val bean: LorravanCoinsConfig? = CommonDataHelper.getCoinConfigByName(lowerInstrument)
        // 设置合约交易对名称
        view.findViewById<TextView>(R.id.tvSymbol).text =
            "${instrument.toUpperCase()}/USDT ${mContext.getString(R.string.str_contract)}"
        // 设置成交价格
        view.findViewById<NumberTextView>(R.id.tvDealPriceValue).text = NumberUtils.formatDecimal(item.openPrice, if (bean == null) 2 else bean.pricePrecision)
        // 设置委托杠杆
        view.findViewById<TextView>(R.id.tvLeverage).text = String.format(getString(R.string.leverage_unit), item.leverage, "", "")
        // 获取合约状态标签
        val tvLabel = view.findViewById<TextView>(R.id.tvLabel)
        // 绑定合约状态标签数据
        bindStatusLabel(tvLabel, item)
        // 设置委托数量
        view.findViewById<TextView>(R.id.tvNumberValue).text = item.currentPiece.toString()
        // 设置保证金
        view.findViewById<TextView>(R.id.tvMarginValue).text = NumberUtils.formatDecimal(item.margin, 2)
        // 判断止损价格
        if (item.stopLossPrice > 0) {
            // Shows the stop-loss price with the coin's price precision, or 2 decimals when
            // CommonDataHelper has no config for the lower-cased instrument. For example,
            // 1234.5678 with a precision of 2 shows as formatted by NumberUtils.formatDecimal with
            // 2 places.
            view.findViewById<TextView>(R.id.tvStopLossValue).text = NumberUtils.formatDecimal(item.stopLossPrice, if (bean == null) 2 else bean.pricePrecision)
        } else {
            // A zero or negative stop-loss price counts as unset and shows the placeholder.
            view.findViewById<TextView>(R.id.tvStopLossValue).text = "- -"
        }
        // 判断止盈价格
        if (item.stopProfitPrice > 0) {
            // Same rule as the stop loss: a positive stop-profit price is formatted with the coin
            // precision, falling back to 2 decimals.
            view.findViewById<TextView>(R.id.tvStopWinValue).text = NumberUtils.formatDecimal(item.stopProfitPrice, if (bean == null) 2 else bean.pricePrecision)
        } else {
            // A zero or negative stop-profit price shows the placeholder.
            view.findViewById<TextView>(R.id.tvStopWinValue).text = "- -"
        }
        // 设置委托的时间
        view.findViewById<NumberTextView>(R.id.tvTime).text = " " + DateUtils.formatDateTime(item.createdDate)
        // 设置止盈止损按钮的点击事件

        view.findViewById<TextView>(R.id.tvStopLossValue).setOnClickListener {
            // 打开止盈止损设置页面
            openModifyLoss(item)
        }
        // The value texts stay clickable for every order. openModifyLoss repeats the visibility
        // condition below, so for liquidated or manually closed orders these clicks do nothing.
        view.findViewById<TextView>(R.id.tvStopWinValue).setOnClickListener {

            openModifyLoss(item)

        }
        // The icon is also listened to, but it is set INVISIBLE for closed or liquidated orders
        // below, and an invisible view does not take clicks.
        view.findViewById<ImageView>(R.id.ivStopWin).setOnClickListener {
            openModifyLoss(item)
        }
        view.findViewById<ImageView>(R.id.ivStopLoss).setOnClickListener {
            openModifyLoss(item)
        }

        // 判断是否显示止盈止损按钮
        if (TextUtils.equals(item.liquidateBy, "stopProfit") ||
            TextUtils.equals(item.liquidateBy, "stopLoss") ||
            (TextUtils.equals(item.liquidateBy, "manual") &&
                    TextUtils.equals(item.status, "close"))
        ) {
            // 隐藏止盈按钮
            view.findViewById<ImageView>(R.id.ivStopWin).visibility = View.INVISIBLE
            // 隐藏止损按钮
            view.findViewById<ImageView>(R.id.ivStopLoss).visibility = View.INVISIBLE
        } else {
            // 显示止盈按钮
            view.findViewById<ImageView>(R.id.ivStopWin).visibility = View.VISIBLE
            // 显示止损按钮
            view.findViewById<ImageView>(R.id.ivStopLoss).visibility = View.VISIBLE
        }
        // 设置数字加粗
        FontHelper.setBoldFont(view.getContext(), view.findViewById<TextView>(R.id.tvDealPriceValue))
        // Fonts are applied on every bind, so each recycled row gets the bold number style again.
        FontHelper.setBoldFont(view.getContext(), view.findViewById<TextView>(R.id.tvNumberValue))
        FontHelper.setBoldFont(view.getContext(), view.findViewById<TextView>(R.id.tvMarginValue))
        FontHelper.setBoldFont(view.getContext(), view.findViewById<TextView>(R.id.tvDealPriceValue))
        FontHelper.setBoldFont(view.getContext(), view.findViewById<TextView>(R.id.tvStopLossValue))
        FontHelper.setBoldFont(view.getContext(), view.findViewById<TextView>(R.id.tvStopWinValue))
        // 绑定撤单按钮点击事件
        helper.addOnClickListener(R.id.btnCancelOrder)
    }


    /**
     * Picks the comparison sign that convertItem's plan row places between "last price" and the
     * trigger price. For example, an orderPrice of 100 and a triggerPrice of 95 give "≤", and
     * equal prices also give "≤". An orderPrice of 90 with a trigger of 95 gives "≥".
     */
    private fun getPriceRelation(
        item: LorravanUserUsableBalances.UserPositionsBean
    ): String {
        return if (item.orderPrice >= item.triggerPrice) "≤" else "≥"
    }

    /**
     * Chooses one of eight label strings from three tests: direction "long" or not, status "close"
     * or not, and whole-warehouse position mode or not. Long-close and short-open rows get the
     * market-item background, while long-open and short-close rows get the order background.
     */
    private fun bindStatusLabel(
        tvLabel: TextView, item: LorravanUserUsableBalances.UserPositionsBean
    ) {
        // Any direction other than "long", including null, takes the short branch.
        if (TextUtils.equals(item.direction, "long")) {
            if (item.status.equals("close")) {
                // 平多已关闭
                if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tvLabel.text = getString(R.string.order_status7)
                } else {
                    tvLabel.text = getString(R.string.order_status5)
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            } else {
                // 开多进行时
                if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tvLabel.text = getString(R.string.order_status1)
                } else {
                    tvLabel.text = getString(R.string.order_status3)
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            }
        } else {
            // 空
            if (item.status.equals("close")) {
                // 平空已关闭
                if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tvLabel.text = getString(R.string.order_status8)
                } else {
                    tvLabel.text = getString(R.string.order_status6)
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getOrderBackground())
            } else {
                // 开空进行中
                if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
                    tvLabel.text = getString(R.string.order_status2)
                } else {
                    tvLabel.text = getString(R.string.order_status4)
                }
                tvLabel.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            }
        }
    }

    /**
     * 掉接口 取消一条委托
     */
    private fun requestCancelOrder(
        contractType: Int,
        positionType: String,
        instrument: String,
        id: Long
    ) {

        // When no user is logged in, the method returns quietly: no loading dialog appears and no
        // request is sent.
        if (!UserSession.isLoggedIn()) {
            return
        }

        // 构建请求参数
        val params: MutableMap<String, String> = TreeMap()
        // The TreeMap keeps the parameters in key order, so contractType always comes before
        // positionType.
        params["contractType"] = contractType.toString()
        params["positionType"] = positionType
        // 显示加载对话框
        LoadingDialogManager.INSTANCE.showDialog(requireContext())
        // 构建请求URL
        val url = String.format(
            "v1/cfd/trade/%s/cancel/%s",
            instrument,
            id
        )
        // 发起网络请求
        HttpClient.getInstance()
            .requestWithCallback(url, params, false, object : HttpCallback() {
                // On a network failure the error is logged and the loading dialog is closed. No
                // toast is shown and the list stays as it was.
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e")
                    // 隐藏加载对话框
                    LoadingDialogManager.INSTANCE.dismiss()
                }

                // The loading dialog is closed before parsing, so it never stays open after a
                // reply. A body that Gson parses to null ends the callback silently.
                override fun onSuccess(data: String) {
                    // 记录日志
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $data")
                    // 隐藏加载对话框
                    LoadingDialogManager.INSTANCE.dismiss()
                    // 解析响应数据
                    val httpResult: BaseHttpResult<*> = Gson().fromJson(
                        data,
                        (object : TypeToken<BaseHttpResult<*>?>() {}).type
                    ) ?: return
                    // 检查请求是否成功
                    if (!httpResult.isRequsetSuccess) {
                        // 显示错误提示
                        ToastUtil.showShortToast(requireActivity(), httpResult.msg)
                        // If the server rejects the cancel, its message is shown as a toast and
                        // the list is not reloaded.
                        return
                    }

                    // After a successful cancel, the spinner is shown and the list reloads from
                    // page 1, so the cancelled order drops out of the list.
                    refreshLayout?.setRefreshing(true);//显示下拉刷新的进度条
                    loadFirstPage();
                }
            })
    }

    /**
     * 跳转限价委托的止盈止损
     * @param bean UserPositionsBean
     */
    private fun openModifyLoss(bean: LorravanUserUsableBalances.UserPositionsBean) {
        // The same liquidation test that hides the stop icons in bindLimitItem applies here.
        // Orders closed by stop-profit or stop-loss, or closed manually, do not open the edit
        // page.
        if (TextUtils.equals(bean.liquidateBy, "stopProfit") ||
            TextUtils.equals(bean.liquidateBy, "stopLoss") ||
            (TextUtils.equals(bean.liquidateBy, "manual") &&
                    TextUtils.equals(bean.status, "close"))
        ) {
            return
        }
        val intent = Intent(mContext, PermanentModifyLossActivity::class.java)
        // The whole order bean travels under the key "item". The isPostion flag false marks it as
        // an order rather than a position, and 100 is the request code used.
        intent.putExtra("item", bean)
        intent.putExtra("isPostion", false)
        this.startActivityForResult(intent, 100)
    }

}
