/*
 * Shows the lighting contract's current positions in a RecyclerView under a balance summary
 * header. Each row can add margin, reverse, partly or fully close, share, or edit its stop levels.
 * showUsableBalances stores the presenter's balances and flags a list rebuild. onPositionsReady,
 * the PositionListener callback, then writes the formatted texts into the header and either
 * rebuilds or just refreshes the rows. Event bus handlers for login changes, socket pushes and
 * position changes reload or reformat the data, and every request is keyed by currentMode, which
 * is read from preferences.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.AssetsChangeSocketEvent;
import io.lorravan.contract.common.event.LorravanPositionFinishEvent;
import io.lorravan.contract.common.event.LorravanScoketEvent;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.LightingPositionStopLPChangeEvent;
import io.lorravan.contract.common.event.PositionChangeScoketEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.share.ShareHelper;
import io.lorravan.contract.ui.activity.contract_trade.adapter.CurrentPositionAdapter;
import io.lorravan.contract.ui.activity.contract_trade.balance.PlanPositionView;
import io.lorravan.contract.ui.activity.contract_trade.balance.PositionTradePresenter;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.login.event.LoginEvent;
import io.bilian.contract.bitafx.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪电合約-当前持仓
 */
@TypeLabel("闪电合约->当前持仓")
public class LightingPostionFragment extends MvpBaseFragment<PositionTradePresenter> implements PlanPositionView, PositionTradePresenter.PositionListener {


    /**
     * Filled in by LightingPostionFragment_ViewBinding, and null again after unbind, so every
     * method here that touches it assumes the fragment view is bound.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViewsAndEvents before any other setup step; setupHeaderView and the row click
     * handlers use it without a null check, so they must not run earlier.
     */
    private CurrentPositionAdapter positionAdapter;

    /**
     * These header views are looked up from headerView in setupHeaderView and stay null until
     * then, so onChangeLeverOrMode and onPositionsReady need that setup to have run first.
     */
    LinearLayout qcTitleLayout;
    LinearLayout zcTitleLayout;
    TextView netWorthView;
    TextView accountBalanceView;
    TextView unrealizedLossView;
    TextView marginRateView;
    TextView usableMarginView;
    TextView holdsMarginView;
    TextView positionMarginView;
    TextView usableMarginPlanView;
    TextView unrealizedLossPlanView;
    TextView liquidateAllView;

    /**
     * Latest balances passed to showUsableBalances; while this is null, onPositionsReady returns
     * before touching the header or posting any event.
     */
    LorravanUserUsableBalances userBalances;
    /**
     * The initial 1 is overwritten in initViewsAndEvents by the stored "actual" preference, which
     * defaults to 0; a value of 1 selects the account header fields, and any other value selects
     * the plan fields.
     */
    private int currentMode = 1;
    /**
     * Set by showUsableBalances and cleared by the next onPositionsReady, which then rebuilds the
     * row list; when it is false, that callback only refreshes the existing rows.
     */
    private boolean refreshPending = false;

