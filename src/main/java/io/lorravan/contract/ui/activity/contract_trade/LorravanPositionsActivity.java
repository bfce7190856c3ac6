/*
 * Lists the user's open positions and pending plan orders in one RecyclerView, with a balance
 * summary whose layout depends on a position mode read from preferences. Balance snapshots reach
 * showUsableBalances and are handed back to the presenter, which formats the figures and calls
 * onPositionsReady to fill the panel and either rebuild or just redraw the position rows. Row
 * buttons open confirmation or input dialogs and forward the chosen action to
 * PositionTradePresenter. EventBus events and the result of the take-profit/stop-loss screen
 * trigger reloads, and the two tabs swap the RecyclerView between the position adapter and the
 * plan adapter.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.LorravanPositionFinishEvent;
import io.lorravan.contract.common.event.LorravanScoketEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.share.ShareHelper;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.contract_trade.adapter.CurrentPositionAdapter;
import io.lorravan.contract.ui.activity.contract_trade.adapter.PlanPositionAdapter;
import io.lorravan.contract.ui.activity.contract_trade.balance.PlanPositionView;
import io.lorravan.contract.ui.activity.contract_trade.balance.PositionTradePresenter;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.calc.CalculateUtil;
import io.lorravan.contract.util.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as its position listener, so results of every presenter call
 * come back through methods of this class.
 */
