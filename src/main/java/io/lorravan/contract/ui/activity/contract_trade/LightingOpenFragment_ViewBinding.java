/*
 * Connects a LightingOpenFragment to the views in its inflated layout. The constructor looks up
 * each required id under source and stores the view in the matching fragment field. For nine
 * clickable views it also attaches a listener that forwards every click to the fragment's single
 * onViewClicked method, which must tell them apart by view id. Those nine views are kept in this
 * object's own fields so unbind can detach their listeners later. The constructor must run on the
 * UI thread after the layout exists, and unbind may be called only once; it sets the fragment's
 * view fields back to null.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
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

public class LightingOpenFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, and that null is how a
   * second unbind call is detected.
   */
  private LightingOpenFragment target;

  /**
   * Each view with a click listener is also kept here, apart from the fragment's fields, so unbind
   * can still reach it after those fields are cleared. tvCbView has no matching fragment field at
   * all.
   */
  private View tabMarketView;

  private View tabPlanView;

  private View tvPositionModelView;

  private View tvSettingView;

  private View tvZyTypeView;

  private View tvZsTypeView;

  private View btnBuyView;

  private View btnSellView;

  private View tvCbView;

  @UiThread
  public LightingOpenFragment_ViewBinding(final LightingOpenFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. findRequiredView throws IllegalStateException naming the
    // field and method when the id is absent from source, and castView throws when the view is not
    // of the requested class, so a layout mismatch fails here instead of leaving a null field.
    View view;
    view = Utils.findRequiredView(source, R.id.tab_market, "field 'tab_market' and method 'onViewClicked'");
    target.tab_market = Utils.castView(view, R.id.tab_market, "field 'tab_market'", TextView.class);
    tabMarketView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled on the main thread, so a double tap reaches onViewClicked once. p0 is the clicked
    // view, passed on so the fragment can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_plan, "field 'tab_plan' and method 'onViewClicked'");
    target.tab_plan = Utils.castView(view, R.id.tab_plan, "field 'tab_plan'", TextView.class);
    tabPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position_model, "field 'tv_position_model' and method 'onViewClicked'");
    target.tv_position_model = Utils.castView(view, R.id.tv_position_model, "field 'tv_position_model'", TextView.class);
    tvPositionModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are fetched and cast in one call. The description string is
    // used only in the exception message when the id is missing or has the wrong type.
    target.ll_predict_price = Utils.findRequiredViewAsType(source, R.id.ll_predict_price, "field 'll_predict_price'", LinearLayout.class);
    target.tv_predict_price = Utils.findRequiredViewAsType(source, R.id.tv_predict_price, "field 'tv_predict_price'", TextView.class);
    target.ll_trigger_price = Utils.findRequiredViewAsType(source, R.id.ll_trigger_price, "field 'll_trigger_price'", LinearLayout.class);
    target.et_trigger_price = Utils.findRequiredViewAsType(source, R.id.et_trigger_price, "field 'et_trigger_price'", EditText.class);
    target.et_margin = Utils.findRequiredViewAsType(source, R.id.et_margin, "field 'et_margin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tv_setting' and method 'onViewClicked'");
    target.tv_setting = Utils.castView(view, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_more_setting = Utils.findRequiredViewAsType(source, R.id.ll_more_setting, "field 'll_more_setting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_zy_type, "field 'tv_zy_type' and method 'onViewClicked'");
    target.tv_zy_type = Utils.castView(view, R.id.tv_zy_type, "field 'tv_zy_type'", TextView.class);
    tvZyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llZyBl = Utils.findRequiredViewAsType(source, R.id.ll_zy_bl, "field 'llZyBl'", LinearLayout.class);
    target.etStopProfitRate = Utils.findRequiredViewAsType(source, R.id.et_stopProfitRate, "field 'etStopProfitRate'", EditText.class);
    target.llZyJg = Utils.findRequiredViewAsType(source, R.id.ll_zy_jg, "field 'llZyJg'", LinearLayout.class);
    target.etStopProfitPrice = Utils.findRequiredViewAsType(source, R.id.et_stopProfitPrice, "field 'etStopProfitPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_zs_type, "field 'tv_zs_type' and method 'onViewClicked'");
    target.tv_zs_type = Utils.castView(view, R.id.tv_zs_type, "field 'tv_zs_type'", TextView.class);
    tvZsTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llZsBl = Utils.findRequiredViewAsType(source, R.id.ll_zs_bl, "field 'llZsBl'", LinearLayout.class);
    target.etStopLossRate = Utils.findRequiredViewAsType(source, R.id.et_stopLossRate, "field 'etStopLossRate'", EditText.class);
    target.llZsJg = Utils.findRequiredViewAsType(source, R.id.ll_zs_jg, "field 'llZsJg'", LinearLayout.class);
    target.etStopLossPrice = Utils.findRequiredViewAsType(source, R.id.et_stopLossPrice, "field 'etStopLossPrice'", EditText.class);
    target.tv_balances = Utils.findRequiredViewAsType(source, R.id.tv_balances, "field 'tv_balances'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onViewClicked'");
    // btn_buy and btn_sell are stored as plain View, so there is no castView step and any view
    // type in the layout is accepted.
    target.btn_buy = view;
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sell, "field 'btn_sell' and method 'onViewClicked'");
    target.btn_sell = view;
    btnSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three ids come from the io.bilian.contract.bitafx R class, not io.lorravan.contract.R,
    // so those resources must be visible from that package.
    target.tv_sheet_buy = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_sheet_buy, "field 'tv_sheet_buy'", TextView.class);
    target.tv_sheet_sell = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.tv_sheet_sell, "field 'tv_sheet_sell'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.seekBar, "field 'seekBar'", IndicatorSeekBar.class);
    // tv_cb binds only a click handler, so tvCbView is the only reference to it that unbind can
    // use.
    view = Utils.findRequiredView(source, R.id.tv_cb, "method 'onViewClicked'");
    tvCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reads and clears this.target before anything else. A second call then finds null and throws
   * instead of touching listeners that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    LightingOpenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment view field set in the constructor, so the fragment no longer holds
    // these views once its view is gone.
    target.tab_market = null;
    target.tab_plan = null;
    target.tv_position_model = null;
    target.ll_predict_price = null;
    target.tv_predict_price = null;
    target.ll_trigger_price = null;
    target.et_trigger_price = null;
    target.et_margin = null;
    target.tv_setting = null;
    target.ll_more_setting = null;
    target.tv_zy_type = null;
    target.llZyBl = null;
    target.etStopProfitRate = null;
    target.llZyJg = null;
    target.etStopProfitPrice = null;
    target.tv_zs_type = null;
    target.llZsBl = null;
    target.etStopLossRate = null;
    target.llZsJg = null;
    target.etStopLossPrice = null;
    target.tv_balances = null;
    target.btn_buy = null;
    target.btn_sell = null;
    target.tv_sheet_buy = null;
    target.tv_sheet_sell = null;
    target.seekBar = null;

    // Each stored view gets a null listener, so the anonymous listeners, which capture the
    // fragment, no longer keep it reachable from the view tree.
    tabMarketView.setOnClickListener(null);
    tabMarketView = null;
    tabPlanView.setOnClickListener(null);
    tabPlanView = null;
    tvPositionModelView.setOnClickListener(null);
    tvPositionModelView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvZyTypeView.setOnClickListener(null);
    tvZyTypeView = null;
    tvZsTypeView.setOnClickListener(null);
    tvZsTypeView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    btnSellView.setOnClickListener(null);
    btnSellView = null;
    tvCbView.setOnClickListener(null);
    tvCbView = null;
  }
}
