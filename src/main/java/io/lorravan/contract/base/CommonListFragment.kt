/*
 * Shows a vertical list of one item type with pull-to-refresh and paged load-more, and leaves the
 * fetching to subclasses. Setup attaches the adapter and listeners, then asks for the first page.
 * Subclasses report each result through onLoadSuccess or onLoadError, which advance curPage and
 * stop the loading indicators.
 */
package io.lorravan.contract.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.common.R
import io.lorravan.contract.common.toast.ToastUtil
import kotlinx.android.synthetic.main.fragment_base_list.*

/**
 *   单一类型item 的列表显示
 */
abstract class CommonListFragment<T> : BaseFragment() {
    private val DEFAULT_FRESH_PAGE = 1
    // Next page to request; it rises only after a non-empty result, so 1 means nothing has loaded
    // since the last refresh.
    protected var curPage = 1// 当前
    protected var mList = ArrayList<T>()

    open fun addHeader(): View? = null
    open fun pageSize(): Int = 20
    open fun addItemDecoration(): RecyclerView.ItemDecoration? = null
    open fun enableLoadMore(): Boolean = true
    open fun enableRefresh(): Boolean = true

    @LayoutRes
    protected abstract fun itemLayout(): Int
    protected abstract fun convert(holder: BaseViewHolder, item: T)

    protected abstract fun onRefresh()
    protected abstract fun onLoadMore(page: Int)
    // Backed by mList itself; each row's binding is passed on to the subclass convert.
    protected val mAdapter = object : BaseQuickAdapter<T, BaseViewHolder>(itemLayout(), mList) {
        override fun convert(holder: BaseViewHolder, item: T) {
            this@CommonListFragment.convert(holder, item)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_base_list
    }

    override fun initViewsAndEvents(rootView: View?) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view?.layoutManager = manager
        addItemDecoration()?.let { recycler_view?.addItemDecoration(it) }
        recycler_view?.adapter = mAdapter
        mAdapter.setEnableLoadMore(enableLoadMore())
        if (enableLoadMore()) {
            // Passes curPage, which onLoadSuccess has already moved past the last loaded page.
            mAdapter.setOnLoadMoreListener({ onLoadMore(curPage) }, recycler_view)
        }
        if (enableRefresh()) {
            sr_refresh?.setOnRefreshListener {
                // Reset before fetching so the result counts as a first page and replaces mList.
                curPage = DEFAULT_FRESH_PAGE
                onRefresh()
            }
            sr_refresh?.isRefreshing = true
        }

        addHeader()?.apply {
            mAdapter.addHeaderView(this)
        }
        // Runs whether or not refresh is enabled, so every list loads its first page here.
        onRefresh()
    }

    fun onLoadSuccess(rows: List<T>?) {
        // Example: after a refresh curPage is 1; 20 rows replace the list and make curPage 2, so
        // the next load-more asks for page 2.
        if (curPage == DEFAULT_FRESH_PAGE) {
            if (rows == null || rows.isEmpty()) {
                emptyLayout?.showEmpty()
            } else {
                mList.clear()
                mList.addAll(rows)
                mAdapter.setNewData(mList)
                emptyLayout?.showContent()
                curPage++
            }
        } else if (rows != null && rows.size > 0) {
            curPage++
            mList.addAll(rows)
            mAdapter.setNewData(mList)
        }
        sr_refresh?.isRefreshing = false
        mAdapter.loadMoreComplete()
        // With pageSize 20, seven rows or null end load-more; exactly 20 keeps it on.
        if (rows == null || rows.size < pageSize()) {
            mAdapter.loadMoreEnd()
        }
    }

    fun onLoadError(e: Throwable?) {
        ToastUtil.showShortToast(requireContext(), e.toString())
        // A failed load-more leaves curPage unchanged, so the next attempt asks for the same page.
        if (curPage == DEFAULT_FRESH_PAGE) {
            emptyLayout?.showError()
        }
        sr_refresh?.isRefreshing = false
        mAdapter.loadMoreComplete()
    }
}
