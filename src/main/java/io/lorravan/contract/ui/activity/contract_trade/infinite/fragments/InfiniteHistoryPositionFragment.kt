/*
 * Lists the finished positions of the mock account whose mode comes from the fragment arguments.
 * The list loads when the view is built, on pull to refresh, on a refresh event naming this class,
 * and on every login or logout. The request runs on the io scheduler and returns to the main
 * thread, where the rows replace the list and the spinner stops, whether the request succeeded or
 * failed.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.lorravan.contract.R
import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.bean.all.LorravanPlanPositions
import io.lorravan.contract.common.event.RefreshInfinitePageEvent
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.infinite.adapter.InfiniteHistoryPositionAdapter
import io.lorravan.login.event.LoginEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Finished (closed) positions of the infinite/mock account of the given modeType.
 */
class InfiniteHistoryPositionFragment : BaseFragment() {

    companion object {
        /**
         * The mode is kept in the arguments bundle so it survives the system recreating the
         * fragment.
         */
        fun newInstance(modeType: Int): InfiniteHistoryPositionFragment {
            val fragment = InfiniteHistoryPositionFragment()
            val bundle = Bundle()
            bundle.putInt("modeType", modeType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy because property initializers run at construction, before the fragment is attached,
     * when requireActivity would throw.
     */
    private val adapter by lazy { InfiniteHistoryPositionAdapter(requireActivity()) }

    private var refreshLayout: SwipeRefreshLayout? = null

    override fun getContentViewId(): Int = R.layout.fragment_infinite_list

    override fun isRegisterEventBus(): Boolean = true

    override fun initViewsAndEvents(rootView: View?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Inflated against the RecyclerView without attaching, so the empty view gets that
        // parent's layout params but is added by the adapter itself.
        adapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.view_permanent_empty, recyclerView, false))
        refreshLayout = requireView().findViewById(R.id.refreshLayout)
        // Pull to refresh reruns the same load, and both branches of getData stop the spinner.
        refreshLayout?.setOnRefreshListener { getData() }
        getData()
    }

    private fun getData() {
        // Logged out, the list is cleared instead of sending a request that needs a session.
        if (!UserSession.isLoggedIn()) {
            adapter.setNewData(null)
            refreshLayout?.isRefreshing = false
            return
        }
        // Arguments set by newInstance always hold the mode; the default of 1 applies only when
        // the fragment has no arguments at all.
        RetrofitClient.create(ContractApi2::class.java)
            .getSimulatedFinished(arguments?.getInt("modeType") ?: 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { refreshLayout?.isRefreshing = false }
            .subscribe(object : ErrorObserver<LorravanPlanPositions>() {
                override fun doNext(positions: LorravanPlanPositions?) {
                    // Rows replace the whole list; a null response or null rows are handed on as
                    // null.
                    adapter.setNewData(positions?.rows)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPageEvent(event: RefreshInfinitePageEvent) {
        // Only the event naming this page reloads it.
        if (event.key == InfiniteHistoryPositionFragment::class.java.name) {
            getData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessOrLoginOutEvent(event: LoginEvent) {
        // Runs on both login and logout; after logout, getData clears the list.
        getData()
    }
}
