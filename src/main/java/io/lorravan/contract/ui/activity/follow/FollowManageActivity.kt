/*
 * Shows the user's followings as a paged list with pull-to-refresh and load-more, and lets each
 * row toggle its follow status. getFollowsList fetches pages of 1000 off the main thread.
 * notifyData then either resets followList or appends to it and advances page. followList is the
 * one list the adapter displays, so every change goes through it. A row tap sends the flipped
 * status to setFollowStatus, which updates the row only after the server reports success. The list
 * reloads from page 1 on every onResume.
 */
package io.lorravan.contract.ui.activity.follow

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.lorravan.contract.R
import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.bean.all.FollowItemBean
import io.lorravan.contract.common.bean.all.FollowListResponse
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.ui.activity.community.FollowManageAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

class FollowManageActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FollowManageActivity::class.java))
        }
    }

    private var adapter: FollowManageAdapter? = null
    /**
     * The adapter is built over this same list instance, so mutating it and then notifying the
     * adapter is how rows change.
     */
    private val followList = ArrayList<FollowItemBean>()

    override fun getContentViewId(): Int = R.layout.activity_follow_manage

    override fun initViewsAndEvents() {
        findViewById<ImageView>(R.id.ibBack)?.setOnClickListener { finish() }
        val rvContent: RecyclerView? = findViewById(R.id.rvContent)
        rvContent?.layoutManager = LinearLayoutManager(this)
        adapter = FollowManageAdapter(followList) { item ->
            val id = item.id ?: return@FollowManageAdapter
            val status = if (item.status == 1) 2 else 1
            setFollowStatus(id, status)
        }
        rvContent?.adapter = adapter
        adapter?.bindToRecyclerView(rvContent)
        adapter?.setEmptyView(R.layout.follow_manage_empty)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener { getFollowsList(true) }
        // Load-more asks for the page after the last one loaded.
        adapter?.setOnLoadMoreListener({ getFollowsList(false) }, rvContent)
    }

    override fun onResume() {
        super.onResume()
        getFollowsList(true)
    }

    /**
     * Holds the last page loaded successfully. It only moves in notifyData, so a failed load-more
     * retries the same page number next time.
     */
    private var page = 1

    private fun getFollowsList(isClear: Boolean = false) {
        // While the adapter reports a load in progress, any new request, including a refresh, is
        // dropped.
        if (adapter?.isLoading == true) return
        // Example: with page 3, load-more requests page 4 and a refresh requests page 1. page
        // itself is updated only after the response arrives.
        val requestPage = if (isClear) 1 else page + 1
        RetrofitClient.create(ContractApi2::class.java)
            .getFollowings(requestPage.toString(), 1000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<FollowListResponse>(this) {
                override fun doNext(bean: FollowListResponse) {
                    findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                    adapter?.loadMoreComplete()
                    notifyData(isClear, bean)
                }

                override fun error(e: Throwable) {
                    findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                    adapter?.loadMoreFail()
                }
            })
    }

    private fun notifyData(isClear: Boolean, bean: FollowListResponse) {
        if (isClear) {
            page = 1
            followList.clear()
        } else {
            page++
        }
        // A null rows field appends nothing but still advances page on load-more.
        followList.addAll(bean.rows ?: emptyList())
        adapter?.setNewData(followList)
        val total = bean.total ?: 0
        // Load-more stays on only when total reaches the page size of 1000. For example, a total
        // of 1000 enables it and 999 turns it off.
        adapter?.setEnableLoadMore(total >= 1000)
    }

    private fun setFollowStatus(id: String, status: Int) {
        // The loading dialog is hidden in onComplete or onError, whichever ends the request.
        showDialogLoading()
        RetrofitClient.create(ContractApi2::class.java).enableFollow(id, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseHttpResult<JSONObject>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseHttpResult<JSONObject>) {
                    if (t.isRequsetSuccess()) {
                        // The item is matched by id. If it is no longer in the list nothing
                        // changes, and when it is found the whole list is redrawn.
                        followList.firstOrNull { it.id == id }?.let {
                            it.status = status
                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        // On a failed result the local status is left unchanged and the server's
                        // message is shown.
                        ToastUtil.showShortToast(this@FollowManageActivity, t.msg)
                    }
                }

                override fun onComplete() {
                    hideDialogLoading()
                }

                override fun onError(e: Throwable) {
                    hideDialogLoading()
                    ToastUtil.showShortToast(this@FollowManageActivity, this@FollowManageActivity.getString(R.string.net_error))
                }
            })
    }
}
