/*
 * Backs a paged, pull-to-refresh list screen for an activity whose subclasses supply the row
 * layout, row binding and the page requests. After the presenter is ready, the class wires the
 * refresh gesture, the vertical list and the adapter's load-more callback, then starts the first
 * load. Results come back through onDataLoaded, which hands rows to showList and then advances
 * pageIndex, so showList sees the index of the page being delivered. Refresh resets pageIndex to
 * 0, which makes the next delivery replace the rows rather than append to them.
 */
package io.lorravan.contract.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.common.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.http.beans.PageResult;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.view.MEmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表基类Activity
 */
public abstract class BaseListActivity<T, P extends BasePresenter> extends MvpBaseActivity<P> implements DataView<T> {
    /**
     * Only the initializer here sets this; it is protected so subclasses can clear it and make
     * showList close load-more.
     */
    protected boolean hasMore = true;
    protected int pageIndex = 0;
    /**
     * Starts as the adapter's backing list; showList reassigns it to adapter.getData() so size
     * checks see the adapter's current rows.
     */
    protected List<T> dataList = new ArrayList<>();
    /**
     * Built during field initialization, so getItemLayoutId() runs before any subclass field is
     * initialized and must not depend on one.
     */
    protected final BaseQuickAdapter<T, BaseViewHolder> adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), dataList) {
        @Override
        protected void convert(BaseViewHolder helper, T item) {
            convertItem(helper, item);
        }
    };
    @BindView(R.id.sr_refresh)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.emptyLayout)
    protected MEmptyLayout emptyLayout;
    @BindView(R.id.back_iv)
    protected View back_iv;
    @BindView(R.id.tv_title)
    protected TextView tv_title;

    @Override
    protected void initViewsAndEvents() {
    }
    /**
     * Called from the load-more callback with a page number derived from pageIndex.
     */
    protected abstract void loadPage(int pageIndex);

    @Override
    public void onDataLoaded(PageResult<T> data) {
        showList(data.getData());

        // Advanced after showList so that showList still sees 0 for the first page.
        ++pageIndex;

        // 已加载全部数据时结束加载更多
        if (dataList.size() >= data.getTotalCount()) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Subclasses may override this to return null, and afterInitPresenter then adds no divider.
     */
    public RecyclerView.ItemDecoration addItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getDrawable(R.drawable.st_divider));
        return itemDecoration;
    }

    @Override
    protected void afterInitPresenter() {
        // Gives the presenter the spinner, presumably so it can stop it itself.
        mPresenter.refreshLayout = refreshLayout;

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 first makes showList replace the rows instead of appending.
                pageIndex = 0;
                loadFirstPage();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        RecyclerView.ItemDecoration itemDecoration = addItemDecoration();
        if(itemDecoration != null)
            recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                AppLogger2.getInstance().logError("devtag", "BaseListFragment.onLoadMoreRequested");
                loadPage(pageIndex+1);
            }
        }, recyclerView);

        // The spinner is shown by hand because the first load is not started by a swipe.
        refreshLayout.setRefreshing(true);
        loadFirstPage();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_list;
    }

    protected abstract int getItemLayoutId();


    @Override
    public void showList(List<T> list) {
        // A first page stops the refresh spinner, and an empty or null result shows only the empty
        // view.
        if (pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            if(list == null || list.size() == 0) {
                emptyLayout.showEmpty();
            } else {
                adapter.setNewData(list);
                emptyLayout.showContent();
            }
        } else {
            // Later pages are appended, and the load-more footer is released for the next request.
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
        dataList = adapter.getData();

        if(!hasMore){
            // In BaseQuickAdapter, passing true hides the end footer instead of showing a "no
            // more" row.
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onError2(Throwable e) {
        refreshLayout.setRefreshing(false);
        // On a first-page failure the error view is shown. On a later page, loadMoreFail leaves
        // the footer in its retry state.
        if (pageIndex == 0) {
            emptyLayout.showError();
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreFail();
        }
    }

    protected abstract void convertItem(BaseViewHolder helper, T item);
    protected abstract void loadFirstPage();
}
