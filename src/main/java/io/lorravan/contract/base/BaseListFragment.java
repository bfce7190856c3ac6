/*
 * Fragment counterpart of the paged list base. It numbers pages from FIRST_PAGE (1), and after the
 * presenter is created it wires refresh, the list and load-more, then starts the first load.
 * onDataLoaded passes rows to showList and then advances pageIndex, so pageIndex always names the
 * next page to request. Example: after page 1 arrives, pageIndex is 2, and load-more calls
 * loadPage(2).
 */
package io.lorravan.contract.base;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.common.R;
import io.lorravan.contract.common.http.beans.PageResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.view.MEmptyLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T, P extends BasePresenter> extends MvpBaseFragment<P> implements DataView<T> {
    private static final int FIRST_PAGE = 1;

    protected boolean hasMore = true;
    protected int pageIndex = FIRST_PAGE;
    /**
     * The adapter's initial backing list; showList reassigns it to adapter.getData().
     */
    protected List<T> dataList = new ArrayList<>();
    /**
     * getItemLayoutId() runs during field initialization, before subclass fields are set.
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

    /**
     * Unlike the activity, the result is added to the list without a null check.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getDrawable(R.drawable.st_divider));
        return itemDecoration;
    }

    protected abstract void loadPage(int pageIndex);

    @Override
    public void onDataLoaded(PageResult<T> data) {
        showList(data.getData());

        ++pageIndex;

        // 已加载全部数据时结束加载更多
        if (dataList.size() >= data.getTotalCount()) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_base_list;
    }

    protected abstract int getItemLayoutId();

    protected abstract void loadFirstPage();

    @Override
    public void showList(List<T> list) {
        // On a first page, even an empty or null result goes through setNewData, so rows from an
        // earlier refresh are replaced.
        if (pageIndex == FIRST_PAGE) {
            refreshLayout.setRefreshing(false);
            if(list == null || list.size() == 0) {
                adapter.setNewData(list);
                emptyLayout.showEmpty();
            } else {
                adapter.setNewData(list);
                emptyLayout.showContent();
            }
        } else {
            // Empty later pages add nothing but still release the load-more footer.
            if(list != null && list.size()>0)
                adapter.addData(list);
            adapter.loadMoreComplete();
        }
        dataList = adapter.getData();

        if(!hasMore){
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void initViewsAndEvents(View v) {
        // Calling super first creates the presenter, which is why the null check can follow.
        super.initViewsAndEvents(v);
        if(presenter != null) {
            presenter.refreshLayout = refreshLayout;
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to FIRST_PAGE makes showList treat the next delivery as a replacement.
                pageIndex = FIRST_PAGE;
                loadFirstPage();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex already holds the next page number, since onDataLoaded advanced it.
                loadPage(pageIndex);
            }
        }, recyclerView);

        refreshLayout.setRefreshing(true);
        loadFirstPage();
    }

    @Override
    public void onError2(Throwable e) {
        // Only a first-page failure replaces the list with the error view. Either way, load-more
        // is released without a retry footer.
        if (pageIndex == FIRST_PAGE) {
            emptyLayout.showError();
        }
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    protected abstract void convertItem(BaseViewHolder helper, T item);
}
