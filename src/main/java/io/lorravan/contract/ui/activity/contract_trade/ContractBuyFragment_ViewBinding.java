// Generated code from Butter Knife. Do not modify!
// (butterknife-compiler 10.2.3 on ContractBuyFragment; the @OnClick ids it wrote as numbers are
// bound by the names the handler switches on; two of them that no case names bind nothing.)
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import io.lorravan.contract.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ContractBuyFragment's view fields and click handlers from a root view, and unbind undoes
 * both; the constructor runs once for each created view, and unbind once after it.
 */
public class ContractBuyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private ContractBuyFragment target;

  /**
   * Each view field below keeps a clicked view only so that unbind can detach its listener; this
   * one holds tv_zy_type.
   */
  private View view7f0b09f4;

  /**
   * Holds tv_zs_type for unbind.
   */
  private View view7f0b09f2;

  /**
   * Holds tv_setting for unbind.
   */
  private View view7f0b097e;

  /**
   * Holds tab_market for unbind.
   */
  private View view7f0b06a3;

  /**
   * Holds tab_plan for unbind.
   */
  private View view7f0b06a4;

  /**
   * Holds btn_buy for unbind.
   */
  private View view7f0b00cc;

  /**
   * Holds tv_cb for unbind.
   */
  private View view7f0b0890;



  /**
   * Holds ll_mode for unbind.
   */
  private View view7f0b040e;

  @UiThread
  public ContractBuyFragment_ViewBinding(final ContractBuyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup searches source and its descendants, so an id that occurs twice under the root
    // binds its first match.
    target.tvBalances = Utils.findRequiredViewAsType(source, R.id.tv_balances, "field 'tvBalances'", TextView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.llLever = Utils.findRequiredViewAsType(source, R.id.ll_lever, "field 'llLever'", LinearLayout.class);
    target.etMargin = Utils.findRequiredViewAsType(source, R.id.et_margin, "field 'etMargin'", EditText.class);
    // switch_button, seekBar and tv_sheet_buy are looked up through another package's R class; the
    // id must still exist in the inflated layout.
    target.switchButton = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.switch_button, "field 'switchButton'", CheckBox.class);
    target.switchButtonZs = Utils.findRequiredViewAsType(source, R.id.switch_button_zs, "field 'switchButtonZs'", CheckBox.class);
    target.llZy = Utils.findRequiredViewAsType(source, R.id.ll_zy, "field 'llZy'", LinearLayout.class);
    target.llZyJg = Utils.findRequiredViewAsType(source, R.id.ll_zy_jg, "field 'llZyJg'", LinearLayout.class);
    target.llZyBl = Utils.findRequiredViewAsType(source, R.id.ll_zy_bl, "field 'llZyBl'", LinearLayout.class);
    target.etStopProfitPrice = Utils.findRequiredViewAsType(source, R.id.et_stopProfitPrice, "field 'etStopProfitPrice'", EditText.class);
    target.etStopProfitRate = Utils.findRequiredViewAsType(source, R.id.et_stopProfitRate, "field 'etStopProfitRate'", EditText.class);
    target.tvZyType = Utils.findRequiredViewAsType(source, R.id.tv_zy_type, "field 'tvZyType'", TextView.class);
    target.llZs = Utils.findRequiredViewAsType(source, R.id.ll_zs, "field 'llZs'", LinearLayout.class);
    target.llZsJg = Utils.findRequiredViewAsType(source, R.id.ll_zs_jg, "field 'llZsJg'", LinearLayout.class);
    target.llZsBl = Utils.findRequiredViewAsType(source, R.id.ll_zs_bl, "field 'llZsBl'", LinearLayout.class);
    target.etStopLossPrice = Utils.findRequiredViewAsType(source, R.id.et_stopLossPrice, "field 'etStopLossPrice'", EditText.class);
    target.etStopLossRate = Utils.findRequiredViewAsType(source, R.id.et_stopLossRate, "field 'etStopLossRate'", EditText.class);
    target.tvZsType = Utils.findRequiredViewAsType(source, R.id.tv_zs_type, "field 'tvZsType'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvPredictPrice = Utils.findRequiredViewAsType(source, R.id.tv_predict_price, "field 'tvPredictPrice'", TextView.class);
    target.tvStopProfitPredict = Utils.findRequiredViewAsType(source, R.id.tv_stop_profit_predict, "field 'tvStopProfitPredict'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvStopLossPredict = Utils.findRequiredViewAsType(source, R.id.tv_stop_loss_predict, "field 'tvStopLossPredict'", TextView.class);
    target.llMoreSetting = Utils.findRequiredViewAsType(source, R.id.ll_more_setting, "field 'llMoreSetting'", LinearLayout.class);
    // btnBuy is kept as a plain View, with no cast; the same view is found again below as a click
    // target.
    target.btnBuy = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'");
    target.seekBar = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.seekBar, "field 'seekBar'", IndicatorSeekBar.class);
    target.tv_btn_buy = Utils.findRequiredViewAsType(source, R.id.tv_btn_buy, "field 'tv_btn_buy'", TextView.class);
    target.tv_sheet_buy = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_sheet_buy, "field 'tv_sheet_buy'", TextView.class);
    target.tv_position_model = Utils.findRequiredViewAsType(source, R.id.tv_position_model, "field 'tv_position_model'", TextView.class);
    target.llTriggerPrice = Utils.findRequiredViewAsType(source, R.id.ll_trigger_price, "field 'llTriggerPrice'", LinearLayout.class);
    target.etTriggerPrice = Utils.findRequiredViewAsType(source, R.id.et_trigger_price, "field 'etTriggerPrice'", EditText.class);
    target.llPredictPrice = Utils.findRequiredViewAsType(source, R.id.ll_predict_price, "field 'llPredictPrice'", LinearLayout.class);
    // tv_zy_type is both a field and a click target, so it is looked up twice, and both lookups
    // return the same view.
    view = Utils.findRequiredView(source, R.id.tv_zy_type, "method 'onViewClicked'");
    view7f0b09f4 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its reset, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every target here calls the same onViewClicked, which has to tell the views apart by
        // their ids.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zs_type, "method 'onViewClicked'");
    view7f0b09f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    view7f0b097e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tab_market and tab_plan also go into the tabs list at the end.
    view = Utils.findRequiredView(source, R.id.tab_market, "method 'onViewClicked'");
    view7f0b06a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_plan, "method 'onViewClicked'");
    view7f0b06a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_buy clicks also go through onViewClicked; the btnBuy field gives the fragment the same
    // view.
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onViewClicked'");
    view7f0b00cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_cb is bound only for clicks, and no field receives it.
    view = Utils.findRequiredView(source, R.id.tv_cb, "method 'onViewClicked'");
    view7f0b0890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_mode is also the llMode field bound above.
    view = Utils.findRequiredView(source, R.id.ll_mode, "method 'onViewClicked'");
    view7f0b040e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // listFilteringNull drops null entries, though required lookups never return null; tabs keeps
    // the order tab_market, tab_plan.
    target.tabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tab_market, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_plan, "field 'tabs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractBuyFragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above trips on any later call.
    this.target = null;

    // Clearing the fields lets the fragment outlive its views without holding on to them.
    target.tvBalances = null;
    target.llMode = null;
    target.llLever = null;
    target.etMargin = null;
    target.switchButton = null;
    target.switchButtonZs = null;
    target.llZy = null;
    target.llZyJg = null;
    target.llZyBl = null;
    target.etStopProfitPrice = null;
    target.etStopProfitRate = null;
    target.tvZyType = null;
    target.llZs = null;
    target.llZsJg = null;
    target.llZsBl = null;
    target.etStopLossPrice = null;
    target.etStopLossRate = null;
    target.tvZsType = null;
    target.tvSetting = null;
    target.tvPredictPrice = null;
    target.tvStopProfitPredict = null;
    target.tvMode = null;
    target.tvStopLossPredict = null;
    target.llMoreSetting = null;
    target.btnBuy = null;
    target.seekBar = null;
    target.tv_btn_buy = null;
    target.tv_sheet_buy = null;
    target.tv_position_model = null;
    target.llTriggerPrice = null;
    target.etTriggerPrice = null;
    target.llPredictPrice = null;
    target.tabs = null;

    // Removing the listeners drops the anonymous classes that capture target.
    view7f0b09f4.setOnClickListener(null);
    view7f0b09f4 = null;
    view7f0b09f2.setOnClickListener(null);
    view7f0b09f2 = null;
    view7f0b097e.setOnClickListener(null);
    view7f0b097e = null;
    view7f0b06a3.setOnClickListener(null);
    view7f0b06a3 = null;
    view7f0b06a4.setOnClickListener(null);
    view7f0b06a4 = null;
    view7f0b00cc.setOnClickListener(null);
    view7f0b00cc = null;
    view7f0b0890.setOnClickListener(null);
    view7f0b0890 = null;
    view7f0b040e.setOnClickListener(null);
    view7f0b040e = null;
  }
}
