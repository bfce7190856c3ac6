/*
 * Shows the logged-in user's currency conversion records as a paged list, with pull-to-refresh,
 * load-more on scroll, and a tap that opens a detail screen. afterInitPresenter wires the views
 * and starts the first fetch. Refresh resets the shared page counter to 1, and load-more
 * increments it, before each calls getRecords. getRecords requests 20 rows for the current page,
 * replaces or appends the adapter data, decides whether more pages remain, toggles the empty view,
 * then calls getCoinsIcon. That call fetches the supported currencies and gives the adapter a
 * code-to-logo map.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.lorravan.contract.R
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.bean.all.ExchangeRecordBean
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.session.UserSession

import java.io.IOException
import java.util.HashMap
import java.util.TreeMap

import okhttp3.Call

class ExchangeRecordActivity : MvpBaseActivity<MvpBasePresenter<*>>() {
    lateinit var adapter: ExchangeRecordAdapter
    var datas: ArrayList<ExchangeRecordBean.RowsBean> = ArrayList()
    /**
     * 1-based page number sent to the server. The failure paths in getRecords decrement it, so the
     * next load-more asks for the same page again.
     */
    var page = 1
    private val TAG = "ExchangeRecordActivity"
    /**
     * No presenter is created; the network calls go straight through HttpClient.
     */
    override fun createPresenter(): MvpBasePresenter<*>? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_assets_record
    }

    override fun initViewsAndEvents() {}
    override fun afterInitPresenter() {
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.exchange_history))
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(mContext, RecyclerView.VERTICAL, false))
        adapter = ExchangeRecordAdapter(datas)
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        // The first fetch runs with page 1, before the refresh and load-more listeners exist.
        getRecords()
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getRecords()
        }
        // The page is incremented before the request, so after page 1 has loaded, reaching the end
        // of the list requests page 2.
        adapter.setOnLoadMoreListener({
                page++
                getRecords()
        }, findViewById<RecyclerView>(R.id.recyclerView))
        // Uses this.adapter because the lambda parameter named adapter shadows the field. The
        // tapped record is passed under the extra key "recordBean".
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(android.content.Intent(mContext, ExchangeDetailActivity::class.java)
                .putExtra("recordBean", this.adapter.getItem(position)))
        }
    }

    fun getCoinsIcon() {
        val map = TreeMap<String, String>()
        HttpClient.getInstance().requestByUrl("v1/asset/accounts/support-currencys", map, object : HttpCallback() {
            override fun onFailure(call: Call, e: IOException) {
                // This clears the refresh spinner even though the call only loads icons. The null
                // check covers a layout without that view.
                if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
            }

            override fun onSuccess(data: String) {
                if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                val gson = Gson()
                // The TypeToken keeps the generic list type, so Gson can build the currency beans.
                val result: BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>>? = gson.fromJson(data, object : TypeToken<BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>?>?>() {}.type)
                if (result == null) {
                    return
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(this@ExchangeRecordActivity, result.msg)
                    return
                }
                // coin logos keyed by upper-case currency code
                val icons = HashMap<String, String>()
                // If two entries share a code, the later entry overwrites the earlier logo.
                for (bean in result.data) {
                    icons.put(bean.code.toUpperCase(), bean.coinLogo)
                }
                // The whole map is replaced and the list is redrawn so rows can show their logos.
                adapter.icons = icons
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun getRecords() {
        // Returns without any request or dialog when no user is logged in.
        if (!UserSession.isLoggedIn()) return
        val map = TreeMap<String, String>()
        showDialogLoading()
        val rows = 20
        // Page and rows travel in the URL query; the parameter map stays empty.
        HttpClient.getInstance().requestByUrl(String.format("v1/asset/accounts/getConversionBill?page=%s&rows=%s", page, rows), map, object : HttpCallback() {
            override fun onFailure(call: Call, e: IOException) {
                hideDialogLoading()
                AppLogger.getInstance().logInfo("getRecords", "onFailure: $e")
                if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                adapter.loadMoreFail()
                page--
            }

            override fun onSuccess(data: String) {
                hideDialogLoading()
                AppLogger.getInstance().logInfo("getRecords", "onSuccess: $data")
                if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                // Marks the load-more as finished before the body is parsed, so a null result
                // leaves it completed.
                adapter.loadMoreComplete()
                val gson = Gson()
                val result: BaseHttpResult<ExchangeRecordBean?>? = gson.fromJson(data, object : TypeToken<BaseHttpResult<ExchangeRecordBean?>?>() {}.type)
                if (result == null) {
                    return
                }
                if (!result.isRequsetSuccess()) {
                    ToastUtil.showShortToast(mContext, result.msg)
                    adapter.loadMoreFail()
                    page--
                    return
                }
                // Page 1 replaces the list; later pages append. Null rows on a later page add
                // nothing.
                if (page == 1) {
                    adapter.setNewData(result.data?.rows)
                } else {
                    result.data?.rows?.let { adapter.addData(it) }
                }
                // A short page means the last page. For example, 7 rows on page 3 calls
                // loadMoreEnd(), and 7 rows on page 1 calls loadMoreEnd(true). A full 20 rows
                // keeps load-more enabled.
                if ((result.data?.rows?.size ?: 0) < rows) {
                    if (page == 1) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreEnd()
                    }
                } else {
                    adapter.setEnableLoadMore(true)
                }
                // Checked against the merged total, so an empty later page still shows earlier
                // rows.
                if (adapter.getItemCount() == 0) {
                    findViewById<LinearLayout>(R.id.view_empty).setVisibility(View.VISIBLE)
                } else {
                    findViewById<LinearLayout>(R.id.view_empty).setVisibility(View.GONE)
                }
                // Icons are fetched again after every successful page.
                getCoinsIcon()
            }
        })
    }
}
