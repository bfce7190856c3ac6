/*
 * Shows the notice list. On setup it gets NoticeViewModel, attaches the adapter, starts the
 * refresh spinner and requests the common type. The notices LiveData then fills the adapter and
 * switches between content and empty layouts. The error LiveData stops the spinner and shows the
 * empty state. Each row reads its read state from the NoticeManager singleton when bound, so every
 * read change is followed by notifyDataSetChanged to redraw.
 */
package io.lorravan.contract.ui.activity.notice;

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
import io.lorravan.contract.base.BaseFragment;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.NoticeManager;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.view.MEmptyLayout;

import java.util.ArrayList;

public class NoticeListFragment extends BaseFragment {


    /**
     * Obtained through ViewModelProviders for this fragment, so it outlives configuration changes
     * of the fragment.
     */
    private NoticeViewModel viewModel;

    @BindView(com.example.kyx.R.id.sr_refresh)
    protected SwipeRefreshLayout refreshLayout;


    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(com.example.kyx.R.id.emptyLayout)
    protected MEmptyLayout emptyLayout;


    @BindView(R.id.tv_right)
    protected TextView tv_right;

    @BindView(io.rong.imkit.R.id.tv_title)
    protected TextView tv_title;

    @BindView(com.example.kyx.R.id.back_iv)
    protected View back_iv;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_notice_list;
    }

    /**
     * The adapter starts with a null list, and rows arrive only through setNewData in the notices
     * observer.
     */
    protected final BaseQuickAdapter<NoticeBean, BaseViewHolder> adapter = new BaseQuickAdapter<NoticeBean, BaseViewHolder>(
            R.layout.item_notice_list, null) {
        @Override
        protected void convert(BaseViewHolder helper, final NoticeBean bean) {
            helper.setText(io.rong.imkit.R.id.tv_title, bean.getTitle());
            helper.setText(R.id.tv_subtitle, bean.getSubtitle());
            helper.setText(com.example.kyx.R.id.tv_time, DateUtils.formatDateTime(NumberUtils.toLong(bean.getTime())));

            // Dot visibility and both text colours are set in each branch because rows are
            // recycled. Setting them on one branch only would leave stale styling on reused views.
            if (NoticeManager.getInstance().isRead(bean.getMpId())) {
                helper.setVisible(R.id.view_dot, false);
                helper.setTextColor(io.rong.imkit.R.id.tv_title, mContext.getColor(R.color.FF878999));
                helper.setTextColor(R.id.tv_subtitle, mContext.getColor(R.color.FF878999));
            } else {
                helper.setVisible(R.id.view_dot, true);
                helper.setTextColor(io.rong.imkit.R.id.tv_title, mContext.getColor(R.color.daynightFF111111));
                helper.setTextColor(R.id.tv_subtitle, mContext.getColor(R.color.daynightFF111111_notice));
            }

            // A fresh listener is set on every bind so it captures the bean this recycled row now
            // shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeManager.getInstance().markReadAndUpload(bean.getMpId());
                    // Redraws all rows so this row's dot and colours show the read state just
                    // recorded.
                    adapter.notifyDataSetChanged();
                    // Content type 2 opens the in-app detail screen. Any other type hands the
                    // message content to the web view as its url, matching
                    // NoticeListActivity.handleIntent.
                    if (bean.getContentType() == 2){
                        NoticeDetialActivity.start(getContext(),bean);
                    }else {
                        Intent intent = new Intent(getContext(), MainWebviewActivity.class);
                        intent.putExtra("title", getString(R.string.notice_detail_title));
                        intent.putExtra("url", bean.getMessageContent());
                        intent.putExtra("showTitle", true);
                        startActivity(intent);
                    }
                }
            });
        }
    };

    /**
     * Draws the st_divider drawable between rows of the vertical list.
     */
    protected RecyclerView.ItemDecoration getDividerDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(mContext.getDrawable(R.drawable.st_divider));
        return decoration;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        tv_title.setText(R.string.notice_title);
        tv_right.setText(R.string.notice_readall);
        tv_right.setVisibility(View.VISIBLE);


        viewModel = ViewModelProviders.of(this).get(NoticeViewModel.class);
        // Pull to refresh repeats the common-type load, and either observer stops the spinner
        // afterwards.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.loadNotices(NoticeViewModel.commonType);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(getDividerDecoration());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, recyclerView);

        // The spinner shows before the first load and stays until the notices or error LiveData
        // fires.
        refreshLayout.setRefreshing(true);
        viewModel.notices.observe(this, new Observer<ArrayList<NoticeBean>>() {

            @Override
            public void onChanged(ArrayList<NoticeBean> noticeBeans) {
                adapter.setNewData(noticeBeans);
                refreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();

                // A null list and an empty list both show the empty layout. A list of three
                // notices shows the content.
                if (noticeBeans == null || (noticeBeans != null && noticeBeans.size() == 0)) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }

                // Load-more is ended after every result, since the whole list arrives in one
                // response.
                adapter.loadMoreEnd(false);
            }
        });
        // An error leaves the adapter's current rows in place but still switches to the empty
        // layout, and the message text is not shown.
        viewModel.getErrorLiveData().observe(this, new Observer<String>() {

            @Override
            public void onChanged(String s) {
                refreshLayout.setRefreshing(false);
                emptyLayout.showEmpty();
            }
        });

        // Runs on every view setup, after both observers are registered.
        viewModel.loadNotices(NoticeViewModel.commonType);


        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部设置为已读
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    // The toast appears only when rows exist, but markAllRead and the redraw run
                    // even on an empty list.
                    ToastUtils.showToast(getContext(), R.string.notice_toast_readall);
                }
                NoticeManager.getInstance().markAllRead();
                adapter.notifyDataSetChanged();

            }
        });

        // Closing goes through the host, which is NoticeListActivity because that activity adds
        // this fragment.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NoticeListActivity)getContext()).finish();
            }
        });
    }
}
