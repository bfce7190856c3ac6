/*
 * Shows one community leader's profile and their position history. initData takes the leader bean
 * from the "leader" intent extra, fills the header views from it, wires the listeners, and then
 * requests the history by user id. Pull-to-refresh repeats only that request, so the header and
 * follow state stay as they were in the extra. The follow button sends logged-out users to login
 * and everyone else to FollowEditActivity.
 */
package io.lorravan.contract.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.CommunityLeaderBean;
import io.lorravan.contract.common.bean.all.CommunityLeaderDetailBean;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.DensityUtils2;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.share.ShareHelper;
import io.lorravan.contract.ui.activity.follow.FollowEditActivity;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.session.UserSession;
import io.lorravan.login.ui.LoginActivity;

public class CommunityLeaderActivity extends MvpBaseActivity {
    @BindView(R.id.ib_back)
    View ib_back;
    @BindView(R.id.iv_share)
    View iv_share;
    @BindView(R.id.iv_head)
    TextView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.label_content)
    LinearLayout label_content;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_allProfitRate)
    TextView tv_allProfitRate;
    @BindView(R.id.tv_3weekProfitRate)
    TextView tv_3weekProfitRate;
    @BindView(R.id.tv_maxProfitRate)
    TextView tv_maxProfitRate;
    @BindView(R.id.tv_orderCount)
    TextView tv_orderCount;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_followCount)
    TextView tv_followCount;
    @BindView(io.bilian.contract.bitafx.R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(io.bilian.contract.bitafx.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_follow)
    TextView tv_follow;

    /**
     * Set once in initData before any view or listener reads it, and never reassigned.
     */
    private CommunityLeaderBean.LeaderBean leader;
    /**
     * Created with no data in initView. showDetail replaces its contents after each successful
     * request.
     */
    private CommunityLeaderHistoryAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_community_leader;
    }

    @Override
    protected void initViewsAndEvents() {}

    @Override
    protected void initData() {
        super.initData();

        // The activity must be opened with this extra, as start() does, because the code below
        // dereferences leader without a null check.
        leader = (CommunityLeaderBean.LeaderBean) getIntent().getSerializableExtra("leader");
        // initView must run before loadDetail, because the response handler writes to the adapter
        // that initView creates.
        initView();
        initListener();
        loadDetail(leader.getUserId());
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only the history list. The header fields keep the values from the intent
                // extra.
                loadDetail(leader.getUserId());
            }
        });

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.INSTANCE.shareLeader(CommunityLeaderActivity.this, iv_share, leader);
            }
        });

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and the follow screen is not opened. After
                // logging in they have to tap again.
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(CommunityLeaderActivity.this);
                    return;
                }
                FollowEditActivity.Companion.start(CommunityLeaderActivity.this, leader, null);
            }
        });
    }

    private void initView() {
        tv_name.setText(leader.getUserName());
        iv_head.setText(CommunityLabelHelper.getFirstChar(leader.getUserName()));
        tv_sign.setText(leader.getDescription());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by every label, giving each a 5dp right margin.
        lp.rightMargin = DensityUtils2.dp2px(mContext, 5f);

        // labels are laid out five per row
        if (leader.getLabelList() != null && leader.getLabelList().size() > 0) {
            LinearLayout lineLayout = null;
            for (int i = 0; i< leader.getLabelList().size(); i++) {
                // A new row starts at indices 0, 5, 10 and so on, so lineLayout is never null when
                // a label is added to it. With 7 labels, the rows hold indices 0–4 and 5–6, and
                // only the second row gets the 5dp top padding.
                if (i % 5 == 0) {
                    lineLayout = new LinearLayout(this);
                    label_content.addView(lineLayout);
                    if (i > 0) {
                        lineLayout.setPadding(0, DensityUtils2.dp2px(mContext, 5f), 0, 0);
                    }
                }
                // Unlike fillLabels, there is no cap on the number of labels here. Each label's
                // tint still comes from its index modulo 4.
                lineLayout.addView(CommunityLabelHelper.createWhiteLabel(
                        mContext, leader.getLabelList().get(i), i), lp);
            }
        } else {
            // With no labels, a single grey placeholder text is shown instead of any rows.
            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(0xff878999);
            textView.setText(R.string.community_empyt_label);
            label_content.addView(textView);
        }

        // The rate is a fraction scaled to percent, for example 0.1234 gives "12.34%". Zero counts
        // as rising and gets the rise colour.
        tv_allProfitRate.setText(NumberUtils.format(leader.getProfitRate() * 100.0, 2) + "%");
        if (leader.getProfitRate() >= 0) {
            tv_allProfitRate.setTextColor(mContext.getResources().getColor(ColorStyleUtils.getRiseColor()));
        } else {
            tv_allProfitRate.setTextColor(mContext.getResources().getColor(ColorStyleUtils.getFallColor()));
        }

        // Like the total rate, these two values are fractions multiplied by 100 and shown with two
        // decimals, but they are not coloured.
        tv_3weekProfitRate.setText(NumberUtils.format(leader.getWeek3WinRate() * 100.0, 2) + "%");

        tv_maxProfitRate.setText(NumberUtils.format(leader.getWeek3MaxLoseRate() * 100.0, 2) + "%");

        // Concatenating with "" turns the number into text, so the CharSequence overload of
        // setText is used.
        tv_orderCount.setText(leader.getPositionCount()+"");

        tv_day.setText(CommunityLabelHelper.getTradeDurationText(mContext, leader.getTradeDays()));

        tv_followCount.setText(leader.getFollowerCount() + "");

        FontHelper.INSTANCE.setBoldFont(mContext, tv_allProfitRate);
        FontHelper.INSTANCE.setBoldFont(mContext, tv_3weekProfitRate);
        FontHelper.INSTANCE.setBoldFont(mContext, tv_maxProfitRate);
        FontHelper.INSTANCE.setBoldFont(mContext, tv_orderCount);
        FontHelper.INSTANCE.setBoldFont(mContext, tv_day);
        FontHelper.INSTANCE.setBoldFont(mContext, tv_followCount);
        FontHelper.INSTANCE.setBoldFont(mContext, iv_head);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Starts empty, because the rows arrive only from loadDetail.
        adapter = new CommunityLeaderHistoryAdapter(null);
        adapter.bindToRecyclerView(recyclerView);

        // The follow state comes from the intent snapshot only. A refresh does not re-enable or
        // disable the button.
        if (leader.isFollow()) {
            tv_follow.setEnabled(false);
            tv_follow.setText(getResources().getString(R.string.share_community_text5));
        } else {
            tv_follow.setEnabled(true);
            tv_follow.setText(getResources().getString(R.string.share_community_text4));
        }
    }

    /**
     * The bean is stored under "leader", the key initData reads back with getSerializableExtra.
     */
    public static void start(Context context, CommunityLeaderBean.LeaderBean leader) {
        Intent intent = new Intent(context, CommunityLeaderActivity.class);
        intent.putExtra("leader", leader);
        context.startActivity(intent);
    }

    private void loadDetail(String userId) {
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the views and adapter are only touched on the UI thread.
        RetrofitClient.create(ContractApi2.class)
                .getCommunityProfitDetail(userId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<CommunityLeaderDetailBean>(this) {
                    @Override
                    public void doNext(@io.reactivex.rxjava3.annotations.NonNull CommunityLeaderDetailBean bean) {
                        // The bound fields are set to null by the view binding's unbind, so a
                        // response arriving after that skips the spinner.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        showDetail(bean);
                    }

                    @Override
                    public void error(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        // This override only stops the spinner, and the list keeps whatever rows
                        // it already showed.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void showDetail(CommunityLeaderDetailBean bean) {
        // Null rows leave the current list unchanged. An empty non-null list clears it.
        if (bean.getRows() == null) return;
        adapter.setNewData(bean.getRows());
    }
}
