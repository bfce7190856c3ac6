/*
 * Shows the paged transaction records of one grid: onRefresh and onLoadMore request a page for
 * gridId from the activity-scoped GridTradeViewModel, and the observer set up in
 * initViewsAndEvents receives each result. The observer stores the whole result in the header
 * binding and passes its rows to onLoadSuccess. otherLoadMoreEndCheck then compares the loaded
 * count with the total kept in that header. gridId must be set before a refresh, otherwise no
 * request is made.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmAdapter
import io.lorravan.contract.base.mvvm.MvvmListBaseFragment
import io.lorravan.contract.common.bean.GridDetailsTransactionOrderBean
import io.lorravan.contract.databinding.FragmentGridTranscationRecordBinding
import io.lorravan.contract.databinding.ItemGridTransactionOrderBinding
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.GridTransactionRecordDialog
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel

/**
 * 网格详情：交易记录
 * @param PAGE_SIZE 一页请求多少条数据，默认为20条，可以由外部决定一页加载多少条
 */
class GridTransactionRecordFragment(override val PAGE_SIZE: Int = 20) :
    MvvmListBaseFragment<GridDetailsTransactionOrderBean, ItemGridTransactionOrderBinding, GridTransactionHolder>() {

    /**
     * 网格ID
     */
    var gridId: String? = null

    /**
     * 列表头部的绑定
     */
    var header: FragmentGridTranscationRecordBinding? = null

    /**
     * Keyed to the activity, so this instance and its LiveData are shared with anything else that
     * gets GridTradeViewModel from the same activity.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())[GridTradeViewModel::class.java]
    }

    override fun createListHeader(): View? {
        // The header stays null until the base class builds the list header, which is why later
        // reads of header use safe calls.
        header = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_grid_transcation_record, null, false)
        return header!!.root
    }

    override fun createMvvmAdapter(): MvvmAdapter<GridDetailsTransactionOrderBean, ItemGridTransactionOrderBinding, GridTransactionHolder> =
        object : GridTransactionAdapter() {
            override fun convert(holder: GridTransactionHolder, item: GridDetailsTransactionOrderBean) {
                super.convert(holder, item)

                // The listener is replaced on every bind, so it always captures the item currently
                // shown in this row.
                holder.binding.tvOperation.setOnClickListener { v ->
                    //如果开仓委托单和平仓委托单都为null，则什么都不用做
                    if (item.buyOrder == null && item.sellOrder == null) {
                        return@setOnClickListener
                    }

                    GridTransactionRecordDialog().apply {
                        setOrder(item)//填入该条记录的开、平仓信息
                        // The contract symbol comes from the record currently held by the header
                        // and is only set if it has been loaded.
                        this@GridTransactionRecordFragment.header?.transactionRecord?.contractSymbol?.let { setContractSymbol(it) }
                    }.show(childFragmentManager, "")
                }
            }
        }

    override fun onRefresh() {
        // With a null gridId nothing is requested, and the list stays in whatever state it had.
        gridId?.let { viewModel.getGridTransactionRecordById(curPage, PAGE_SIZE, it) }
    }

    override fun setEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.view_permanent_empty, view?.findViewById<RecyclerView>(R.id.rvContent), false)
        val tvNoData = emptyView.findViewById<TextView>(R.id.tvNoData)
        val tvNoLogin = emptyView.findViewById<TextView>(R.id.tvNoLogin)

        // The empty view is only attached when an adapter exists.
        if (adapter != null) {
            //如果未登录，则显示未登录提示；否则显示暂无数据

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

    override fun onLoadMore(page: Int) {
        gridId?.let { viewModel.getGridTransactionRecordById(page, PAGE_SIZE, it) }
    }

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        // A null result, or one without rows, passes null to onLoadSuccess.
        viewModel.gridDetailsTransactionRecordLiveData.observe(this) { bean ->
            header?.transactionRecord = bean
            onLoadSuccess(bean?.list?.rows)
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun needLoadMore(): Boolean = true

    override fun needManualRefresh(): Boolean {
        return true
    }

    /**
     * 是否需要额外判断数据已经全部加载完毕
     */
    override fun otherLoadMoreEndCheck(data: Any): Boolean {
        // For example, with a total of 45 and PAGE_SIZE 20, loading ends after the third page (20,
        // 40, then 45 items). A missing header or total counts as 0, so loading ends at once.
        return adapter.data.size >= (header?.transactionRecord?.list?.total ?: 0)
    }
}