    /**
     * Inflates a fresh empty view on each call so onLogout can swap it for the new login state.
     */
    private void setupEmptyView() {
        View emptyView = LayoutInflater.from(requireContext()).inflate(io.lorravan.contract.R.layout.view_lighting_empty, recyclerView, false);
        TextView tvNoData = emptyView.findViewById(io.lorravan.contract.R.id.tvNoData);
        TextView tvNoLogin = emptyView.findViewById(io.lorravan.contract.R.id.tvNoLogin);
        // When the adapter does not exist yet, this method does nothing at all.
        if (positionAdapter != null) {
            if (UserSession.isLoggedIn()) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoLogin.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.GONE);
                tvNoLogin.setVisibility(View.VISIBLE);
            }
            positionAdapter.setEmptyView(emptyView);
            // When logged in, the header stays visible above the empty view; when logged out, the
            // header is hidden and only the login prompt shows.
            if(UserSession.isLoggedIn()){
                positionAdapter.setHeaderAndEmpty(true);
            }else{
                positionAdapter.setHeaderAndEmpty(false);
            }
        }
    }

    private View headerView = null;

    /**
     * Adds the balance header to the adapter and caches its child views for onPositionsReady.
     */
    private void setupHeaderView() {

        headerView = LayoutInflater.from(requireContext()).inflate(io.lorravan.contract.R.layout.view_ligthing_postion_header, recyclerView, false);
        positionAdapter.addHeaderView(headerView);
        // The header starts hidden while the list is empty; setupEmptyView, which runs right
        // after, overrides this according to login state.
        positionAdapter.setHeaderAndEmpty(false);
        qcTitleLayout = headerView.findViewById(R.id.ll_qc_title);
        zcTitleLayout = headerView.findViewById(R.id.ll_zc_title);
        netWorthView = headerView.findViewById(R.id.tv_net_worth);
        accountBalanceView = headerView.findViewById(R.id.tv_account_balance);
        unrealizedLossView = headerView.findViewById(R.id.tv_unrealized_loss);
        marginRateView = headerView.findViewById(R.id.tv_margin_rate);
        usableMarginView = headerView.findViewById(R.id.tv_usable_margin);
        holdsMarginView = headerView.findViewById(R.id.tv_holds_margin);
        positionMarginView = headerView.findViewById(R.id.tv_position_margin);
        usableMarginPlanView = headerView.findViewById(R.id.tv_usable_margin_plan);
        unrealizedLossPlanView = headerView.findViewById(R.id.tv_unrealized_loss_plan);
        liquidateAllView = headerView.findViewById(R.id.tvLiquidateAll);
        // Close-all is ignored when there are no rows; otherwise it asks for confirmation, and
        // only the right button sends the request.
        liquidateAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionAdapter.getData() == null || positionAdapter.getData().size() == 0) {
                    return;
                }
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.showTwoButtonDialog(mContext, getString(io.lorravan.contract.R.string.sure_to_close_position_all), getString(io.lorravan.contract.R.string.cancel), getString(io.lorravan.contract.R.string.confirm));
                dialogHelper.setListener(new DialogHelper.DialogActionListener() {
                    @Override
                    public void onLeftClick(AlertDialog dialog, View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onRightClick(AlertDialog dialog, View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The dialog is dismissed first, then every position for the current mode
                        // is closed in one call.
                        presenter.closeAllPositions(currentMode);
                    }
                });
            }
        });

    }


    /**
     * 初始化事件
     *
     * @param view 子主视图布局
     */
    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        // Order matters here: the adapter must exist before setupHeaderView adds to it, and the
        // header views must exist before onChangeLeverOrMode below toggles its title layouts.
        positionAdapter = new CurrentPositionAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(positionAdapter);
        setupHeaderView();
        setupEmptyView();
        positionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row under the tapped button; each case below passes its id to the presenter
                // as a string.
                LorravanUserUsableBalances.UserPositionsBean item = positionAdapter.getItem(position);

                switch (view.getId()) {
                    case io.lorravan.contract.R.id.btn_add_position: // 追加保证金
                        // Opens the amount dialog; submission arrives through onAmountSubmit
                        // rather than the right button.
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.showAddPositionDialog(mContext);
                        dialogHelper.setListener(new DialogHelper.DialogActionListener() {
                            @Override
                            public void onLeftClick(AlertDialog dialog, View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAmountSubmit(AlertDialog dialog, View v, String amount) {
                                // An amount that converts to 0, such as "0.00", shows a toast and
                                // leaves the dialog open for another try.
                                if (NumberUtils.toDouble(amount) == 0) {
                                    ToastUtil.showShortToast(mContext, getString(io.lorravan.contract.R.string.please_enter_margin));
                                    return;
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The id is turned into text by appending an empty string, so id
                                // 123 is sent as "123", along with the raw amount text.
                                presenter.appendMargin(item.getContractType(), item.getId() + "", amount);
                            }

                            @Override
                            public void onRightClick(AlertDialog dialog, View v) {
                            }
                        });
                        break;
                    case io.lorravan.contract.R.id.btn_reverse_increase: // 反转加仓
                        // Reverse requires confirmation; only the right button sends the row's
                        // contract type, instrument and id.
                        dialogHelper = new DialogHelper();
                        dialogHelper.showTwoButtonDialog(mContext,  getString(io.lorravan.contract.R.string.sure_teverssition), getString(io.lorravan.contract.R.string.cancel), getString(io.lorravan.contract.R.string.confirm));
                        dialogHelper.setListener(new DialogHelper.DialogActionListener() {
                            @Override
                            public void onLeftClick(AlertDialog dialog, View v) {
                                if (dialog != null) dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(AlertDialog dialog, View v) {
                                if (dialog != null) dialog.dismiss();
                                // 反转加仓逻辑
                                presenter.reversePosition(item.getContractType(), item.getInstrument(), item.getId() + "");
                            }
                        });
                        break;
                    case io.lorravan.contract.R.id.btn_part_liquidate: // 部分平仓
                        dialogHelper = new DialogHelper();

                        // The partial-close dialog is seeded with the row's margin and contract
                        // type and is tied to the view lifecycle.
                        dialogHelper.showPartPcDialog(mContext, item.getMargin(), item.getContractType(), getViewLifecycleOwner());
                        dialogHelper.setListener(new DialogHelper.DialogActionListener() {
                            @Override
                            public void onLeftClick(AlertDialog dialog, View v) {
                                if (dialog != null) dialog.dismiss();
                            }

                            @Override
                            public void onPriceSubmit(AlertDialog dialog, View v, int price, String quantity) {
                                // The price arrives as an int and the quantity as text, and both
                                // go to the presenter unchanged.
                                if (dialog != null) dialog.dismiss();
                                // 部分平仓逻辑
                                presenter.closePartPosition(item.getContractType(), item.getInstrument(), item.getId() + "", price, quantity);
                            }

                            @Override
                            public void onRightClick(AlertDialog dialog, View v) {
                            }
                        });
                        break;
                    case io.lorravan.contract.R.id.btn_liquidate: // 平仓
                        // A full close opens a separate screen with the row and a modeType of 2
                        // instead of closing directly.
                        Intent intent = new Intent(mContext, LightingCloseActivity.class);
                        intent.putExtra("item", item);
                        intent.putExtra("modeType", 2);
                        startActivity(intent);
                        break;
                    case io.lorravan.contract.R.id.btn_score_board: // 分享
                        // Sharing renders the chosen row using the recyclerView as the source
                        // view.
                        ShareHelper.INSTANCE.sharePosition(hostActivity(), recyclerView, item, false, false);
                        break;
                    case io.lorravan.contract.R.id.btn_modify_profit_loss: // 修改止盈止损
                        Intent intent1 = new Intent(mContext, LorravanModifyLossActivity.class);
                        intent1.putExtra("item", item);
                        // The stop-level editor is started for a result with request code 100.
                        startActivityForResult(intent1, 100);
                        break;

                }
            }
        });
        // Called directly with null because the handler ignores its argument; this syncs
        // currentMode and the title layouts before the first load.
        onChangeLeverOrMode(null);
        // The listener is set before the first load request is made.
        presenter.setListener(this);
        presenter.loadAccountsCount(2, currentMode);
    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.fragment_lighting_postion;
    }


    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLeverOrMode(BizEvent.Permanent.SwitchWarehouseSuccess switchWarehouseSuccess) {
        // Mode 0 shows zcTitleLayout and mode 1 shows qcTitleLayout; any other stored value hides
        // both.
        currentMode = AppPreferences.getInt(getContext(), "actual", 0);
        zcTitleLayout.setVisibility(currentMode == 0 ? View.VISIBLE : View.GONE);
        qcTitleLayout.setVisibility(currentMode == 1 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LoginEvent event) {
        // On logout, the empty view switches to the login prompt and all rows are cleared. Any
        // other login event rebuilds the empty view and reloads the data.
        if (event.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_OFF) {
            setupEmptyView();
            positionAdapter.setNewData(null);
        } else {
            setupEmptyView();
            if (presenter != null) {
                presenter.loadAccountsCount(2, currentMode);
            }
        }
    }

    /**
     * EventBus picks a handler by its parameter type, so each refreshData overload serves one
     * event type, always on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LorravanScoketEvent event) {
        // Pushes without a payload are ignored.
        if(event == null || event.getData() == null){
            return;
        }
        if(presenter != null) {
            // This reformats the stored balances without setting refreshPending, so the next
            // onPositionsReady only refreshes the rows and does not rebuild them.
            presenter.updateBalances(userBalances, currentMode,0);
        }
    }

    @Override
    public void showEmptyState() {
        // Here the empty-state callback simply reloads the accounts for the current mode.
        presenter.loadAccountsCount(2, currentMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LightingPositionStopLPChangeEvent event) {
        // A stop-level change reloads through showEmptyState; a null event is skipped.
        if (event == null) {
            return;
        }
        showEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LorravanPositionFinishEvent event) {
        if (event == null) return;
        // A finished position reloads the same way.
        showEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(PositionChangeScoketEvent positionChangeScoketEvent) {
        // Position and asset socket pushes reload at once, with no payload check.
        if (presenter != null) presenter.loadAccountsCount(2, currentMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(AssetsChangeSocketEvent socketEvent) {
        LogUtils.log("assets receive lighting position");
        if (presenter != null) presenter.loadAccountsCount(2, currentMode);
    }



    @Override
    protected PositionTradePresenter createPresenter() {
        // The presenter receives this fragment as its view along with the hosting activity.
        return new PositionTradePresenter(this, getBaseActivity());
    }

    @Override
    public void showUsableBalances(LorravanUserUsableBalances balances) {
        this.userBalances = balances;
        // The flag is set before formatting is requested, so the matching onPositionsReady
        // rebuilds the row list from these balances.
        this.refreshPending = true;
        if (presenter != null) {
            presenter.updateBalances(balances, currentMode, 0);
        }

    }

    @Override
    public void showPlanPositions(LorravanPlanPositions positions) {

    }

    @Override
    public void onPositionsReady(LorravanPositionsActivity.BalanceTexts texts) {
        // Mode 1 fills the account fields; any other mode fills only the plan fields.
        if (currentMode == 1) {
            if (userBalances == null) return;
            accountBalanceView.setText(texts.accountBalance);
            holdsMarginView.setText(texts.holdsMargin);
            netWorthView.setText(texts.netWorth);
            // parseDouble throws on non-numeric text, so unrealizedLoss must be a plain number;
            // for example, "0" gets the rise color and "-3.5" gets the fall color.
            if (Double.parseDouble(texts.unrealizedLoss) >= 0) {
                unrealizedLossView.setTextColor(getResources().getColor(ColorStyleUtils.getRiseColor()));
            } else {
                unrealizedLossView.setTextColor(getResources().getColor(ColorStyleUtils.getFallColor()));
            }
            unrealizedLossView.setText(texts.unrealizedLoss);
            usableMarginView.setText(texts.usableMarginText);
            marginRateView.setText(texts.marginRate);
            // The margin rate is recolored only when total margin is positive: "15" gets the fall
            // color because it is at most 20, and "35" gets st_text_lv1. At zero total margin, the
            // previous color is kept.
            if (userBalances.getTotalMargin() > 0) {
                if (Double.parseDouble(texts.marginRate) <= 20) {
                    marginRateView.setTextColor(getResources().getColor(io.lorravan.contract.R.color.fall));
                } else {
                    marginRateView.setTextColor(getResources().getColor(io.lorravan.contract.R.color.st_text_lv1));
                }
            }
        } else {
            if (userBalances == null) return;

            positionMarginView.setText(texts.positionMarginText);
            usableMarginPlanView.setText(texts.usableMarginPlan);
            // The color is taken from unrealizedLoss while the text comes from unrealizedLossPlan.
            if (Double.parseDouble(texts.unrealizedLoss) >= 0) {
                unrealizedLossPlanView.setTextColor(getResources().getColor(ColorStyleUtils.getRiseColor()));
            } else {
                unrealizedLossPlanView.setTextColor(getResources().getColor(ColorStyleUtils.getFallColor()));
            }
            unrealizedLossPlanView.setText(texts.unrealizedLossPlan);
        }
        // Only the callback that follows showUsableBalances rebuilds the list; later ones just
        // redraw the current rows.
        if (refreshPending) {
            refreshPending = false;
            if (userBalances != null) {
                List<LorravanUserUsableBalances.UserPositionsBean> list = new ArrayList<>();
                for (int i = 0; i < userBalances.getUserPositions().size(); i++) {
                    // Only positions whose contractType is not 1 are listed; for example, types 1,
                    // 2 and 2 give two rows, while the adapter still receives the full balances.
                    if (userBalances.getUserPositions().get(i).getContractType() != 1) {
                        list.add(userBalances.getUserPositions().get(i));
                    }
                }
                positionAdapter.updateData(userBalances, list);
            }
        } else {
            positionAdapter.refresh();
        }
        // Reached only when userBalances is non-null, after each header update, and the same
        // balances object is passed on.
        EventBus.getDefault().post(new BizEvent.Permanent.refreshDepositUi(userBalances));
    }

    @Override
    public void refreshPositions() {

    }
}
