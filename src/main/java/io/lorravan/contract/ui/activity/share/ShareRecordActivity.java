/*
 * Shows a paged list of share records, each row an invitee's mobile number and creation date, with
 * pull-to-refresh and scroll-to-load-more. The activity only asks ShareViewModel for pages.
 * Results come back through the record LiveData, whose observer uses pageIndex to decide whether
 * to replace or append rows and then advances it. Failures arrive on the error LiveData and only
 * stop the loading indicators. pageIndex is shared by the request callbacks and the observer, so
 * it is set before each loadRecords call and moved forward only when a page arrives.
 */
package io.lorravan.contract.ui.activity.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.ShareRecordBean;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.view.MEmptyLayout;

import java.util.ArrayList;

public class ShareRecordActivity extends BaseActivity {

    private ShareViewModel shareViewModel;
    @BindView(com.example.kyx.R.id.sr_refresh)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(com.example.kyx.R.id.emptyLayout)
    protected MEmptyLayout emptyLayout;
    @BindView(io.rong.imkit.R.id.tv_title)
    protected TextView tv_title;
    @BindView(com.example.kyx.R.id.back_iv)
    protected View back_iv;


    /**
     * Zero-based page to request next. Refresh resets it to 0 and the record observer increments
     * it after each delivered page, so its value also tells the observer whether a reply is a
     * first page.
     */
    private int pageIndex = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_notice_list;
    }


    protected RecyclerView.ItemDecoration addItemDecoration() {
        DividerItemDecoration dividerLine = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerLine.setDrawable(mContext.getDrawable(R.drawable.st_divider));
        return dividerLine;
    }

    protected final BaseQuickAdapter<ShareRecordBean, BaseViewHolder> recordAdapter = new BaseQuickAdapter<ShareRecordBean, BaseViewHolder>(R.layout.item_share_record, null) {
        @Override
        protected void convert(BaseViewHolder viewHolder, ShareRecordBean item) {
            viewHolder.setText(io.rong.imkit.R.id.tv_title, item.getMobile());
            // The created date is held as text, so it is parsed to a long before DateUtils formats
            // it.
            viewHolder.setText(R.id.tv_date, DateUtils.formatDate(NumberUtils.toLong(item.getCreatedDate())));
        }
    };

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(R.string.share_record_title);
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes the observer treat the reply as a first page
                // and replace the list rather than append to it.
                pageIndex = 0;
                shareViewModel.loadRecords(pageIndex);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(addItemDecoration());
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex = 0;
                shareViewModel.loadRecords(pageIndex);
            }
        }, recyclerView);

        // The spinner is shown before the first request and is cleared by whichever observer fires
        // first, records or error.
        refreshLayout.setRefreshing(true);
        shareViewModel.recordListLiveData.observe(this, new Observer<ArrayList<ShareRecordBean>>() {
            @Override
            public void onChanged(ArrayList<ShareRecordBean> l) {
                // Example: a first reply of 15 rows arrives with pageIndex 0, replaces the list
                // and leaves pageIndex at 1. A later reply of 7 rows is appended, ends load-more
                // because 7 is under 15, and moves pageIndex to 2.
                if (pageIndex == 0) {
                    recordAdapter.setNewData(l);
                    refreshLayout.setRefreshing(false);
                    recordAdapter.notifyDataSetChanged();
                    // The empty view is decided only on a first page; an empty later page keeps
                    // the rows already shown.
                    if (l == null || (l != null && l.size() == 0)) {
                        emptyLayout.showEmpty();
                    } else {
                        emptyLayout.showContent();
                    }
                } else {
                    if (l != null) {
                        recordAdapter.addData(l);
                    }
                    recordAdapter.loadMoreComplete();
                }
                // 15 matches the page size sent by loadRecords; a shorter page means the server
                // has no more rows. A null list counts as an empty page.
                if (l == null || l.size() < 15) {
                    recordAdapter.loadMoreEnd(true);
                }
                // Advanced for every delivered list, even an empty or null one, so the next
                // load-more asks for the following page.
                pageIndex++;
            }
        });

        shareViewModel.getErrorLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // On failure pageIndex is not advanced, so the next refresh or load-more repeats
                // the same page. The empty view appears only when nothing has loaded yet.
                refreshLayout.setRefreshing(false);
                recordAdapter.loadMoreComplete();
                if (recordAdapter.getData() == null ||
                        (recordAdapter.getData() != null && recordAdapter.getData().size() == 0)) {
                    emptyLayout.showEmpty();
                }
            }
        });

        shareViewModel.loadRecords(pageIndex);
        // Requests pageIndex as the observer left it, which is the page after the last one
        // delivered.
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                shareViewModel.loadRecords(pageIndex);
            }
        }, recyclerView);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareRecordActivity.class));
    }

}
