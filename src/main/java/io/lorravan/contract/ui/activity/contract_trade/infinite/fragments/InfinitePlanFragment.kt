/*
 * Shows the user's plan orders for the current contract in a RecyclerView with a header row, and
 * lets the user cancel one order or all of them after a confirmation dialog. The list is not
 * fetched here directly: getData asks the activity-scoped InfinitePositionViewModel to load, and
 * the observer set up in onCreate pushes the rows it publishes into the adapter. Reloads are
 * started by onResume, by becoming visible, by activity result 100, by several EventBus events and
 * by any successful cancel. EventBus registration runs from onViewCreated to onDestroyView, so the
 * subscriber methods only fire while a view exists.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanPlanPositions
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.event.RefreshInfinitePageEvent
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.manager.LoadingDialogManager
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.infinite.adapter.InfinitePlanAdapter
import io.lorravan.contract.ui.activity.contract_trade.infinite.viewmodel.InfinitePositionViewModel
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.event.LoginEvent
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.util.TreeMap

class InfinitePlanFragment : Fragment() {
    /**
     * Set only in onCreateView, so touching the lazy headerView or calling setEmptyView before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var recycerView: RecyclerView
    private var mViewModel: InfinitePositionViewModel? = null

    // Header row holding the info text and the cancel-all action
    private val headerView: View by lazy {
        // The RecyclerView is passed only so the header gets proper layout params (attachToRoot is
        // false). Because the property is lazy, this one view instance outlives view recreation.
        val inflater = LayoutInflater.from(requireContext())
        inflater.inflate(R.layout.item_permanent_position_header, recycerView, false)
    }

    private val adapter: InfinitePlanAdapter by lazy {
        // Built once per fragment instance and reused across view recreations; each row's cancel
        // action opens a confirm dialog, and only the right button sends the request.
        InfinitePlanAdapter(requireContext()) { item ->
            DialogHelper().run {
                showTwoButtonDialog(requireContext(), getString(R.string.sureto_cancel_theorder), getString(R.string.cancel), getString(R.string.confirm))
                setListener(object : DialogHelper.DialogActionListener() {
                    override fun onLeftClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                    }

                    override fun onRightClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                        // The item's instrument becomes the coin path segment and its id the order
                        // id in cancelOrder's URL.
                        cancelOrder(item.contractType, item.posType, item.instrument, item.id)
                    }
                })
            }
        }
    }

    companion object {
        /**
         * getData falls back to positionModel 0 and modeType 1 if these arguments are missing, and
         * cancelOrder also falls back to modeType 1.
         */
        fun newInstance(positionModel: Int, modeType: Int): InfinitePlanFragment {
            val fragment = InfinitePlanFragment()
            val bundle = Bundle()
            bundle.putInt("positionModel", positionModel)
            bundle.putInt("modeType", modeType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh RecyclerView is made on every view creation, but the header is the same lazy
        // instance. A View can have only one parent, so it is detached from the previous list
        // before being added again.
        recycerView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        (headerView.parent as? ViewGroup)?.removeView(headerView)
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(false)
        setEmptyView()
        headerView.findViewById<TextView>(R.id.tvInfo).text = getString(R.string.order_info2)
        headerView.findViewById<TextView>(R.id.tvLiquidateAll).text = getString(R.string.cancel_all)
        headerView.findViewById<TextView>(R.id.tvLiquidateAll).setOnClickListener {
            DialogHelper().run {
                showTwoButtonDialog(requireContext(), getString(R.string.sure_cancel_all), getString(R.string.cancel), getString(R.string.confirm))
                setListener(object : DialogHelper.DialogActionListener() {
                    override fun onLeftClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                    }

                    override fun onRightClick(dialog: AlertDialog, view: View) {
                        dialog.dismiss()
                        cancelAllOrder()
                    }
                })
            }
        }
        // The adapter is attached only after its header and empty view are set up.
        recycerView.adapter = adapter
        return recycerView
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment comes to the foreground, which keeps the list current
        // after returning from other screens.
        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated; without it, events would reach a fragment
        // with no view.
        EventBus.getDefault().unregister(this)
    }

    // Cancels all pending limit orders of the current contract
    private fun cancelAllOrder() {
        // Returns silently when logged out: no dialog and no request.
        if (!UserSession.isLoggedIn()) {
            return
        }
        // Left empty because everything the server needs travels in the URL. contractType is fixed
        // to 1 there, and posType is the LIMIT enum's requestValue.
        val paramMap = TreeMap<String, String>()
        LoadingDialogManager.INSTANCE.showDialog(requireContext())
        HttpClient.getInstance().requestWithCallback(String.format("v1/cfd/trade/cancel/all/%s?contractType=1&posType=%s", PermanentHelper.currentContractId(), PermanentOrderTypeEnum.LIMIT.requestValue), paramMap, false,
            object : HttpCallback() {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e")
                    LoadingDialogManager.INSTANCE.dismiss()
                }

                override fun onSuccess(data: String) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $data")
                    LoadingDialogManager.INSTANCE.dismiss()
                    val gson = Gson()
                    // Gson returns null for an empty body, and that case is dropped after the
                    // loading dialog is already dismissed, leaving the list unchanged.
                    val result: BaseHttpResult<*>? = gson.fromJson(data, object : TypeToken<BaseHttpResult<*>>() {}.type)
                    if (result == null) {
                        return
                    }
                    if (!result.isRequsetSuccess) {
                        ToastUtil.showShortToast(requireActivity(), result.msg)
                    } else {
                        // The list is reloaded only on success; on a server-side error the message
                        // is toasted and the rows stay as they were.
                        getData()
                    }
                }
            })
    }

    /**
     * Sends contractType, positionType and modeType as parameters. For example, coin "BTC" and id
     * 42 give the path v1/cfd/simulated/trade/BTC/cancel/42.
     */
    private fun cancelOrder(contractType: Int, positionType: String, coin: String, id: Long) {
        if (!UserSession.isLoggedIn()) {
            return
        }
        val paramMap = TreeMap<String, String>()
        paramMap["contractType"] = contractType.toString()
        paramMap["positionType"] = positionType
        paramMap["modeType"] = (arguments?.getInt("modeType") ?: 1).toString()
        LoadingDialogManager.INSTANCE.showDialog(requireContext())
        HttpClient.getInstance().requestWithCallback(String.format("v1/cfd/simulated/trade/%s/cancel/%s", coin, id), paramMap, false,
            object : HttpCallback() {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onFailure: $e")
                    LoadingDialogManager.INSTANCE.dismiss()
                }

                override fun onSuccess(data: String) {
                    AppLogger2.getInstance().logError("getPlanTradePosition", "onSuccess: $data")
                    LoadingDialogManager.INSTANCE.dismiss()
                    val gson = Gson()
                    val result: BaseHttpResult<*>? = gson.fromJson(data, object : TypeToken<BaseHttpResult<*>>() {}.type)
                    if (result == null) {
                        return
                    }
                    if (!result.isRequsetSuccess) {
                        ToastUtil.showShortToast(requireActivity(), result.msg)
                    } else {
                        getData()
                    }
                }
            })
    }

    /**
     * Inflates a new empty view each call; called from onCreateView and again after login or
     * logout.
     */
    private fun setEmptyView() {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.view_empty_infinite_position, recycerView, false)
        adapter.setEmptyView(view)
    }

    private fun getData() {
        if (adapter == null) return

        // When logged out, clearing the adapter leaves only the header and empty view instead of
        // the previous user's orders, and no request is made.
        if (!UserSession.isLoggedIn()) {
            adapter.setNewData(null)
            return
        }

        val positionModel = arguments?.getInt("positionModel") ?: 0
        val modeType = arguments?.getInt("modeType") ?: 1
        // Returns nothing here; the rows arrive later through the infiniteHistories observer
        // registered in onCreate.
        mViewModel?.requestHistoryPositions(positionModel, modeType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK triggers a reload; cancelled results leave the list
        // alone.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so every fragment of that activity asking for this class shares
        // one instance and its data.
        mViewModel = ViewModelProviders.of(requireActivity()).get(InfinitePositionViewModel::class.java)

        // The activity is the lifecycle owner, so this observer stays bound to the activity's
        // lifecycle rather than this fragment's view.
        mViewModel?.infiniteHistories?.observe(requireActivity(), Observer<LorravanPlanPositions> {
            // A null value or null rows keeps the current list; an empty rows list replaces it and
            // shows the empty view.
            val data = it?.rows ?: return@Observer
            adapter.setNewData(data)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered here and not in onCreate, matching the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun positionChange(event: PositionChangeScoketEvent?) {
        // Position changes pushed over the socket trigger a full refetch on the main thread, not
        // an in-place row update.
        getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessOrLoginOutEvent(event: LoginEvent) {
        // Refetching after logout clears the list through getData's logged-out branch; the empty
        // view is inflated again as well.
        getData()
        setEmptyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCurrentOrderEvent(event: BizEvent.Permanent.RefreshCurrentOrder) {
        getData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isAdded check keeps getData from running before the fragment is attached, when
        // requireContext and the lazy adapter would fail.
        if (isVisibleToUser && isAdded) {
            getData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPageEvent(event: RefreshInfinitePageEvent) {
        // The event is matched against this class's fully qualified name, so refresh requests
        // meant for other pages are ignored.
        if (event.key == InfinitePlanFragment::class.java.name) {
            getData()
        }
    }
}
