/*
 * Shows a paged list of contract bills. afterInitPresenter gives the presenter the refresh layout
 * and requests page 1. Pull-to-refresh resets to page 1, and scrolling to the end requests the
 * next page. The presenter returns each page through showBills, which replaces or appends rows
 * depending on the current page.
 */
package io.lorravan.contract.ui.fragment.asset

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.ContractBillBean
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.SpaceItemDecorationUtils
import io.lorravan.contract.presenter.ContractBillsPresenter
import io.lorravan.contract.ui.view.BillView
import kotlinx.android.synthetic.main.activity_contract_bills.*

class ContractBillsActivity : MvpBaseActivity<ContractBillsPresenter>(), BillView, View.OnClickListener {

    companion object Launcher {
        /**
         * Starts this screen from any Context. No extras are passed.
         */
        fun start(context: Context){
            val intent = Intent(context, ContractBillsActivity::class.java)
            context.startActivity(intent);
        }
    }

    private lateinit var adapter: ContractBillsAdapter
    // This is the 1-based page of the latest request. showBills reads it to decide between
    // replacing and appending, so it must still match the request when the result arrives.
    private var page = 1
    override fun getContentViewId(): Int {
        return R.layout.activity_contract_bills
    }

    override fun initViewsAndEvents() {
        adapter = ContractBillsAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // The gap between rows is 1dp converted to pixels for the device density.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecorationUtils(DensityUtils.dpToPx(this, 1.0f)))
        // Binding first gives the adapter the RecyclerView it needs to inflate the empty view
        // below.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.view_permanent_empty)
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.viewBack).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { reloadFirstPage() }
        adapter.setOnLoadMoreListener({ loadNextPage() }, recyclerView)
    }

    private fun reloadFirstPage() {
        page = 1
        loadData()
    }

    private fun loadNextPage() {
        page++
        loadData()
    }

    private fun loadData() {
        mPresenter.loadContractBills(page)
    }

    // On page 1 the list replaces the data, even when it is null. On later pages a null list adds
    // nothing. A non-empty list re-arms load-more, while a null or empty one ends it. For example,
    // if page 3 returns 0 items, paging stops.
    override fun showBills(list: MutableList<ContractBillBean>?) {
        if (page == 1) {
            adapter.setNewData(list)
        } else if (null != list) {
            adapter.addData(list)
        }
        if (list != null && list.size > 0) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun afterInitPresenter() {
        // The presenter gets the refresh layout before the first request is sent.
        mPresenter.refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        loadData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.viewBack -> finish()
        }
    }

    override fun createPresenter(): ContractBillsPresenter {
        return ContractBillsPresenter(this, this)
    }
}
