/*
 * Shows the plan-order list for one contract type in a RecyclerView and lets the user cancel one
 * entry or all of them. initViewsAndEvents reads the type from preferences, builds the adapter
 * with a header and a login-aware empty view, and asks the presenter to load. The presenter
 * answers through showPlanPositions, which replaces the adapter data. Cancel actions, login events
 * and position-change socket events all go back through the presenter, and every load or bulk
 * cancel reuses the actualType read at start.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.PositionChangeScoketEvent;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.adapter.PlanPositionAdapter;
import io.lorravan.contract.ui.activity.contract_trade.balance.PlanPositionView;
import io.lorravan.contract.ui.activity.contract_trade.balance.PositionTradePresenter;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.login.event.LoginEvent;
import io.bilian.contract.bitafx.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 闪电合约-》计划委托
 */

@TypeLabel("闪电合约->计划委托")
public class LightingPlanFragment extends MvpBaseFragment<PositionTradePresenter> implements PlanPositionView, PositionTradePresenter.PositionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    PlanPositionAdapter adapter;

    /**
     * Contract type read from the "actual" preference in initViewsAndEvents, defaulting to 0 when
     * the preference is absent. It is not reread on reload, so a change to the preference takes
     * effect only when initViewsAndEvents runs again.
     */
    private int actualType;

    /**
     * Inflated in initHeaderView. It holds the info text and the liquidate-all button.
     */
    private View headerView=null;


    /**
     * Inflates a new empty view on every call and shows either the no-data text or the
     * not-logged-in text, based on the session at that moment. It does nothing before the adapter
     * exists. Because the choice is fixed at inflation, the method is rerun whenever login state
     * changes.
     */
    private void initEmptyView() {
        View emptyView = LayoutInflater.from(requireContext()).inflate(io.lorravan.contract.R.layout.view_lighting_empty, recyclerView, false);
        TextView emptyTextView_nodata = emptyView.findViewById(io.lorravan.contract.R.id.tvNoData);
        TextView emptyTextView_nologin = emptyView.findViewById(io.lorravan.contract.R.id.tvNoLogin);

        if (null != adapter) {
            if (UserSession.isLoggedIn()) {
                emptyTextView_nodata.setVisibility(View.VISIBLE);
                emptyTextView_nologin.setVisibility(View.GONE);
            } else {
                emptyTextView_nodata.setVisibility(View.GONE);
                emptyTextView_nologin.setVisibility(View.VISIBLE);
            }
            adapter.setEmptyView(emptyView);
        }
    }


    private void initHeaderView() {

        // Uses adapter, so it must be called only after the adapter is created in
        // initViewsAndEvents.
        headerView=LayoutInflater.from(requireContext()).inflate(io.lorravan.contract.R.layout.view_ligthing_plan_header, recyclerView, false);
        adapter.addHeaderView(headerView);
        // With false, the adapter hides the header while the empty view is showing, so the
        // liquidate-all button appears only when there are rows.
        adapter.setHeaderAndEmpty(false);
        ((TextView) headerView.findViewById(R.id.tvInfo)).setText(io.lorravan.contract.R.string.order_info2);
        headerView.findViewById(R.id.tvLiquidateAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows, no confirmation dialog is shown and no cancel request is sent.
                if (adapter.getData()==null||adapter.getData().size()==0){
                    return;
                }
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.showTwoButtonDialog(mContext, getString(io.lorravan.contract.R.string.sure_to_close_position_all), getString(io.lorravan.contract.R.string.cancel), getString(io.lorravan.contract.R.string.confirm));
                dialogHelper.setListener(new DialogHelper.DialogActionListener() {
                    @Override
                    public void onLeftClick(AlertDialog dialog, View view) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onRightClick(AlertDialog dialog, View view) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        LogUtils.log("取消计划委托");
                        // The type is sent as a string; for example, actualType 1 becomes "1".
                        presenter.cancelPlanEntrusts(actualType + "");
                    }
                });
            }
        });

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);

        actualType = AppPreferences.getInt(getContext(), "actual", 0);


        //recyclerView adapter
        adapter = new PlanPositionAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

//头部
        initHeaderView();

        initEmptyView();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The item is read at click time and captured for the dialog callback, so
                // confirming cancels the entry that was tapped even if the list is replaced while
                // the dialog is open.
                final LorravanUserUsableBalances.UserPositionsBean item = LightingPlanFragment.this.adapter.getItem(position);
                if (view.getId() == io.lorravan.contract.R.id.btn_cancel) { // 取消

                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.showTwoButtonDialog(mContext, getString(io.lorravan.contract.R.string.sureto_cancel_theorder),

                            getString(io.lorravan.contract.R.string.cancel), getString(io.lorravan.contract.R.string.confirm));
                    dialogHelper.setListener(new DialogHelper.DialogActionListener() {
                        @Override
                        public void onLeftClick(AlertDialog dialog, View view) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onRightClick(AlertDialog dialog, View view) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            // Sends the entry's contract type, position type and instrument, plus
                            // its id as a string; for example, id 42 becomes "42".
                            presenter.cancelOrder(item.getContractType(), item.getPosType(), item.getInstrument(), item.getId() + "");


                        }
                    });
                }
            }
        });

        // First load; the result comes back through showPlanPositions.
        presenter.loadPlanPositions(actualType);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LoginEvent event) {
        // On logout, the empty view is rebuilt to show the not-logged-in text and then the list is
        // cleared, so that view is what remains. Any other login event rebuilds the empty view
        // from the current session and reloads the list.
        if (event.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_OFF) {
            initEmptyView();
            adapter.setNewData(null);
        } else {
            initEmptyView();
            if (null != presenter) {
                presenter.loadPlanPositions(actualType);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(PositionChangeScoketEvent msg) {

        // Each position-change socket event triggers a full reload of the list, provided a
        // presenter exists.
        if (null != presenter) {
            presenter.loadPlanPositions(actualType);
        }

    }


    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.fragment_lighting_postion;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected PositionTradePresenter createPresenter() {
        return new PositionTradePresenter(this, getBaseActivity());
    }

    @Override
    public void showPlanPositions(LorravanPlanPositions positions) {
        // A null result keeps the current rows; only a non-null result replaces them.
        if (positions != null) {
            adapter.setNewData(positions.getRows());
        }
    }

    @Override
    public void refreshPositions() {
        // Reloads with the same actualType that the initial load used.
        presenter.loadPlanPositions(actualType);

    }

    /**
     * Balances, balance texts and the empty-state callback are not used by this list, so these
     * three callbacks do nothing.
     */
    @Override
    public void showUsableBalances(LorravanUserUsableBalances balances) {

    }

    @Override
    public void onPositionsReady(LorravanPositionsActivity.BalanceTexts balanceTexts) {

    }

    @Override
    public void showEmptyState() {

    }
}