public class LorravanPositionsActivity extends MvpBaseActivity<PositionTradePresenter> implements
    PlanPositionView, PositionTradePresenter.PositionListener {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.tab_current) TextView tabCurrent;
  @BindView(R.id.tab_plan) TextView tabPlan;
  @BindView(R.id.ll_current_title) LinearLayout llCurrentTitle;
    @BindView(R.id.ll_zc_title) LinearLayout llZcTitle;

  @BindView(R.id.tv_account_balance) TextView tvAccountBalance;        /*账户余额*/
  @BindView(R.id.tv_holds_margin) TextView tvHoldsMargin;              /*占用保证金*/
  @BindView(R.id.tv_net_worth) TextView tvNetWorth;                    /*净值*/
  @BindView(R.id.tv_unrealized_loss) TextView tvUnrealizedLoss;        /*未实现盈亏*/
  @BindView(R.id.tv_usable_margin) TextView tvUsableMargin;            /*可用保证金*/
  @BindView(R.id.tv_margin_rate) TextView tvMarginRate;                /*保证金率*/
    @BindView(R.id.ll_qc_title) LinearLayout llQcTitle;

    @BindView(R.id.tv_position_margin)
    TextView tvPositionMargin;      /*持仓保证金*/
    @BindView(R.id.tv_usable_margin_plan)
    TextView tvUsableMarginPlan;    /*可用保证金*/
    @BindView(R.id.tv_unrealized_loss_plan)
    TextView tvUnrealizedLossPlan;  /*未实现盈亏*/


    /**
     * Both adapters live for the whole screen and share the one RecyclerView; the tabs only swap
     * which one is attached.
     */
    CurrentPositionAdapter currentAdapter;
    PlanPositionAdapter planAdapter;
    /**
     * Read from the "actual" preference: 0 shows the ZC title block, 1 shows the QC title block
     * and the account-style panel, and any other value shows neither title block. Every presenter
     * load and close-all call passes it along.
     */
    private int positionMode;
    @BindViews({R.id.tab_current, R.id.tab_plan})
    List<TextView> tabs;
    /**
     * Latest snapshot from showUsableBalances, or null until the first one arrives; both balance
     * panels stay untouched while it is null.
     */
    private LorravanUserUsableBalances balances;
  /**
   * Scratch values written by updateBalanceViews: lastPrice holds the price of the position being
   * processed, and usableMargin keeps the last computed usable margin.
   */
  private double lastPrice = 0, usableMargin = 0;
  /**
   * Set by each new balance snapshot and cleared by onPositionsReady, so exactly one presenter
   * callback per snapshot rebuilds the row list.
   */
  private boolean pendingBalanceListRefresh;

  @Override
  protected int getContentViewId() {
    return R.layout.activity_lorravan_positions;
  }

  @Override
  protected void afterInitPresenter() {
    super.afterInitPresenter();
    mPresenter.setListener(this);
    mPresenter.loadAccountsCount(2, positionMode);
  }

  @Override
  protected void initViewsAndEvents() {
    // Paired with the unregister in onDestroy; both refreshData overloads receive events only
    // while registered.
    EventBus.getDefault().register(this);
    positionMode = AppPreferences.getInt(this, "actual", 0);
    if (positionMode == 0) {
        llZcTitle.setVisibility(View.VISIBLE);
    } else if (positionMode == 1) {
        llQcTitle.setVisibility(View.VISIBLE);
    }
    // Adapters start with no data and are filled later by setNewData from the presenter callbacks.
    currentAdapter = new CurrentPositionAdapter(null);
    planAdapter = new PlanPositionAdapter(null);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(currentAdapter);
      /*设置NoDataView*/
    View view = getLayoutInflater().inflate(R.layout.view_empty_lorravan, null);
      currentAdapter.setEmptyView(view);
    // Each adapter gets its own inflated empty view, since a single View instance can have only
    // one parent at a time.
    View viewPlan = getLayoutInflater().inflate(R.layout.view_empty_lorravan, null);
    planAdapter.setEmptyView(viewPlan);

      /*持仓*/
      currentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          // The row bean is looked up once per click and captured by the dialog listeners below,
          // so their later actions use this row's contract type, instrument and id.
          LorravanUserUsableBalances.UserPositionsBean itemBean = currentAdapter.getItem(position);
          switch (view.getId()) {
            case R.id.btn_add_position:
              DialogHelper addPositionDialog = new DialogHelper();
              addPositionDialog.showAddPositionDialog(mContext);
              addPositionDialog.setListener(new DialogHelper.DialogActionListener() {
                @Override
                public void onLeftClick(AlertDialog dialog, View view) {
                  if (dialog != null) {
                    dialog.dismiss();
                  }
                }

                @Override
                public void onRightClick(AlertDialog dialog, View view) {
                }

                @Override
                public void onAmountSubmit(AlertDialog dialog, View view, String amount) {
                  if (NumberUtils.toDouble(amount) == 0) {
                    ToastUtil.showShortToast(mContext, getString(R.string.please_enter_margin));
                    return;
                  }

                  if (dialog != null) {
                    dialog.dismiss();
                  }
                  // The numeric position id is turned into a string by concatenating it with an
                  // empty string, the form every presenter action in this class receives.
                  mPresenter.appendMargin(itemBean.getContractType(), itemBean.getId() + "", amount);
                }
              });
              break;

            // Closing the whole position happens only after the confirm button; cancel just
            // dismisses the dialog.
            case R.id.btn_liquidate: {
              DialogHelper liquidateDialog = new DialogHelper();
              liquidateDialog.showTwoButtonDialog(mContext, getString(R.string.sure_to_close_position), getString(R.string.cancel),
                  getString(R.string.confirm));
              liquidateDialog.setListener(new DialogHelper.DialogActionListener() {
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
                  mPresenter.closePosition(itemBean.getContractType(), itemBean.getInstrument(), itemBean.getId() + "");
                }
              });

              break;
            }
            case R.id.btn_part_liquidate: {
              DialogHelper amountDialog = new DialogHelper();
              // The partial-close dialog receives the row's margin and contract type, and the
              // activity as its context. The mode and amount it reports are passed unchanged to
              // closePartPosition.
              amountDialog.showPartPcDialog(mContext, itemBean.getMargin(), itemBean.getContractType(), LorravanPositionsActivity.this);
              amountDialog.setListener(new DialogHelper.DialogActionListener() {
                @Override
                public void onLeftClick(AlertDialog dialog, View view) {
                  if (dialog != null) {
                    dialog.dismiss();
                  }
                }

                @Override
                public void onRightClick(AlertDialog dialog, View view) {
                }

                @Override
                public void onPriceSubmit(AlertDialog dialog, View view, int mode, String amount) {

                  if (dialog != null) {
                    dialog.dismiss();
                  }
                  mPresenter.closePartPosition(itemBean.getContractType(), itemBean.getInstrument(), itemBean.getId()
                      + "", mode, amount);
                }
              });
            }
            break;
            case R.id.btn_reverse_increase: {
              /*反向开仓*/
              DialogHelper reverseDialog = new DialogHelper();
              reverseDialog.showTwoButtonDialog(mContext, getString(R.string.sure_teverssition), getString(R.string.cancel),
                  getString(R.string.confirm));
              reverseDialog.setListener(new DialogHelper.DialogActionListener() {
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
                  // Reversal is sent with the same contract type, instrument and id triple as a
                  // full close.
                  mPresenter.reversePosition(itemBean.getContractType(), itemBean.getInstrument(), itemBean.getId() + "");
                }
              });

            }
            break;
            case R.id.btn_modify_profit_loss: {
              /*修改止盈止损*/
              Intent modifyLossIntent = new Intent(mContext, LorravanModifyLossActivity.class);
              modifyLossIntent.putExtra("item", itemBean);
              // Request code 100 is matched in onActivityResult, where an OK result reloads the
              // positions.
              startActivityForResult(modifyLossIntent, 100);
            }
            break;
            case R.id.btn_score_board: {
              /*分享*/
                  ShareHelper.INSTANCE.sharePosition(LorravanPositionsActivity.this, recyclerView,
                      itemBean, false, false);
            }
            break;
          }

        }
      });

      /*委托*/
      planAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          // Plan rows are also read as UserPositionsBean, and cancelling an order additionally
          // sends the row's posType.
          LorravanUserUsableBalances.UserPositionsBean itemBean = planAdapter.getItem(position);
          switch (view.getId()) {
            case R.id.btn_cancel: {
              /*取消*/
              DialogHelper cancelOrderDialog = new DialogHelper();
              cancelOrderDialog.showTwoButtonDialog(mContext, getString(R.string.sureto_cancel_theorder), getString(R.string.cancel),
                  getString(R.string.confirm));
              cancelOrderDialog.setListener(new DialogHelper.DialogActionListener() {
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
                  mPresenter.cancelOrder(itemBean.getContractType(), itemBean.getPosType(), itemBean.getInstrument(), itemBean.getId() + "");
                }
              });

            }
            break;
          }
        }
      });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled modify screen, leave the list unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            showEmptyState();
        }
    }

  @Override
  protected void onDestroy() {
    // Unregistered before super.onDestroy so no event reaches views that are being torn down.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @OnClick({R.id.back_iv, R.id.tab_current, R.id.tab_plan, R.id.tv_liquidate_all})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_iv:
        finish();
        break;
      case R.id.tab_current:
        // Switching to positions shows the position header again and reloads account data instead
        // of reusing the cached snapshot.
        highlightTab(view.getId());
        llCurrentTitle.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(currentAdapter);
        mPresenter.loadAccountsCount(2, positionMode);
        break;
      case R.id.tab_plan:
        highlightTab(view.getId());
        // The plan tab hides the position header and fetches plan orders, which arrive through
        // showPlanPositions.
        llCurrentTitle.setVisibility(View.GONE);
        recyclerView.setAdapter(planAdapter);
        mPresenter.loadPlanPositions(positionMode);
        break;
      case R.id.tv_liquidate_all: {
        // Guards on the position adapter's rows whichever tab is shown; with no rows loaded,
        // close-all does nothing and no dialog opens.
        if (currentAdapter.getData() == null || currentAdapter.getData().size() == 0) {
          return;
        }
        /*全部平仓*/
        DialogHelper liquidateAllDialog = new DialogHelper();
        liquidateAllDialog.showTwoButtonDialog(mContext, getString(R.string.sure_to_close_position_all), getString(R.string.cancel),
            getString(R.string.confirm));
        liquidateAllDialog.setListener(new DialogHelper.DialogActionListener() {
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
            // Close-all is keyed only by positionMode, not by individual rows.
            mPresenter.closeAllPositions(positionMode);
          }
        });
      }
      break;
    }
  }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LorravanScoketEvent finishEvent) {
        // Socket pushes redraw the figures from the cached snapshot without setting
        // pendingBalanceListRefresh, so onPositionsReady only calls refresh on the current rows
        // rather than replacing them.
        if (finishEvent != null && finishEvent.getData() != null && null != mPresenter) {
            mPresenter.updateBalances(balances, positionMode, 1);
        }
    }

    /**
     * Despite its name, this only asks the presenter to reload account data; the modify-loss
     * result and LorravanPositionFinishEvent both route through here.
     */
    @Override
    public void showEmptyState() {
        /*刷新持仓*/
        mPresenter.loadAccountsCount(2, positionMode);
    }

  /**
   * Computes the balance figures locally from the latest prices and shows them.
   */
  private void updateBalanceViews() {
    // Mode 1 fills the account panel and every other mode fills the plan panel, the same split as
    // onPositionsReady. Either way nothing changes until balances has arrived.
    if (positionMode == 1) {
      if (balances == null) {
        return;
      }
      tvAccountBalance.setText(NumberUtils.format(balances.getAvailable(), 2));
      tvHoldsMargin.setText(NumberUtils.format(balances.getTotalMargin(), 2));
      for (LorravanUserUsableBalances.UserPositionsBean bean : balances.getUserPositions()) {
        // Prices are looked up by the lowercased instrument name in the shared price map.
        lastPrice = (Double) CommonDataHelper.INSTANCE.getPriceMap().get(bean.getInstrument().toLowerCase());
        // Any position without a price, without a coin config, or whose close price formats to
        // zero ends the whole method, leaving earlier texts on screen and skipping the adapter
        // refresh at the end.
        if (lastPrice == 0.0) {
          return;
        }
        LorravanCoinsConfig config = CommonDataHelper.INSTANCE.getCoinConfig(bean.getInstrument());
        if (config == null) {
          return;
        }
        String closePrice;
        switch (bean.getDirection()) {
          case "long":
            // A long closes at a price reduced by the spread and a short at a price raised by it:
            // lastPrice 100, spread 0.001 and precision 2 give 99.90 for a long and 100.10 for a
            // short.
            closePrice = NumberUtils.format(lastPrice * (1.0 - config.getOpenSpread()), config.getPricePrecision());
            break;
          case "short":
            closePrice = NumberUtils.format(lastPrice * (config.getOpenSpread() + 1.0), config.getPricePrecision());
            break;
          default:
            closePrice = "";
            break;
        }
        // An unknown direction yields an empty string, which is read here as zero and so also
        // stops the method.
        if (NumberUtils.toDouble(closePrice) == 0.0) {
          return;
        }
        // The close price is written back into the bean so that calculateFloatingProfit and the
        // adapter's refresh both see it.
        bean.closePrice = NumberUtils.toDouble(closePrice);
      }
      double profit = CalculateUtil.INSTANCE.calculateFloatingProfit(balances);
      // Example: available 1000, profit 50, fee 5 and funding fee 2 give a net worth of 1043 and
      // an unrealized P/L of 48.
      double netWorth = balances.getAvailable() + profit - balances.getTotalFee() - balances.getTotalFundingFee();
      tvNetWorth.setText(NumberUtils.format(netWorth, 2));
      double unrealizedLoss = profit - balances.getTotalFundingFee();
      if (unrealizedLoss >= 0.0) {
        tvUnrealizedLoss.setTextColor(getResources().getColor(ColorStyleUtils.getRiseColor()));
      } else {
        tvUnrealizedLoss.setTextColor(getResources().getColor(ColorStyleUtils.getFallColor()));
      }
      tvUnrealizedLoss.setText(NumberUtils.format(unrealizedLoss, 2));
      // Continuing the example with totalMargin 200: 1000 - 200 + 50 - 5 - 2 = 843.
      usableMargin = balances.getAvailable() - balances.getTotalMargin() + profit - balances.getTotalFee()
          - balances.getTotalFundingFee();
      tvUsableMargin.setText(NumberUtils.format(usableMargin, 2));
      // Net worth as a percentage of margin: 1043 / 200 * 100 = 521.5, shown as 521.50. The color
      // is only changed while totalMargin is positive; otherwise the earlier color stays.
      double marginRate = netWorth / balances.getTotalMargin() * 100.0;
      tvMarginRate.setText("" + NumberUtils.format(marginRate, 2));
      // A rate at or below 20 is drawn in the fall color and anything higher in the normal text
      // color.
      if (balances.getTotalMargin() > 0.0) {
        if (marginRate <= 20.0) {
          tvMarginRate.setTextColor(getResources().getColor(R.color.fall));
        } else {
          tvMarginRate.setTextColor(getResources().getColor(R.color.daynightFF333333));
        }
      }
    } else {
      if (balances == null) {
        return;
      }
      tvPositionMargin.setText(NumberUtils.format(balances.getTotalMargin(), 2));
      tvUsableMarginPlan.setText(NumberUtils.format(balances.getAvailable(), 2));
      // The plan panel prepares close prices the same way before asking CalculateUtil for the plan
      // floating profit.
      for (LorravanUserUsableBalances.UserPositionsBean bean : balances.getUserPositions()) {
        lastPrice = (Double) CommonDataHelper.INSTANCE.getPriceMap().get(bean.getInstrument().toLowerCase());
        if (lastPrice == 0.0) {
          return;
        }
        LorravanCoinsConfig config = CommonDataHelper.INSTANCE.getCoinConfig(bean.getInstrument());
        if (config == null) {
          return;
        }
        String closePrice;
        switch (bean.getDirection()) {
          case "long":
            closePrice = NumberUtils.format(lastPrice * (1.0 - config.getOpenSpread()), config.getPricePrecision());
            break;
          case "short":
            closePrice = NumberUtils.format(lastPrice * (config.getOpenSpread() + 1.0), config.getPricePrecision());
            break;
          default:
            closePrice = "";
            break;
        }
        if (NumberUtils.toDouble(closePrice) == 0.0) {
          return;
        }
        bean.closePrice = NumberUtils.toDouble(closePrice);
      }
      // Here the presenter-free path asks CalculateUtil.updateFloatingProfits with a flag of 1 and
      // the base context, then subtracts the funding fee like the account panel does.
      double unrealizedLossPlan = CalculateUtil.INSTANCE.updateFloatingProfits(1, balances, getBaseContext())
          - balances.getTotalFundingFee();
      if (unrealizedLossPlan >= 0.0) {
        tvUnrealizedLossPlan.setTextColor(getResources().getColor(ColorStyleUtils.getRiseColor()));
      } else {
        tvUnrealizedLossPlan.setTextColor(getResources().getColor(ColorStyleUtils.getFallColor()));
      }
      tvUnrealizedLossPlan.setText(NumberUtils.format(unrealizedLossPlan, 2));
    }
    // Redraws the existing rows so they pick up the close prices just written into the beans.
    currentAdapter.refresh();
  }

  /**
   * Exactly one tab, the one whose id matches, gets the selected drawable and light text; every
   * other tab is reset to a transparent background and dim text.
   */
  private void highlightTab(int selectedViewId) {
    for (TextView textView : tabs) {
      if (textView.getId() == selectedViewId) {
        textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_374055_seleced_2));
        textView.setTextColor(getResources().getColor(R.color.color_DEE3ED));
      } else {
        textView.setBackgroundColor(getResources().getColor(R.color.transparent));
        textView.setTextColor(getResources().getColor(R.color.color_636B7E));
      }
    }

  }

    /**
     * 获取用户余额
     *
     * @param balances 用户余额信息
     */
    @Override
    public void showUsableBalances(LorravanUserUsableBalances balances) {
        // The snapshot is kept so later socket events and the list rebuild in onPositionsReady can
        // reuse it.
        this.balances = balances;
    // A new balance snapshot marks the list for a rebuild. The next onPositionsReady call then
    // replaces the rows instead of only redrawing prices.
    this.pendingBalanceListRefresh = true;
    if (mPresenter != null) {
      // The figures are not shown here. The presenter computes them and reports back through
      // onPositionsReady.
      mPresenter.updateBalances(balances, positionMode, 1);
    }
  }

  /**
   * 委托列表
   */
  @Override
  public void showPlanPositions(LorravanPlanPositions lorravanPlanPositions) {
    // A null result is ignored, so the plan list keeps whatever rows it showed before.
    if (lorravanPlanPositions != null) {
      planAdapter.setNewData(lorravanPlanPositions.getRows());
    }
  }

  @Override
  public void onPositionsReady(BalanceTexts texts) {
    // The texts arrive already formatted; this method only places them and picks colors, using the
    // same mode split as the title blocks in initViewsAndEvents.
    if (positionMode == 1) {
      if (balances == null) {
        return;
      }
      tvAccountBalance.setText(texts.accountBalance);
      tvHoldsMargin.setText(texts.holdsMargin);
      tvNetWorth.setText(texts.netWorth);
      // unrealizedLoss and marginRate must be plain decimal strings that Double.parseDouble
      // accepts; they decide the rise or fall color.
      if (Double.parseDouble(texts.unrealizedLoss) >= 0.0) {
        tvUnrealizedLoss.setTextColor(getResources().getColor(ColorStyleUtils.getRiseColor()));
      } else {
        tvUnrealizedLoss.setTextColor(getResources().getColor(ColorStyleUtils.getFallColor()));
      }
      tvUnrealizedLoss.setText(texts.unrealizedLoss);
      tvUsableMargin.setText(texts.usableMarginText);
      tvMarginRate.setText(texts.marginRate);
      // As in the local calculation, the margin rate color changes only while totalMargin is
      // positive; a rate of 20 or less shows in the fall color.
      if (balances.getTotalMargin() > 0.0) {
        if (Double.parseDouble(texts.marginRate) <= 20.0) {
          tvMarginRate.setTextColor(getResources().getColor(R.color.fall));
        } else {
          tvMarginRate.setTextColor(getResources().getColor(R.color.daynightFF333333));
        }
      }
    } else {
      if (balances == null) {
        return;
      }
      tvPositionMargin.setText(texts.positionMarginText);
      tvUsableMarginPlan.setText(texts.usableMarginPlan);
      // In this panel the color comes from the sign of unrealizedLoss, while the text shown is
      // unrealizedLossPlan.
      if (Double.parseDouble(texts.unrealizedLoss) >= 0.0) {
        tvUnrealizedLossPlan.setTextColor(getResources().getColor(ColorStyleUtils.getRiseColor()));
      } else {
        tvUnrealizedLossPlan.setTextColor(getResources().getColor(ColorStyleUtils.getFallColor()));
      }
      tvUnrealizedLossPlan.setText(texts.unrealizedLossPlan);
    }
    // Only the first callback after a new snapshot replaces the rows; later ones, such as
    // socket-driven updates, just redraw them.
    if (pendingBalanceListRefresh) {
      pendingBalanceListRefresh = false;
      if (balances != null) {
        /*只显示合约类型不为1的持仓*/
        List<LorravanUserUsableBalances.UserPositionsBean> list = new ArrayList<>();
        for (int i = 0; i < balances.getUserPositions().size(); i++) {
          // Positions with contract type 1 are dropped: types 0, 1 and 2 leave rows for 0 and 2 in
          // the same order.
          if (balances.getUserPositions().get(i).getContractType() != 1) {
            list.add(balances.getUserPositions().get(i));
          }
        }
        currentAdapter.setNewData(list);
      }
    } else {
      currentAdapter.refresh();
    }
  }


    @Override
    public void refreshPositions() {
        // Reloads plan orders in the current mode; the result comes back through
        // showPlanPositions.
        mPresenter.loadPlanPositions(positionMode);
    }

    @Override
    protected PositionTradePresenter createPresenter() {
        // The activity is passed for both constructor arguments.
        return new PositionTradePresenter(this, this);
    }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshData(LorravanPositionFinishEvent finishEvent) {
    // A null event is ignored; any other finish event reloads the account data.
    if (finishEvent == null) {
      return;
    }
    /*刷新持仓*/
    showEmptyState();
  }

  /**
   * Holds display strings produced by the presenter. Mode 1 reads the first six fields; other
   * modes read the last three plus unrealizedLoss, which sets the plan color.
   */
  public static class BalanceTexts {
    public String accountBalance;
    public String holdsMargin;
    public String netWorth;
    public String unrealizedLoss;
    public String usableMarginText;
    public String marginRate;
    public String positionMarginText;
    public String usableMarginPlan;
    public String unrealizedLossPlan;
  }

}
