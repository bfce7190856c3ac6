/*
 * Base for a paged list fragment. It fills a fixed layout with the subclass's adapter, decoration
 * and optional header, then starts the first refresh. Subclasses fetch data in onRefresh or
 * onLoadMore(page) and pass the result back through onLoadSuccess. That method replaces or appends
 * rows by curPage, advances curPage and tells the adapter whether more pages may follow.
 */
package io.lorravan.contract.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.R
import io.lorravan.contract.common.databinding.FragmentBaseListBindingBinding

abstract class MvvmListBaseFragment<Bean, ItemBinding : ViewDataBinding, Holder : MvvmHolder<Bean, ItemBinding>>: BaseFragment() {

    /**
     * Final because binding is typed to this one layout, and onCreateView inflates whatever this
     * returns.
     */
    final override fun getContentViewId(): Int {
        return R.layout.fragment_base_list_binding
    }

    companion object {
        private const val FIRST_PAGE = 1
    }
    lateinit var binding: FragmentBaseListBindingBinding

    abstract val PAGE_SIZE: Int

    /**
     * Built by createMvvmAdapter on first access, and the same instance holds rows across pages.
     */
    val adapter: MvvmAdapter<Bean, ItemBinding, Holder> by lazy {
        createMvvmAdapter()
    }

    protected abstract fun createMvvmAdapter(): MvvmAdapter<Bean, ItemBinding, Holder>

    protected abstract fun needManualRefresh(): Boolean

    protected abstract fun needLoadMore(): Boolean


    protected abstract fun onRefresh()
    protected abstract fun onLoadMore(page: Int)


    /**
     * 其他判断加载更多末尾的情况
     */
    protected open fun otherLoadMoreEndCheck(data: Any): Boolean {
        return false
    }

    protected open fun setEmptyView() {
    }
    protected abstract fun getItemDecoration(): RecyclerView.ItemDecoration?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentBaseListBindingBinding>(
            inflater,
            getContentViewId(),
            container,
            false
        )
        return binding.root
    }

    @CallSuper
    override fun initViewsAndEvents(rootView: View?) {
        val header = createListHeader()
        if (header != null) {
            binding.listHeader.addView(header)
        }
        // This only controls the swipe gesture; the refresh at the end of this method runs either
        // way.
        binding.srRefresh.isEnabled = needManualRefresh()
        binding.srRefresh.setOnRefreshListener {
            curPage = 1
            onRefresh()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MvvmListBaseFragment.adapter
            itemAnimator = null
            getItemDecoration()?.let { addItemDecoration(it) }
        }
        if (needLoadMore()) {
            // When the list nears its end, curPage already names the next page because
            // onLoadSuccess advanced it.
            adapter.setOnLoadMoreListener({
                onLoadMore(curPage)
            }, binding.recyclerView)
        }
        setEmptyView()
        binding.srRefresh.isRefreshing = true
        onRefresh()
    }

    protected open fun createListHeader(): View? {
        return null
    }


    protected var curPage = 1

    /**
     * Example with PAGE_SIZE 20 and load-more on: a first page of 20 rows replaces the list and
     * curPage goes from 1 to 2, so the next scroll calls onLoadMore(2). A later page of 7 rows is
     * appended, curPage goes to 3, and loadMoreEnd stops paging.
     */
    @CallSuper
    fun onLoadSuccess(data: List<Bean>?) {
        binding.srRefresh.isRefreshing = false
        if (data != null) {
            if (curPage == 1) {
                adapter.setNewData(data)
            } else {
                adapter.addData(data)
            }
        }
        if (needLoadMore()) {
            curPage++
        }
        // A null, empty or short page ends paging, and so does a true result from
        // otherLoadMoreEndCheck; with load-more off it always ends.
        if (needLoadMore() && data != null && data.isNotEmpty() && data.size >= PAGE_SIZE && !otherLoadMoreEndCheck(
                data
            )
        ) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }

        binding.srRefresh.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
