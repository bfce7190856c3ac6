/*
 * Lists community leaders in a paged RecyclerView. loadData requests 100 rows per page for the
 * current user id, and showData replaces the list on page 1 and appends rows on later pages.
 * Pull-to-refresh, onResume and FreshEvent all restart from page 1. pageNum is shared by the
 * load-more listener, reloadData and the error path, which steps it back after a failed later
 * page. The search box only passes a keyword to the adapter, which hides rows locally. Other taps
 * open login, follow screens, a rules tip, sharing or a QR overlay.
 */
package io.lorravan.contract.ui.fragment.community;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.base.AsyncInflateFragment;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.bean.all.CommunityLeaderBean;
import io.lorravan.contract.common.event.CommunityInflateFinishEvent;
import io.lorravan.contract.common.event.FreshEvent;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.manager.UrlConfigManager;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.share.ShareHelper;
import io.lorravan.contract.ui.activity.community.CommunityLeaderActivity;
import io.lorravan.contract.ui.activity.follow.FollowEditActivity;
import io.lorravan.contract.ui.activity.follow.FollowManageActivity;
import io.lorravan.login.bean.UserLorravan;
import io.lorravan.login.ui.LoginActivity;
import io.bilian.contract.bitafx.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends AsyncInflateFragment {

    @BindView(io.lorravan.contract.R.id.ib_back)
    View ib_back;

    @BindView(io.lorravan.contract.R.id.iv_qustion)
    View iv_qustion;

    @BindView(io.lorravan.contract.R.id.view_mine_order)
    View view_mine_order;

    @BindView(io.lorravan.contract.R.id.view_to_leader)
    View view_to_leader;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(io.lorravan.contract.R.id.view_qr)
    View view_qr;

    @BindView(io.lorravan.contract.R.id.iv_qr)
    ImageView iv_qr;

    @BindView(com.example.kyx.R.id.iv_close)
    ImageView iv_close;

    /**
     * This is the backing list handed to the adapter when it is created; later data arrives
     * through setNewData and addData.
     */
    private List<CommunityLeaderBean.LeaderBean> leaderList = new ArrayList<>();
    private CommunityLeaderAdapter adapter;
    /**
     * This is the last page requested, starting at 1, and it is kept in step by reloadData and by
     * the error rollback.
     */
    private int pageNum = 1;

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        Bundle args = getArguments();
        // The back button is shown only when the arguments hold true under "shouBack"; with no
        // arguments, the layout's own visibility stays.
        if (null != args && args.getBoolean("shouBack")) {
            ib_back.setVisibility(View.VISIBLE);
        }

        // The adapter is bound and given its empty view before the first request, so an empty
        // first page shows that view.
        adapter = new CommunityLeaderAdapter(leaderList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(io.lorravan.contract.R.layout.view_empty_lorravan);
        loadData(pageNum);

        setupListeners();
    }

    private void setupListeners() {
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity().finish();
            }
        });
        iv_qustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(getString(io.lorravan.contract.R.string.community_guize), UrlConfigManager.getInstance().getUrl("1026"), true);
            }
        });
        view_mine_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user is not logged in, the login screen opens and the method returns, so
                // FollowManageActivity only starts for a logged-in session.
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(requireActivity());
                    return;
                }
                FollowManageActivity.Companion.start(getContext());
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the full current text as the keyword, and the adapter refilters
                // its rows without any new request.
                adapter.setKeyword(et_search.getText().toString());
            }
        });
        view_to_leader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR overlay shown here is hidden again by iv_close or by a tap on the overlay
                // itself.
                view_qr.setVisibility(View.VISIBLE);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_qr.setVisibility(View.GONE);
            }
        });
        view_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_qr.setVisibility(View.GONE);
            }
        });
        try {
            // The image URL is Constants.imgUrl plus a path whose %s is filled with a fixed
            // string. Any exception from building the URL or starting the load is printed, and
            // setup continues.
            String shareIconUrl = String.format(Constants.imgUrl + "/app/kf_%s.png", "bitafx");
            Glide.with(getBaseActivity()).load(shareIconUrl).into(iv_qr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the fragment's adapter field and cast to LeaderBean; the
                // position comes from the callback.
                CommunityLeaderBean.LeaderBean item = (CommunityLeaderBean.LeaderBean) CommunityFragment.this.adapter.getItem(position);
                int id = view.getId();
                if (id == io.lorravan.contract.R.id.tv_follow) {//跟单
                    if (!UserSession.isLoggedIn()) {
                        LoginActivity.Companion.start(requireActivity());
                        return;
                    }
                    // Following needs a login, and FollowEditActivity gets this item with null as
                    // its third argument.
                    FollowEditActivity.Companion.start(requireActivity(), item, null);
                } else if (id == io.lorravan.contract.R.id.layout) {
                    CommunityLeaderActivity.start(getContext(), item);
                } else if (id == io.lorravan.contract.R.id.iv_share) {
                    ShareHelper.INSTANCE.shareLeader(hostActivity(), getView(), item);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum is increased before the request and is rolled back when the request
                // fails, so a retry asks for the same page again.
                pageNum += 1;
                loadData(pageNum);
            }
        }, recyclerView);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.fragment_community;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInflate(CommunityInflateFinishEvent event) {
        // Only the first inflated view is kept; once view is non-null, later events are ignored.
        if (view != null) return;
        view = event.view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(FreshEvent event) {
        // Any FreshEvent restarts paging from page 1.
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    private void reloadData() {
        // Resetting pageNum before loading means the next load-more asks for page 2.
        pageNum = 1;
        loadData(1);
    }

    private void loadData(int page) {
        LogUtils.log("dev:loadData:");
        // A logged-out session sends an empty userId; otherwise the numeric id is turned into a
        // string.
        UserLorravan user = UserSession.getInstance().getUser();
        String userId = "";
        if (null != user) {
            userId = user.getUserId() + "";
        }
        LogUtils.log("dev:loadData:userId:" + userId);
        // Page and page size "100" are sent as strings. The request runs on the IO scheduler, and
        // its results are delivered on the main thread, where the views are touched.
        RetrofitClient.create(ContractApi2.class)
                .getCommunityProfitStatistics(page + "", "100", userId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<CommunityLeaderBean>(getContext()) {
                    @Override
                    public void doNext(@io.reactivex.rxjava3.annotations.NonNull CommunityLeaderBean bean) {
                        // refreshLayout is checked because the binding's unbind sets it to null,
                        // and the response can arrive after that.
                        if (null != refreshLayout) {
                            refreshLayout.setRefreshing(false);
                        }
                        CommunityFragment.this.adapter.loadMoreComplete();
                        showData(page, bean);
                    }

                    @Override
                    public void error(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        if (null != refreshLayout) {
                            refreshLayout.setRefreshing(false);
                        }
                        // The rollback only happens if no newer request has moved pageNum. For
                        // example, if page 3 fails while pageNum is 3, pageNum becomes 2 and the
                        // next load-more asks for 3 again. A failure on page 1 leaves pageNum at
                        // 1.
                        if (page > 1 && pageNum == page) {
                            pageNum = page - 1;
                        }
                        CommunityFragment.this.adapter.loadMoreFail();
                    }
                });
    }

    private void showData(int pageIndex, CommunityLeaderBean bean) {
        // Null rows end load-more and leave the current list untouched.
        if (null == bean.getRows()) {
            adapter.loadMoreEnd();
            return;
        }
        if (pageIndex == 1) {
            adapter.setNewData(bean.getRows());
        } else {
            adapter.addData(bean.getRows());
        }
        // Fewer rows than the page size of 100 means there is no further page: page 1 uses
        // loadMoreEnd(true) and later pages use the default. A full page of 100 rows keeps
        // load-more enabled.
        if (bean.getRows().size() < 100) {
            if (pageIndex == 1) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            adapter.setEnableLoadMore(true);
        }
    }
}
