/*
 * Lists the signed-in user's open limit orders, with a header row offering cancel-all, and lets
 * the user cancel one order or open PermanentModifyLossActivity to edit its stop prices. Data
 * flows one way: getData asks the activity-scoped PermanentContractViewModel to reload, and the
 * observer on limitPositions pushes each new list into the adapter. Reloads are triggered by
 * resume, visibility changes, three EventBus events, a successful cancel and an OK result from the
 * modify screen. EventBus registration in onViewCreated is paired with unregistration in
 * onDestroyView, so the event handlers only run while a view exists. Every network action checks
 * the login state first and does nothing when signed out.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.LoadingDialogManager
import io.lorravan.contract.session.SessionHelper
import io.lorravan.contract.ui.activity.contract_history.ContractFilterFragment
import io.lorravan.contract.ui.activity.contract_history.ContractFilterListener
import io.lorravan.contract.ui.activity.contract_trade.viewmodel.PermanentContractViewModel
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.widget.NumberTextView
import io.lorravan.login.event.LoginEvent
import okhttp3.Call
import java.io.IOException
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PermanentLimitOrderFragment : Fragment(), ContractFilterListener{

    /**
     * Taken from the hosting activity's store under the key "permanent_limit", so any fragment of
     * that activity asking with the same key shares it. It stays null until onViewCreated, and
     * getData's safe call skips loading before then.
     */
    var viewModel: PermanentContractViewModel? = null
    /**
     * Built in onCreateView and also passed as the parent when inflating the header and empty
     * views, so their layout params match the list.
     */
    private lateinit var recycerView: RecyclerView
    /**
     * Inflated once per fragment instance on first access and then reused when the view is
     * recreated, which is why onCreateView detaches it from any old parent first.
     */
    private val headerViewDelegate = lazy {
        LayoutInflater.from(requireContext())
            .inflate(R.layout.item_permanent_position_header, recycerView, false)
    }
    /**
     * Created with the fragment, not the view, so its data and header outlive view recreation;
     * rows use item_permanent_limit_order.
     */
    private val adapter:BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean,
            BaseViewHolder> =
        object : BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean,
                BaseViewHolder>(R.layout.item_permanent_limit_order) {
            init {
                // getOrNull turns an index outside the current data into an ignored click instead
                // of a crash.
                setOnItemChildClickListener { _, view, position ->
                    val item = data.getOrNull(position) ?: return@setOnItemChildClickListener
                    when (view.id) {
                        // Only btnCancelOrder is registered through addOnClickListener in convert,
                        // so it is the only id that reaches this listener.
                        R.id.btnCancelOrder -> {
                            //撤单
                            DialogHelper().apply {
                                // Nothing is sent until the user confirms; the left button only
                                // closes the dialog.
                                showTwoButtonDialog(
                                    mContext,
                                    getString(R.string.sureto_cancel_theorder),
                                    getString(R.string.cancel),
                                    getString(R.string.confirm)
                                )
                                setListener(object : DialogHelper.DialogActionListener() {
                                    override fun onLeftClick(dialog: AlertDialog, view: View) {
                                        dialog.dismiss()
                                    }

                                    override fun onRightClick(dialog: AlertDialog, view: View) {
                                        dialog.dismiss()
                                        // Uses the item captured when the button was tapped, even
                                        // if the list reloads while the dialog is open.
                                        cancelOrder(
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
                }
            }
            // Binds one order row. Prices use the coin's pricePrecision, or 2 decimals when no
            // config is found for the instrument. Click listeners and visibility are set on every
            // bind because recycled rows keep the previous item's state.
            override fun convert(helper: BaseViewHolder, item: LorravanUserUsableBalances.UserPositionsBean) {
                val view = helper.itemView

                // The lookup uses the lower-cased instrument and may return null, which the
                // precision fallbacks below handle.
                val config = CommonDataHelper.getCoinConfigByName(item.instrument.toLowerCase())
                // For example, instrument "btc" is shown as "BTC/USDT " followed by the localized
                // contract word.
                view.findViewById<TextView>(R.id.tvSymbol).text = "${item.instrument.toUpperCase()}/USDT " + mContext.getString(R.string.str_contract)
                view.findViewById<NumberTextView>(R.id.tvDealPriceValue).text =
                    "${NumberUtils.formatPrice(item.openPrice, config?.pricePrecision?:2)}"
                // The format string receives three arguments: the leverage, then two empty
                // strings.
                view.findViewById<TextView>(R.id.tvLeverage).text = String.format(getString(R.string.leverage_unit), item.leverage, "", "")

                setStatusLabel(view.findViewById(R.id.tvLabel), item)
                view.findViewById<TextView>(R.id.tvNumberValue).text = "${item.currentPiece}"
                view.findViewById<TextView>(R.id.tvMarginValue).text = "${NumberUtils.formatPrice(item.margin, config?.pricePrecision?:2)}"

                // A stop price of zero or less means none is set, and the row shows "- -" instead.
                if (item.stopLossPrice > 0) {
                    view.findViewById<TextView>(R.id.tvStopLossValue).text =
                        "${NumberUtils.formatPrice(item.stopLossPrice, config?.pricePrecision?:2)}"
                } else {
                    view.findViewById<TextView>(R.id.tvStopLossValue).text = "- -"
                }
                if (item.stopProfitPrice > 0) {
                    view.findViewById<TextView>(R.id.tvStopWinValue).text =
                        "${NumberUtils.formatPrice(item.stopProfitPrice, config?.pricePrecision?:2)}"
                } else {
                    view.findViewById<TextView>(R.id.tvStopWinValue).text = "- -"
                }

                // All four stop targets, both texts and both icons, go to openModifyLoss, which
                // itself refuses orders that have already ended.
                view.findViewById<TextView>(R.id.tvStopLossValue)
                    .setOnClickListener { onStopLossClick(item, it) }
                view.findViewById<TextView>(R.id.tvStopWinValue)
                    .setOnClickListener { onStopWinClick(item, it) }
                view.findViewById<ImageView>(R.id.ivStopWin)
                    .setOnClickListener { onStopWinIconClick(item, it) }
                view.findViewById<ImageView>(R.id.ivStopLoss)
                    .setOnClickListener { onStopLossIconClick(item, it) }


                // The leading space separates the time from the text before it in the row.
                view.findViewById<NumberTextView>(R.id.tvTime).text = " "+DateUtils.formatDate(item.createdDate, "yyyy/MM/dd HH:mm:ss")
                // This is the same "ended" test as in openModifyLoss, so keep the two in step.
                // INVISIBLE hides the icons but keeps their layout space. Both branches set
                // visibility so that a recycled row does not keep the icons from another item.
                if (TextUtils.equals(item.liquidateBy, "stopProfit") || TextUtils.equals(item.liquidateBy, "stopLoss") || (TextUtils.equals(item.liquidateBy, "manual") && TextUtils.equals(item.status,"close"))) {
                    view.findViewById<ImageView>(R.id.ivStopWin).visibility = View.INVISIBLE
                    view.findViewById<ImageView>(R.id.ivStopLoss).visibility = View.INVISIBLE
                }else{
                    view.findViewById<ImageView>(R.id.ivStopWin).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.ivStopLoss).visibility = View.VISIBLE
                }
                FontHelper.setBoldFont(view.context,view.findViewById<NumberTextView>(R.id.tvDealPriceValue))
                FontHelper.setBoldFont(view.context,view.findViewById<TextView>(R.id.tvNumberValue))
                FontHelper.setBoldFont(view.context,view.findViewById<TextView>(R.id.tvMarginValue))
                FontHelper.setBoldFont(view.context,view.findViewById<NumberTextView>(R.id.tvDealPriceValue))
                FontHelper.setBoldFont(view.context,view.findViewById<TextView>(R.id.tvStopLossValue))
                FontHelper.setBoldFont(view.context,view.findViewById<TextView>(R.id.tvStopWinValue))
                // Registers the cancel button with the adapter's child-click listener set up in
                // init.
                helper.addOnClickListener(R.id.btnCancelOrder)
            }
            private fun onStopLossClick(item: LorravanUserUsableBalances.UserPositionsBean, view: View?) {
                openModifyLoss(item)
            }

            private fun onStopWinClick(item: LorravanUserUsableBalances.UserPositionsBean, view: View?) {
                openModifyLoss(item)
            }

            private fun onStopWinIconClick(item: LorravanUserUsableBalances.UserPositionsBean, view: View?) {
                openModifyLoss(item)
            }

            private fun onStopLossIconClick(item: LorravanUserUsableBalances.UserPositionsBean, view: View?) {
                openModifyLoss(item)
            }

            // The stop editor opens only for orders not ended by stopProfit, stopLoss or a manual
            // close. The bean travels as the "item" extra, with isPostion false.
            // startActivityForResult here is the fragment's, so request code 100 comes back to
            // this fragment's onActivityResult.
            private fun openModifyLoss(bean: LorravanUserUsableBalances.UserPositionsBean){
                if (TextUtils.equals(bean.liquidateBy, "stopProfit") || TextUtils.equals(bean.liquidateBy, "stopLoss") || (TextUtils.equals(bean.liquidateBy, "manual") && TextUtils.equals(bean.status,"close"))) {
                    return
                }else{
                    val activity = Intent(mContext, PermanentModifyLossActivity::class.java)
                    activity.putExtra("item", bean)
                    activity.putExtra("isPostion", false)
                    startActivityForResult(activity, 100)
                }
            }

            // Picks one of eight labels from three tests: direction "long" or not, status "close"
            // or not, and whether positionModel equals WHOLE_WAREHOUSE. Backgrounds cross over:
            // long-closed and non-long-open use the market item background, while long-open and
            // non-long-closed use the order background. For example, a non-long, open,
            // whole-warehouse order gets order_status2 on the market item background.
            private fun setStatusLabel(tview: TextView, item: LorravanUserUsableBalances.UserPositionsBean) {
                if (TextUtils.equals(item.direction,"long")){
                    if (item.status.equals("close")){
                        if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue){
                            tview.text = getString(R.string.order_status7)
                        }else{
                            tview.text = getString(R.string.order_status5)
                        }
                        tview.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
                    }else{
                        if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue){
                            tview.text = getString(R.string.order_status1)
                        }else{
                            tview.text = getString(R.string.order_status3)

                        }
                        tview.setBackgroundResource(ColorStyleUtils.getOrderBackground())
                    }
                }else{
                    if (item.status.equals("close")){
                        if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue){
                            tview.text = getString(R.string.order_status8)
                        }else{
                            tview.text = getString(R.string.order_status6)
                        }
                        tview.setBackgroundResource(ColorStyleUtils.getOrderBackground())
                    }else{
                        if (item.positionModel == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue){
                            tview.text = getString(R.string.order_status2)
                        }else{
                            tview.text = getString(R.string.order_status4)
                        }
                        tview.setBackgroundResource(ColorStyleUtils.getMarketItemBg())
                    }
                }
            }

        }


    /**
     * activity!! throws if the fragment is detached. Because the observer is bound to
     * viewLifecycleOwner, it stops with the view and does not stack observers across view
     * recreations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this);
        viewModel = ViewModelProviders.of(activity!!).get("permanent_limit",PermanentContractViewModel::class.java)
        viewModel?.limitPositions?.observe(viewLifecycleOwner, Observer { list ->
           adapter.setNewData(list)
        })
    }

    /**
     * Builds the list in code, with no layout file, and wires the shared header and empty view
     * onto the long-lived adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recycerView = RecyclerView(requireContext())
        recycerView.layoutManager = LinearLayoutManager(requireContext())
        (getHeaderView().parent as? ViewGroup)?.removeView(getHeaderView())
        // With setHeaderAndEmpty(false), the adapter shows the empty view alone rather than
        // together with the header when there are no orders.
        adapter.addHeaderView(getHeaderView())
        adapter.setHeaderAndEmpty(false)
        // The empty view's text matches the login state at this moment;
        // loginSuccessOrLoginOutEvent rebuilds it when that state changes.
        setEmptyView()
        // The header layout is shared with other lists, so its texts are overwritten here for
        // limit orders.
        getHeaderView().findViewById<TextView>(R.id.tvInfo).text = getString(R.string.order_info2)
        getHeaderView().findViewById<TextView>(R.id.tvLiquidateAll).text = getString(R.string.cancel_all)
        // Cancel-all always goes through a confirmation dialog first.
        getHeaderView().findViewById<TextView>(R.id.tvLiquidateAll).setOnClickListener {
            confirmCancelAll(this@PermanentLimitOrderFragment,it)
        }
        recycerView.adapter = adapter
        return recycerView
    }

    /**
     * Cancels every limit order for the current account type. contractType is fixed at 1 and
     * posType comes from PermanentOrderTypeEnum.LIMIT, both in the query string, so the parameter
     * map stays empty. The loading dialog is dismissed in both callbacks. On success the list
     * reloads, and on a failed result the server message is shown.
     */
    private fun cancelAllOrder(){
        if (!SessionHelper.isUserLoggedIn){
            return
        }
        val paramsMap = TreeMap<String, String>()
        LoadingDialogManager.INSTANCE.showDialog(requireContext())
        HttpClient.getInstance().requestWithCallback(
            String.format(
                "v1/cfd/trade/cancel/all/%s?contractType=" + "1"+ "&posType=%s",
                PermanentHelper.AccountHolder.getAccountType(),
                PermanentOrderTypeEnum.LIMIT.requestValue
            ), paramsMap, false,  object : HttpCallback() {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e")
                    LoadingDialogManager.INSTANCE.dismiss()
                }
                override fun onSuccess(jsonStr: String) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $jsonStr")
                    LoadingDialogManager.INSTANCE.dismiss()
                    // Gson's fromJson returns null for an empty body, which the next check turns
                    // into a silent return.
                    val baseResult : BaseHttpResult<Any?>? = Gson().fromJson(jsonStr, CancelAllResultType().type)
                    if (baseResult == null){
                        return
                    }
                    if (baseResult.isRequsetSuccess){
                        getData()
                    }else{
                        ToastUtil.showShortToast(requireActivity(),baseResult.msg)
                    }
                }
            })

    }

    /**
     * Cancels one order. The instrument and id go into the path, while contractType and the item's
     * posType are sent as parameters. On success it shows a confirmation toast and reloads the
     * list.
     */
    private fun cancelOrder(contractType: Int, posType: String, instrument: String, id: Long) {
        if (!SessionHelper.isUserLoggedIn){
            return
        }
        val paramsMap = TreeMap<String, String>()
        paramsMap["contractType"] = contractType.toString()
        paramsMap["positionType"] = posType
        LoadingDialogManager.INSTANCE.showDialog(requireContext())
        HttpClient.getInstance().requestWithCallback(
            String.format(
                "v1/cfd/trade/%s/cancel/%s",
                instrument,
                id
            ), paramsMap, false,  object : HttpCallback() {

                override fun onFailure(call: Call, e: IOException) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e")
                    LoadingDialogManager.INSTANCE.dismiss()
                }

                override fun onSuccess(jsonStr: String) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $jsonStr")
                    LoadingDialogManager.INSTANCE.dismiss()
                    // As in cancelAllOrder, a null parse result ends the callback with no toast
                    // and no reload.
                    val baseResult : BaseHttpResult<Any?>? = Gson().fromJson(jsonStr, CancelOrderResultType().type)
                    if (baseResult == null){
                        return
                    }
                    if (baseResult.isRequsetSuccess){
                        ToastUtil.showShortToast(requireActivity(),getString(R.string.cancel_order_success))
                        getData()
                    }else{
                        ToastUtil.showShortToast(requireActivity(),baseResult.msg)
                    }
                }
            })
    }


    /**
     * Forces the lazy header, inflating it on the first call.
     */
    private fun getHeaderView(): View {
        return headerViewDelegate.value
    }

    /**
     * Inflates a new empty view on each call and shows either the no-data or the not-logged-in
     * text, never both.
     */
    private fun setEmptyView() {
        val emptyView: View = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_permanent_empty, recycerView, false)
        val tvNoData = emptyView.findViewById<TextView>(R.id.tvNoData)
        val tvNoLogin = emptyView.findViewById<TextView>(R.id.tvNoLogin)
        if (adapter != null) {
            if (SessionHelper.isUserLoggedIn){
                tvNoData.show()
                tvNoLogin.hide()
            }else{
                tvNoData.hide()
                tvNoLogin.show()
            }
            adapter.emptyView = emptyView
        }
    }

    /**
     * When signed out, it clears the list so the not-logged-in empty view shows. When signed in,
     * it only asks the view model to reload; the rows change later through the limitPositions
     * observer.
     */
    private fun getData(){
        if (adapter == null){
            return
        }
        if (!SessionHelper.isUserLoggedIn){
            adapter.setNewData(null)
            return
        }
        viewModel?.loadLimitPositions()
    }

    /**
     * The fragment is passed in explicitly so that the dialog callbacks reach its context, strings
     * and cancelAllOrder.
     */
    private fun confirmCancelAll(fragment: PermanentLimitOrderFragment, it: View) {
        DialogHelper().apply {
            showTwoButtonDialog(
                fragment.requireContext(),
                fragment.getString(R.string.sure_cancel_all),
                fragment.getString(R.string.cancel),
                fragment.getString(R.string.confirm)
            )
            setListener(object : DialogHelper.DialogActionListener() {
                override fun onLeftClick(dialog: AlertDialog, view: View) {
                    dialog.dismiss()
                }

                override fun onRightClick(dialog: AlertDialog, view: View) {
                    dialog.dismiss()
                    fragment.cancelAllOrder()
                }


            })
        }
    }

    /**
     * MAIN delivery lets each handler touch the adapter directly, and it is valid only between
     * register and unregister.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCurrentOrderEvent(event: BizEvent.Permanent.RefreshCurrentOrder) {
        getData()
    }

    /**
     * Both login and logout reload the list and rebuild the empty view, so its text follows the
     * new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessOrLoginOutEvent(event: LoginEvent) {
        getData()
        setEmptyView()
    }

    /**
     * Any position change pushed over the socket triggers a full reload; the event's contents are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: PositionChangeScoketEvent?) {
        getData()
    }

    /**
     * Covers show and hide transactions, while setUserVisibleHint covers pager paging and onResume
     * covers returning to the screen. More than one of these can fire together and request the
     * same reload.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) getData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getData()
        }
    }
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * This list ignores the filter's selection callbacks; only filterSupports does anything.
     */
    override fun onCancelChecked(checked: Boolean) {

    }
    override fun onDateSelect(start: Long?, end: Long?) {
    }

    override fun onTypeSelect(type: String?) {
    }

    override fun onPosTypeSelect(type: Int?) {
    }

    override fun onContractSelect(contract: String?) {
    }

    /**
     * Passes page index 0 to the filter fragment when one is given.
     */
    override fun filterSupports(contractFilterFragment: ContractFilterFragment?) {
        contractFilterFragment?.applyPage(0)
    }

    /**
     * Balances the register in onViewCreated, so events cannot reach the fragment after its view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the one openModifyLoss uses. Only RESULT_OK reloads, so cancelling
        // the editor leaves the list as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            getData()
        }
    }
}
