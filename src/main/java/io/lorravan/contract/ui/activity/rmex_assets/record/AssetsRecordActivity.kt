/*
 * Shows the logged-in user's asset transfer records as a paged list, fetched over HTTP 20 rows at
 * a time. Setup wires the list, header and adapter, then loads the first page. Pull-to-refresh
 * resets the page counter to 1 and load-more increments it, and both then call getRecords. The
 * response callback either replaces or appends rows and drives the adapter's load-more state,
 * rolling the shared page counter back when a request fails.
 */
package io.lorravan.contract.ui.activity.rmex_assets.record

import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.lorravan.contract.R
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.bean.AssetsRecordBean
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger

import kotlinx.android.synthetic.main.activity_assets_record.*

import okhttp3.Call

import java.io.IOException
import java.util.ArrayList
import java.util.TreeMap

class AssetsRecordActivity : MvpBaseActivity<MvpBasePresenter<*>>() {

    private val headerView by lazy {
        // Inflating against recyclerView with attachToRoot false gives the header the list's
        // layout params while leaving attachment to the adapter.
        LayoutInflater.from(this).inflate(R.layout.view_assets_record_header, recyclerView, false)
    }

    lateinit var adapter : AssetsRecordAdapter

    var datas = ArrayList<AssetsRecordBean.RowsBean>()

    /**
     * One-based page number sent with each request, shared by refresh, load-more and the response
     * callbacks.
     */
    var page = 1

    override fun getContentViewId(): Int {
        return R.layout.activity_assets_record
    }

    override fun createPresenter(): MvpBasePresenter<*>? {
        return null
    }

    override fun initViewsAndEvents() {
        back_iv.setOnClickListener { finish() }
        tv_title.text = getString(R.string.asset_record)
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(addItemDecoration())  //添加recyclerview的分割线
        adapter = AssetsRecordAdapter(datas)
        adapter.addHeaderView(headerView)
        adapter.bindToRecyclerView(recyclerView)

        // Loads the first page immediately, because the listeners below only fire on user action.
        getRecords()

        refreshLayout.setOnRefreshListener {
            page = 1
            getRecords()
        }

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page += 1
                getRecords()
            }
        }, recyclerView)

    }

    protected fun addItemDecoration(): RecyclerView.ItemDecoration {
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(getDrawable(R.drawable.st_divider)!!)
        return decoration
    }

    fun getRecords(){

        // Without a logged-in user no request is made and the list is left unchanged.
        if(!io.lorravan.contract.session.UserSession.isLoggedIn()) return

        val map = TreeMap<String, String>()
        // Page size is fixed at 20 in the query, so page 3 becomes page=3&rows=20, and the
        // parameter map stays empty.
        HttpClient.getInstance().requestByUrl(String.format("v1/asset/accounts/transfer-records?page=%s&rows=%s", page, 20), map,
                object : HttpCallback() {
                    override fun onFailure(call: Call, e: IOException) {
                        AppLogger.getInstance().logInfo("getRecords", "onFailure: $e")
                        refreshLayout?.isRefreshing = false
                        adapter.loadMoreFail()
                        // Undoing the increment means the next load-more asks for the same page
                        // again instead of skipping it.
                        page -= 1
                    }

                    override fun onSuccess(data: String) {
                        AppLogger.getInstance().logInfo("getRecords", "onSuccess: $data")
                        refreshLayout?.isRefreshing = false
                        adapter.loadMoreComplete()
                        // The TypeToken keeps the generic type so Gson can build the nested
                        // AssetsRecordBean inside BaseHttpResult.
                        val bean = Gson().fromJson<BaseHttpResult<AssetsRecordBean>>(data,
                                object : TypeToken<BaseHttpResult<AssetsRecordBean?>?>() {}.type)
                        // An unparseable or null body stops here, after the spinner is cleared,
                        // leaving the data and page unchanged.
                        if (bean == null) return
                        if (!bean.isRequsetSuccess) {
                            ToastUtil.showShortToast(mContext, bean.msg)
                            adapter.loadMoreFail()
                            page -= 1
                            return
                        }
                        // Page 1 replaces the whole list, covering both the first load and a
                        // refresh, and shows the empty view when no rows come back. Later pages
                        // only append when rows are present.
                        if (page == 1) {
                            adapter.setNewData(bean.data?.rows)
                            if (adapter.data == null || adapter.data.isEmpty()) adapter.setEmptyView(R.layout.view_empty_lorravan)
                        } else if (bean.data?.rows != null) adapter.addData(bean.data!!.rows)
                        // A page with fewer than 20 rows is the last one
                        if ((bean.data?.rows?.size ?: 0) < 20) if (page == 1) adapter.loadMoreEnd(true) else adapter.loadMoreEnd() else adapter.setEnableLoadMore(true)
                    }
                })
    }
}
